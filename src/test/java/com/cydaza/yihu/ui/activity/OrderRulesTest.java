/*
 * Checks the rules behind the order flows: how service days and holidays make up the price, which
 * coupons each pay way offers, how the wallet and a coupon add up, when a wallet just short of the
 * total keeps the pay ways open, and how the detail screen handles a refused cancel or an order
 * the server does not know. Each test builds its bookings and orders through the shared helpers
 * and reads the result off the confirm, detail or payment screen.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.request.OrderRequest;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.PaymentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the order jobs rest on: price, days and holidays; coupons by pay way; refusals. */
public class OrderRulesTest extends OrderTestBase {

    @Test
    public void eachHolidayAmongTheServiceDaysCostsTwiceThePriceMore() {
        Order withHolidays = createOrder(booking("1008", "2027-09-28", "2027-10-18"), 5);
        assertEquals("9520", withHolidays.total_amount); // 280 × 20 days + 280 × 2 × 7 holidays
        OrderInfoActivity info = start(OrderInfoActivity.class, orderInfo(withHolidays));
        waitForText(info, R.id.order_status, "待支付");
        assertEquals("共20天", text(info, R.id.service_days));
        assertEquals("280元×20天", text(info, R.id.service_price));
        // The detail screen spells the holiday part as price × days × 2.
        assertEquals("+280元×7天×2倍", text(info, R.id.holiday_price));
        assertEquals("9520元", text(info, R.id.total_price));

        // Nov 1 to Nov 4 has no holidays: three days at 280 make 840, and the holiday row is
        // hidden.
        Order plain = createOrder(booking("1008", "2027-11-01", "2027-11-04"), 5);
        assertEquals("840", plain.total_amount);
        OrderInfoActivity plainInfo = start(OrderInfoActivity.class, orderInfo(plain));
        waitForText(plainInfo, R.id.total_price, "840元");
        assertEquals(View.GONE, plainInfo.findViewById(R.id.holiday_box).getVisibility());
        // The confirm screen prices another holiday-free stretch of three days the same way.
        OrderConfirmActivity confirm = startConfirm(booking("1008", "2027-11-05", "2027-11-08"));
        assertEquals(View.GONE, confirm.findViewById(R.id.holiday_box).getVisibility());
        assertEquals("￥840", text(confirm, R.id.total_price));
    }

    @Test
    public void theCouponsOfferedFollowThePayWayAndAnotherPayWayDropsTheChosenOne() {
        // WeChat must look installed for the insurance button's pay way to change the coupons
        // offered.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        OrderConfirmActivity confirm = startConfirm(booking("1008", "2027-09-28", "2027-10-18"));
        assertEquals("2张可用", text(confirm, R.id.coupon_text)); // any pay way, and Alipay only
        confirm.findViewById(R.id.wallet).performClick();
        assertEquals("2张可用", text(confirm, R.id.coupon_text));
        // This pay way drops the offer to one coupon, and cash offers one as well.
        confirm.findViewById(R.id.insurance).performClick();
        assertEquals("1张可用", text(confirm, R.id.coupon_text));
        confirm.findViewById(R.id.cash).performClick();
        assertEquals("1张可用", text(confirm, R.id.coupon_text));

        // Under cash the coupon takes 50 off; switching to the wallet view's pay way drops it, so
        // the total is back to 9520 less the wallet.
        pickCoupon(confirm, R.id.coupon_box);
        assertEquals("￥9470", text(confirm, R.id.total_price));
        confirm.findViewById(R.id.wallet).performClick();
        assertEquals("￥" + (9520 - wallet), text(confirm, R.id.total_price)); // less the wallet
    }

    @Test
    public void whenTheWalletCoversTheOrderItPaysNoMoreThanTheCouponLeaves() {
        // Nov 5 to Nov 7 is two days, 560, all from the wallet; the 50 coupon leaves 510, and the
        // wallet deduction falls to 510 with it instead of staying at 560.
        OrderConfirmActivity confirm = startConfirm(booking("1008", "2027-11-05", "2027-11-07"));
        assertEquals("-560元", text(confirm, R.id.wallet_deduct));
        pickCoupon(confirm, R.id.coupon_box);
        assertEquals("-510元", text(confirm, R.id.wallet_deduct));
        assertEquals("￥510", text(confirm, R.id.total_price));
    }

    @Test
    public void aWalletJustShortOfTheTotalLeavesThePayWaysOpen() {
        // 569.5 against a total of 570 is half a yuan short, so the wallet does not cover it and
        // the pay ways stay visible.
        app.getUserInfo().getWallet().money = 569.5f;
        OrderConfirmActivity confirm = startConfirm(booking("1005", "2027-09-01", "2027-09-04")); // 570
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.payway_box).getVisibility());

        Order order = createOrder(booking("1005", "2027-10-08", "2027-10-11"), 5);
        // The total is raised locally to 570.5 and handed straight to the payment screen with a
        // wallet of 570.2; 0.3 short, the pay ways stay open and the amount to pay shows as 1.
        order.total_amount = "570.5";
        app.getUserInfo().getWallet().money = 570.2f;
        Activity pay = start(MyFragmentActivity.class, new Intent(app, MyFragmentActivity.class)
                .putExtra("RootFragment", PaymentFragment.class.getName()).putExtra("order_info", order));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.main_payway_box).getVisibility());
        assertEquals("1", text(pay, R.id.main_pay_amount));
    }

    @Test
    public void aRefusedCancelShowsTheServersWordAndKeepsTheOrder() {
        Order unpaid = order("wait_pay");
        // The real token is kept so the server can still be asked about the order after the app's
        // token is replaced.
        String token = app.getUserInfo().getToken();
        OrderInfoActivity info = start(OrderInfoActivity.class, orderInfo(unpaid));
        waitForText(info, R.id.order_status, "待支付");
        // The server refuses the cancel for this token; its message is shown as a toast and the
        // order stays unpaid on screen and on the server.
        app.getUserInfo().setToken("expired");
        info.findViewById(R.id.cancel_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("请先登录");
        assertEquals("待支付", text(info, R.id.order_status));
        assertEquals("wait_pay", send(new OrderRequest(unpaid.order_no, app.getUserInfo().getUid(), token)).getOrder().order_status);
    }

    @Test
    public void anOrderTheServerDoesNotKnowClosesItsDetail() {
        // The server has no order D000, so the detail screen finishes itself and shows a toast.
        final OrderInfoActivity info = start(OrderInfoActivity.class,
                new Intent(app, OrderInfoActivity.class).putExtra("order_no", "D000"));
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return info.isFinishing();
            }
        });
        assertEquals("订单不存在", toast());
    }
}
