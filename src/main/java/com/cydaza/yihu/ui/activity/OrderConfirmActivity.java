/*
 * Confirms a booking before it is submitted and starts payment. onCreate reads the BookingParams
 * extra and fills in the worker, dates, address, patient, holiday surcharge and wallet and price
 * rows, then asks the EventBus for usable coupons. Replies come back in onResponse. The coupon
 * list is narrowed there by filterCoupons. An order-creation reply leads to the order-success
 * page, an Alipay or WeChat payment, or the payment-success page. bookingParams holds the chosen
 * coupon and patient; onActivityResult updates both, and the price methods read them. The WeChat
 * receiver and EventBus registrations made in onCreate must be matched by the unregister calls in
 * onDestroy.
 */
package com.cydaza.yihu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.R;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.Payment;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.AvailableCouponRequest;
import com.cydaza.yihu.request.CreateOrderRequest;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.store.AlipayPayer;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PayCallback;
import com.cydaza.yihu.ui.base.BaseActivity;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.OrderSuccessFragment;
import com.cydaza.yihu.ui.invoice.PaymentSuccessFragment;
import com.cydaza.yihu.ui.invoice.WebPageFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    Payment payment;
    BookingParams bookingParams;
    MyApp app;
    View cashCheckView;
    View alipayCheckView;
    View wechatCheckView;
    LoadingDialog loadingDialog;
    private TextView couponText;
    private TextView totalPriceText;
    private TextView discountText;
    private TextView walletDeductText;
    private TextView couponValueText;
    private IWXAPI wxApi;
    private Order order;
    /**
     * Month-and-day pattern used for every date on this screen, both the service range and the
     * holiday list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M\u6708d\u65e5");
    private View workerLayout;
    /**
     * Every coupon from the last successful AvailableCouponRequest, replaced as a whole on each
     * reply.
     */
    private final ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Registered in onCreate for the WX_PAY broadcast action and unregistered in onDestroy; if it
     * is left registered after destroy, the activity leaks.
     */
    private BroadcastReceiver wxPayReceiver = new PayResultReceiver(this);
    /**
     * Subset of coupons rebuilt by filterCoupons for one specific pay way; it stays empty when
     * filterCoupons is called with -1.
     */
    final ArrayList<Coupon> availableCoupons = new ArrayList<>();
    View.OnClickListener payWayClickListener = new PaymentTypeClickListener(this);
    /**
     * Passed to AlipayPayer when a created order uses pay way 2.
     */
    private PayCallback payCallback = new OrderPayCallback(this);

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.protocol_link: {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.company.example/protocol.html?src=app");
                Intent intent = new Intent(this, MyFragmentActivity.class);
                intent.putExtra("RootFragment", WebPageFragment.class.getName());
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            }
            // Opens the patient list with request code 5, which onActivityResult matches.
            case R.id.patient_bar: {
                Intent intent = new Intent(this, PatientListActivity.class);
                Patient patient = this.bookingParams.getPatient();
                // The current patient is passed along only if it already has an id, so an unsaved
                // patient is not preselected.
                if(patient != null && patient.id != null) {
                    intent.putExtra("patient", patient);
                }

                this.startActivityForResult(intent, 5);
                break;
            }
            case R.id.accepted:
                // The submit button is only enabled while this toggle is selected
                view.setSelected(!view.isSelected());
                this.findViewById(R.id.confirm).setEnabled(view.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_confirm);
        this.wxApi = WXAPIFactory.createWXAPI(this, null);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Must come before any payment can start, so that the WeChat result broadcast has a
        // listener.
        this.registerReceiver(this.wxPayReceiver, new IntentFilter("com.cydaza.action.WX_PAY"));
        EventBus.getInstance().register(this);
        this.app = (MyApp)this.getApplication();
        // Required extra: it is dereferenced below without a null check, so starting this screen
        // without "order_creater" throws.
        this.bookingParams = (BookingParams)this.getIntent().getSerializableExtra("order_creater");
        this.setBackButton();
        this.setTitleText("订单确认");
        this.workerLayout = this.findViewById(R.id.worker_layout);
        Worker worker = this.bookingParams.getWorker();
        // Loads the worker photo center-cropped into the round image view, showing the placeholder
        // until it arrives.
        Glide.with(this).load(worker.pic).centerCrop().placeholder(R.mipmap.img_pic).into((CircleImageView)this.findViewById(R.id.worker_image));
        String levelName = "";
        if(worker.level_name != null) {
            levelName = worker.level_name;
        }

        ((TextView)this.findViewById(R.id.worker_name)).setText(worker.name);
        ((TextView)this.findViewById(R.id.worker_level)).setText(levelName);
        ((TextView)this.findViewById(R.id.worker_number)).setText("工号:" + worker.worker_id);
        ((TextView)this.findViewById(R.id.date_range)).setText(String.format("%s - %s", this.dateFormat.format(this.bookingParams.getStartTime().getTime()), this.dateFormat.format(this.bookingParams.getEndTime().getTime())));
        ((TextView)this.findViewById(R.id.service_days)).setText(String.format("共%d天", this.bookingParams.getDays()));
        if(this.bookingParams.getLocation() != null) {
            ((TextView)this.findViewById(R.id.txtPositionHint)).setText(this.bookingParams.getLocation().title);
        }

        // An extra-fee value of exactly 1 switches the address hint to department/ward/bed; any
        // other value asks for unit/door number.
        if(this.bookingParams.getExtraFee() == 1) {
            ((TextView)this.findViewById(R.id.unitaddr)).setHint("科室/病房号/床号");
        } else {
            ((TextView)this.findViewById(R.id.unitaddr)).setHint("单元号/门牌号");
        }

        if(this.bookingParams.getContactAddress() != null) {
            ((TextView)this.findViewById(R.id.unitaddr)).setText(this.bookingParams.getContactAddress());
        }

        this.findViewById(R.id.patient_bar).setOnClickListener(this);
        if(this.bookingParams.getPatient() != null) {
            ((TextView)this.findViewById(R.id.patient_name)).setText(this.bookingParams.getPatient().name);
        }

        if(this.app.isLoggedIn()) {
            ((TextView)this.findViewById(R.id.user_mobile)).setText(this.app.getUserInfo().getMobile());
        }

        if(this.bookingParams.getRemark() != null) {
            this.findViewById(R.id.remark_bar).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(R.id.remark)).setText(this.bookingParams.getRemark());
        }

        ((TextView)this.findViewById(R.id.service_title)).setText(levelName + "服务" + this.bookingParams.getDays() + "天");
        ((TextView)this.findViewById(R.id.service_price)).setText(this.bookingParams.getWorker().price + "元×" + this.bookingParams.getDays());
        // Holiday dates are joined with "、"; for example, two dates give "3月1日、3月2日". The
        // surcharge line shows price×2×count.
        ArrayList dates = this.bookingParams.getDates();
        if(dates.size() > 0) {
            String datesText = "";

            for(int index = 0; index < dates.size(); ++index) {
                if(index == 0) {
                    datesText = datesText + this.dateFormat.format(((Calendar)dates.get(index)).getTime());
                } else {
                    datesText = datesText + "、" + this.dateFormat.format(((Calendar)dates.get(index)).getTime());
                }
            }

            this.findViewById(R.id.holiday_box).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(R.id.holiday_dates)).setText(datesText);
            ((TextView)this.findViewById(R.id.holiday_price)).setText(this.bookingParams.getWorker().price + "×2×" + dates.size() + "元");
        }

        this.cashCheckView = this.findViewById(R.id.cash_mark);
        this.alipayCheckView = this.findViewById(R.id.alipay_mark);
        this.wechatCheckView = this.findViewById(R.id.wechat_mark);
        this.walletDeductText = (TextView)this.findViewById(R.id.wallet_deduct);
        this.couponText = (TextView)this.findViewById(R.id.coupon_text);
        this.couponValueText = (TextView)this.findViewById(R.id.coupon_value);
        this.discountText = (TextView)this.findViewById(R.id.discount_text);
        this.totalPriceText = (TextView)this.findViewById(R.id.total_price);
        // The wallet row appears only for a positive balance, and the balance is shown truncated
        // to whole yuan.
        if(this.app.getUserInfo().getWallet().money > 0.0F) {
            this.findViewById(R.id.wallet_box).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(R.id.wallet_money)).setText((int)this.app.getUserInfo().getWallet().money + "元");
        }

        // Amount still to pay after the wallet balance is used
        int remaining = (int)Math.ceil(this.bookingParams.getOriginalPrice() - this.app.getUserInfo().getWallet().money);
        // The total first shows the original price; updatePriceTexts rewrites it once a pay way or
        // coupon is chosen.
        this.totalPriceText.setText("￥" + this.bookingParams.getOriginalPrice());
        // Example: with a price of 300 and a wallet of 120.5, ceil(179.5)=180 > 0, so the pay-way
        // options appear. With a wallet of 400, remaining is -100, so they stay as laid out and
        // the wallet covers the whole price.
        if(remaining > 0) {
            this.findViewById(R.id.payway_box).setVisibility(View.VISIBLE);
            this.findViewById(R.id.cash).setOnClickListener(this.payWayClickListener);
            this.findViewById(R.id.wallet).setOnClickListener(this.payWayClickListener);
            this.findViewById(R.id.insurance).setOnClickListener(this.payWayClickListener);
            // The WeChat option is hidden whenever wxApi.isWXAppInstalled() returns false.
            if(!this.wxApi.isWXAppInstalled()) {
                this.findViewById(R.id.insurance).setVisibility(View.GONE);
            }

            this.walletDeductText.setText("-" + (int)this.app.getUserInfo().getWallet().money + "元");
        } else {
            this.walletDeductText.setText("-" + this.bookingParams.getOriginalPrice() + "元");
        }

        // remaining is fixed at onCreate time and captured by both the coupon and submit
        // listeners; later coupon or pay-way changes do not recompute it there.
        this.findViewById(R.id.coupon_box).setOnClickListener(new CouponClickListener(this, remaining));
        // The agreement toggle starts selected, so confirm starts enabled until the user untoggles
        // it.
        this.findViewById(R.id.accepted).setSelected(true);
        this.findViewById(R.id.protocol_link).setOnClickListener(this);
        this.findViewById(R.id.accepted).setOnClickListener(this);
        this.findViewById(R.id.confirm).setOnClickListener(new SubmitOrderClickListener(this, remaining));
        // Runs last because the coupon reply writes into couponText, which is bound just above.
        this.loadCoupons();
    }

    @Override
    protected void onDestroy() {
        // Matches the two registrations made in onCreate.
        this.unregisterReceiver(this.wxPayReceiver);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResponse(Event event) {
        // Either event type may arrive; both checks run independently, and events of other types
        // are ignored.
        if(event instanceof CreateOrderRequest) {
            if(event.getResultCode() == ResultCode.OK) {
                this.order = ((CreateOrderRequest)event).getOrder();
                this.payment = ((CreateOrderRequest)event).getPayment();
                // Only a wait_pay order needs a payment step. Any other status means the order is
                // already settled, so the payment-success page is shown directly.
                if(this.order.order_status.equals("wait_pay")) {
                    // Pay way 5 needs no online payment and goes straight to the order-success
                    // page. Way 2 hands the amount, formatted to two decimals, to AlipayPayer. Way
                    // 4 builds a WeChat request.
                    if(this.order.pay_way == 5) {
                        this.showOrderSuccess();
                    } else if(this.order.pay_way == 2) {
                        (new AlipayPayer(this, this.payCallback)).pay(this.payment.transaction_no, this.payment.subject, DateUtil.formatTwoDecimals(this.payment.amount), this.payment.notify_url);
                    } else if(this.order.pay_way == 4) {
                        // Every field comes from the server's Payment; packageValue is the fixed
                        // "Sign=WXPay" value the WeChat SDK expects. The result returns through
                        // wxPayReceiver.
                        PayReq payRequest = new PayReq();
                        payRequest.appId = this.payment.appid;
                        payRequest.partnerId = this.payment.partnerid;
                        payRequest.prepayId = this.payment.prepayid;
                        payRequest.packageValue = "Sign=WXPay";
                        payRequest.nonceStr = this.payment.noncestr;
                        payRequest.timeStamp = this.payment.timestamp;
                        payRequest.sign = this.payment.sign;
                        this.wxApi.sendReq(payRequest);
                    }
                } else {
                    this.showPaymentSuccess();
                }
            } else {
                // On failure the loading dialog is closed and cleared so that a later submit can
                // create a new one.
                if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.cancel();
                    this.loadingDialog = null;
                }

                ToastUtils.show(this, event.getMessage());
            }
        }

        if(event instanceof AvailableCouponRequest) {
            if(event.getResultCode() == ResultCode.OK) {
                this.findViewById(R.id.coupon_box).setVisibility(View.VISIBLE);
                ArrayList<Coupon> list = ((AvailableCouponRequest)event).getCoupons();
                this.coupons.clear();
                this.coupons.addAll(list);
                // The pay-way box is GONE when the wallet covers everything, so coupons are
                // filtered for pay way 1. Otherwise all coupons are counted until a pay way is
                // picked.
                if(this.findViewById(R.id.payway_box).getVisibility() == View.GONE) {
                    this.filterCoupons(1);
                } else {
                    this.filterCoupons(-1);
                }
            } else {
                // A failed coupon request hides the coupon row entirely.
                this.findViewById(R.id.coupon_box).setVisibility(View.GONE);
            }
        }

    }

    private void loadCoupons() {
        // Sends the service start and end dates, the worker id and the city id with the user
        // token; the reply is handled in onResponse.
        AvailableCouponRequest request = new AvailableCouponRequest(this.app.getUserInfo().getToken(), DateUtil.formatDate(this.bookingParams.getStartTime().getTime()), DateUtil.formatDate(this.bookingParams.getEndTime().getTime()), this.bookingParams.getWorker().worker_id, this.bookingParams.getCity().getId());
        EventBus.getInstance().post(request);
    }

    // payWay -1 counts all coupons, otherwise only unused ones valid for that pay way
    void filterCoupons(int payWay) {
        this.availableCoupons.clear();
        if(payWay == -1) {
            if(this.coupons.size() == 0) {
                this.couponText.setText("无可用优惠券");
                this.findViewById(R.id.coupon_box).setEnabled(false);
            } else {
                this.couponText.setText(this.coupons.size() + "张可用");
                this.findViewById(R.id.coupon_box).setEnabled(true);
            }
        } else {
            for(int index = 0; index < this.coupons.size(); ++index) {
                // A coupon qualifies only if its payment_way is in the map's set for this pay way
                // and its status is 0.
                if(Coupon.AvailablePayMap.get(payWay).contains(this.coupons.get(index).payment_way) && this.coupons.get(index).status == 0) {
                    this.availableCoupons.add(this.coupons.get(index));
                }
            }

            // The coupon row is disabled when nothing qualifies, so it cannot be opened.
            if(this.availableCoupons.size() == 0) {
                this.couponText.setText("无可用优惠券");
                this.findViewById(R.id.coupon_box).setEnabled(false);
            } else {
                this.couponText.setText(this.availableCoupons.size() + "张可用");
                this.findViewById(R.id.coupon_box).setEnabled(true);
            }
        }

    }

    /**
     * Example: payPrice 300 and wallet 120 give remaining 180. Pay way 5 shows "-0元" and ￥300; any
     * other way shows -120 and ￥180. With a wallet of 400, the deduction is min(400,300)=300 and
     * the total shows ￥300.
     */
    void updatePriceTexts(int payWay) {
        int payPrice = this.bookingParams.getPayPrice();
        int walletMoney = (int)this.app.getUserInfo().getWallet().money;
        int remaining = payPrice - walletMoney;
        if(payWay == 5) {
            this.walletDeductText.setText("-0元");
            this.totalPriceText.setText("￥" + payPrice);
        } else {
            this.walletDeductText.setText("-" + Math.min(walletMoney, payPrice) + "元");
            if(remaining > 0) {
                this.totalPriceText.setText("￥" + remaining);
            } else {
                this.totalPriceText.setText("￥" + payPrice);
            }
        }

    }

    /**
     * Recomputes the wallet deduction and discount rows from the coupon now in bookingParams; the
     * wallet is truncated to int first.
     */
    private void showSelectedCoupon() {
        int originalPrice = this.bookingParams.getOriginalPrice();
        int payPrice = this.bookingParams.getPayPrice();
        int walletMoney = (int)this.app.getUserInfo().getWallet().money;
        if(payPrice - walletMoney > 0) {
            this.walletDeductText.setText("-" + walletMoney + "元");
        } else {
            this.walletDeductText.setText("-" + payPrice + "元");
        }

        Coupon coupon = this.bookingParams.getCoupon();
        // Example: originalPrice 300 and payPrice 270 give "已优惠30元".
        if(this.bookingParams.getCoupon() != null) {
            this.findViewById(R.id.discount_box).setVisibility(View.VISIBLE);
            this.discountText.setText("已优惠" + (originalPrice - payPrice) + "元");
        }

        // discount_type 1 shows the discount followed by 折, type 0 shows a whole-yuan amount, and
        // a null coupon hides the discount row. Other types leave the texts unchanged.
        if(coupon == null) {
            this.findViewById(R.id.discount_box).setVisibility(View.GONE);
        } else if(coupon.discount_type == 1) {
            this.couponText.setText(coupon.name + " " + coupon.discount + "折");
            this.couponValueText.setText(coupon.discount + "折");
        } else if(coupon.discount_type == 0) {
            this.couponValueText.setText("-" + (int)coupon.discount + "元");
            this.couponText.setText(coupon.name + (int)coupon.discount + "元");
        }

    }

    /**
     * Closes the loading dialog if it is showing, then replaces the screen content with the
     * order-success fragment, carrying the order.
     */
    private void showOrderSuccess() {
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", this.order);
        this.startRootFragment(OrderSuccessFragment.class.getName(), bundle);
    }

    /**
     * Posts a UserRequest with uid and token before switching to the payment-success fragment,
     * which receives the order as "order_info".
     */
    final void showPaymentSuccess() {
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }

        EventBus.getInstance().post(new UserRequest(this.app.getUserInfo().getUid(), this.app.getUserInfo().getToken()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", this.order);
        this.startRootFragment(PaymentSuccessFragment.class.getName(), bundle);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity; the order
     * number travels as "order_no". Requires order to be set.
     */
    final void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("order_no", this.order.order_no);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 carries a "coupon" extra. After storing it, the rows are redrawn with pay way 5
        // if the cash mark is selected, otherwise 1.
        if(requestCode == 6 && resultCode == RESULT_OK) {
            this.bookingParams.setCoupon((Coupon)data.getExtras().getSerializable("coupon"));
            this.showSelectedCoupon();
            this.updatePriceTexts(this.cashCheckView.isSelected() ? 5 : 1);
        } else if(requestCode == 5 && resultCode == RESULT_OK) {
            Patient patient = (Patient)data.getSerializableExtra("patient");
            // A null patient leaves the previous selection and label in place.
            if(patient != null) {
                this.bookingParams.setPatient(patient);
                ((TextView)this.findViewById(R.id.patient_name)).setText(patient.name);
            }
        }

    }
}
