/*
 * Checkout screen for the order passed as order_info. onCreateView shows the total, the wallet
 * balance and the amount due, wires the pay-way rows, the coupon box and the pay button, and
 * requests the available coupons. Server replies arrive in onResponse. A coupon list is filtered
 * by payway. A PayOrderRequest result opens the success page for wallet payment, starts Alipay or
 * WeChat pay, or ends at once if the order is no longer waiting. External results come back
 * through PayResultCallback or the WxPayReceiver broadcast. The listener classes read and write
 * the package-visible fields directly, so those fields are their shared state.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Payment;
import com.cydaza.yihu.request.AvailableCouponRequest;
import com.cydaza.yihu.request.PayOrderRequest;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.store.AlipayPayer;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PayCallback;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class PaymentFragment extends BaseFragment {

    MyApp app;
    Order order;
    Payment payment;

    /**
     * Created and registered in onAttach. It checks whether WeChat is installed and sends the
     * WeChat pay request.
     */
    private IWXAPI wxApi;
    View walletOption;
    View alipayOption;
    View wechatOption;
    TextView payAmountText;
    /**
     * PayNowClickListener shows this dialog, and every exit path here closes and clears it.
     */
    LoadingDialog loadingDialog;
    /**
     * Set from OptCouponListActivity's result and cleared each time a payment row is tapped.
     */
    Coupon selectedCoupon;

    private TextView couponText;
    /**
     * Every coupon from the last successful AvailableCouponRequest. usableCoupons holds the subset
     * valid for the current payway and is what the coupon list activity receives.
     */
    private final ArrayList<Coupon> availableCoupons = new ArrayList<Coupon>();
    final ArrayList<Coupon> usableCoupons = new ArrayList<Coupon>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxApi.registerApp("");
        // The receiver registered here is unregistered in onDetach, so the two calls must stay
        // paired.
        getActivity().registerReceiver(wxPayReceiver, new IntentFilter(""));

        EventBus.getInstance().register(this);

        app = (MyApp) activity.getApplication();
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(wxPayReceiver);

        EventBus.getInstance().unregister(this);
        app = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this is null, onCreateView skips all payment setup.
        order = (Order) getArguments().getSerializable("order_info");
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof PayOrderRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                // The server's order replaces the local one, and refreshPayView re-reads the
                // amounts and rebuilds both button listeners from it.
                order = ((PayOrderRequest) event).getOrder();
                refreshPayView();

                payment = ((PayOrderRequest) event).getPayment();
                // Only an order still in wait_pay needs a payment step; any other status goes
                // straight to finishPayment.
                if (order.order_status.equals("wait_pay")) {

                    // pay_way 5 is what PayNowClickListener sends for the wallet and needs no
                    // external step, so the success page opens at once. For 2 and 4 the loading
                    // dialog stays up until PayResultCallback or WxPayReceiver reports.
                    if (order.pay_way == 5) {
                        openSuccessPage();
                    } else if (order.pay_way == 2) {

                        AlipayPayer alipayPayer = new AlipayPayer(getActivity(), alipayCallback);
                        alipayPayer.pay(payment.transaction_no, payment.subject,
                                DateUtil.formatTwoDecimals(payment.amount),
                                payment.notify_url);

                    } else if (order.pay_way == 4) {

                        PayReq request = new PayReq();
                        request.appId = payment.appid;
                        request.partnerId = payment.partnerid;
                        request.prepayId = payment.prepayid;
                        // Fixed package value for the WeChat pay request; the other fields are
                        // copied from the server's payment unchanged.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = payment.noncestr;
                        request.timeStamp = payment.timestamp;
                        request.sign = payment.sign;

                        wxApi.sendReq(request);
                    }
                } else {
                    finishPayment();
                }
            } else {
                // On failure only the dialog is closed and the server message shown, so the user
                // can press pay again.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
                ToastUtils.show(getActivity(), event.getMessage());
            }
        }

        if (event instanceof AvailableCouponRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                findViewById(R.id.main_coupon_box).setVisibility(View.VISIBLE);

                ArrayList<Coupon> coupons = ((AvailableCouponRequest) event).getCoupons();
                availableCoupons.clear();
                availableCoupons.addAll(coupons);
                // When the pay-way box is gone, coupons are filtered for payway 1, the code
                // PayNowClickListener sends with no row selected. Otherwise -1 shows the whole
                // list's count until a row is tapped.
                if (findViewById(R.id.main_payway_box).getVisibility() == View.GONE) {
                    filterCoupons(1);
                } else {
                    filterCoupons(-1);
                }
            } else {
                // A failed coupon request hides the coupon box entirely.
                findViewById(R.id.main_coupon_box).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used only for wallet payment. It starts OrderSuccessFragment, then finishes the host
     * activity.
     */
    private void openSuccessPage() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", order);
        startRootFragment(OrderSuccessFragment.class.getName(), bundle);
        getActivity().finish();
    }

    /**
     * Shared end of every successful payment. It posts a UserRequest with the current uid and
     * token, opens PaymentSuccessFragment and finishes the activity. app must still be set, so
     * this must run while the fragment is attached.
     */
    final void finishPayment() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        EventBus.getInstance().post(new UserRequest(app.getUserInfo().getUid(), app.getUserInfo().getToken()));

        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", order);
        startRootFragment(PaymentSuccessFragment.class.getName(), bundle);
        getActivity().finish();
    }

    /**
     * Package-visible for the failure paths in PayResultCallback and WxPayReceiver.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * With payWay -1, nothing is marked usable and the label shows the size of the whole list. Any
     * other code keeps coupons whose payment_way is in Coupon.AvailablePayMap for that code and
     * whose status is 0. Example: three coupons, two matching the payway but one of those with
     * status 1, and one not matching, give a count of 1 and an enabled box.
     */
    public void filterCoupons(int payWay) {

        usableCoupons.clear();
        if (payWay == -1) {

            if (availableCoupons.size() == 0) {
                couponText.setText("无可用优惠券");
                findViewById(R.id.main_coupon_box).setEnabled(false);
            } else {
                couponText.setText(availableCoupons.size() + "");
                findViewById(R.id.main_coupon_box).setEnabled(true);
            }

        } else {
            for (int i = 0; i < availableCoupons.size(); i++) {
                // Precondition: AvailablePayMap must have an entry for every payway code passed
                // in.
                if (Coupon.AvailablePayMap.get(payWay).contains(availableCoupons.get(i).payment_way)
                        && availableCoupons.get(i).status == 0) {
                    usableCoupons.add(availableCoupons.get(i));
                }
            }

            if (usableCoupons.size() == 0) {
                couponText.setText("无可用优惠券");
                findViewById(R.id.main_coupon_box).setEnabled(false);
            } else {
                couponText.setText(usableCoupons.size() + "");
                findViewById(R.id.main_coupon_box).setEnabled(true);
            }
        }

    }

    public void refreshPayView() {

        // Both display figures are truncated to whole units: a total of 99.9 shows as 99.
        int totalAmount = (int) Float.parseFloat(order.total_amount);
        int walletAmount = (int) app.getUserInfo().getWallet().money;
        ((TextView) findViewById(R.id.main_amount)).setText(totalAmount + "");
        if (walletAmount > 0) {
            findViewById(R.id.main_wallet_box).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.main_wallet)).setText(walletAmount + "");
        }

        walletOption = findViewById(R.id.main_wallet_pay_check);
        alipayOption = findViewById(R.id.main_alipay_check);
        wechatOption = findViewById(R.id.main_wxpay_check);
        payAmountText = (TextView) findViewById(R.id.main_pay_amount);

        // Due before truncation, so a wallet just short of the total still leaves something to pay.
        int payAmount = (int) Math.ceil(Float.parseFloat(order.total_amount) - app.getUserInfo().getWallet().money);
        // Example: total 100.5 with wallet 100 gives ceil(0.5) = 1, so the pay-way rows appear.
        // Total 80 with wallet 100 gives -20, so they stay hidden and paying needs no method.
        if (payAmount > 0) {
            findViewById(R.id.main_payway_box).setVisibility(View.VISIBLE);
            findViewById(R.id.main_wallet_pay).setOnClickListener(payWayListener);
            findViewById(R.id.main_alipay).setOnClickListener(payWayListener);
            findViewById(R.id.main_wxpay).setOnClickListener(payWayListener);

            // hide WeChat pay when the WeChat SDK reports it unavailable
            if (!wxApi.isWXAppInstalled()) {
                findViewById(R.id.main_wxpay).setVisibility(View.GONE);
            }

            payAmountText.setText("" + payAmount + "");
        }
        // Both listeners capture payAmount as computed here; refreshPayView replaces them after
        // every successful pay response.
        findViewById(R.id.main_coupon_box).setOnClickListener(new CouponListClickListener(this, payAmount));
        findViewById(R.id.main_pay).setOnClickListener(new PayNowClickListener(this, payAmount));
    }

    public void requestCoupons() {
        // start_time and end_time are reduced to date strings, then sent with the token, the
        // worker number as a string and the city.
        String startTime = DateUtil.formatDate(DateUtil.parseDateTime(order.start_time));
        String endTime = DateUtil.formatDate(DateUtil.parseDateTime(order.end_time));
        AvailableCouponRequest request = new AvailableCouponRequest(app.getUserInfo().getToken(), startTime,
                endTime, ""+order.worker_no, order.city_id);
        EventBus.getInstance().post(request);
    }

    /**
     * Recomputes the amount due from the truncated total. Discount type 0 subtracts a fixed amount
     * and floors the result at 0. Any other type multiplies by discount/10 and rounds up, so 100
     * with discount 8.5 gives ceil(85.0) = 85.
     */
    public void updateCouponDiscount() {
        int walletAmount = (int) app.getUserInfo().getWallet().money;
        int totalAmount = (int) Float.parseFloat(order.total_amount);
        int payAmount = totalAmount;
        if (selectedCoupon != null) {
            if (selectedCoupon.discount_type == 0) {
                payAmount = payAmount - (int) selectedCoupon.discount;
                if (payAmount < 0) {
                    payAmount = 0;
                }
            } else {
                payAmount = (int) (Math.ceil(payAmount * selectedCoupon.discount / 10.0f));
            }
            if (selectedCoupon.discount_type == 1) {
                couponText.setText(selectedCoupon.name + " " + selectedCoupon.discount + "");
            } else if (selectedCoupon.discount_type == 0) {
                couponText.setText(selectedCoupon.name + (int) selectedCoupon.discount + "");
            }
        }
        // The wallet balance is subtracted only when the wallet row is not selected. Example: 85
        // after the coupon with a wallet of 30 shows 55, but 85 if the wallet row is selected.
        payAmount = payAmount - (walletOption.isSelected() ? 0 : walletAmount);
        if (payAmount > 0) {
            payAmountText.setText("" + payAmount + "");
        } else {
            // A result of zero or less writes a fixed text instead of a number.
            payAmountText.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6 is the request code CouponListClickListener uses. A cancelled pick or a null coupon
        // leaves the amount text unchanged.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {

            selectedCoupon = (Coupon) data.getExtras().getSerializable("coupon");
            if (selectedCoupon != null) {
                updateCouponDiscount();
            }
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so the listener exists before
     * refreshPayView attaches it.
     */
    private View.OnClickListener payWayListener = new PayWayClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Only the first call builds the view; a reused rootView keeps its amounts and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_payment, container, false);
            couponText = (TextView) findViewById(R.id.main_coupon);

            if (order != null) {
                refreshPayView();
                requestCoupons();
            }
            setBackButton();
        }
        return rootView;
    }

    /**
     * A single instance per fragment, so onDetach unregisters the same object that onAttach
     * registered.
     */
    private BroadcastReceiver wxPayReceiver = new WxPayReceiver(this);

    private PayCallback alipayCallback = new PayResultCallback(this);
}
