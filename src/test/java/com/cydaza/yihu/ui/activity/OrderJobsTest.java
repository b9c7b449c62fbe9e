/*
 * Drives each order flow through the app's own screens under Robolectric: the booking form into
 * the confirm screen, the confirm screen into a cash, wallet, Alipay or WeChat payment, the paged
 * order list, and the order detail's cancel, pay and review actions. Screens are opened with the
 * base class's start. A started screen's intent is either passed to start again or, for pickers,
 * answered back with receiveResult so the opening screen gets the picked value. Server-backed
 * steps are awaited through ApiServerRule.waitFor. Results are checked on screen and, where it
 * matters, by asking the server again through serverOrder or send.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.request.OrderRequest;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.request.WorkerRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.appointment.OrderListFragment;
import com.cydaza.yihu.ui.appointment.PersonalFragment;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.CommentFragment;
import com.cydaza.yihu.ui.invoice.CommentListFragment;
import com.cydaza.yihu.ui.invoice.OrderSuccessFragment;
import com.cydaza.yihu.ui.invoice.PaymentFragment;
import com.cydaza.yihu.ui.invoice.PaymentSuccessFragment;
import com.qoo.common.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The order jobs, each from the screen that starts it, against the server stand-in. */
public class OrderJobsTest extends OrderTestBase {

    @Test
    public void theBookingFormCollectsTheBookingAndOpensTheConfirmScreen() {
        // The draft carries only worker, city and service type; every other field is filled in by
        // the steps below and checked on the booking the form hands on at the end.
        BookingParams draft = new BookingParams();
        draft.setWorker(send(new WorkerRequest("1008")).getWorker());
        draft.setCity(config.open_cities.get(0));
        draft.setServiceType(2);
        OrderInputActivity form = start(OrderInputActivity.class,
                new Intent(app, OrderInputActivity.class).putExtra("order_creater", draft));
        assertEquals("周桂兰", text(form, R.id.worker_name));
        View confirm = form.findViewById(R.id.confirm);
        // A confirm click on an incomplete form stops at the first missing field with a toast, so
        // these steps walk the checks in order: service time, then address, then patient.
        confirm.performClick();
        assertEquals("请选择服务开始时间与结束时间", toast());

        form.findViewById(R.id.date_bar).performClick();
        // popup() reads the latest popup window of the whole app, so it has to be called right
        // after the click that opens this one.
        View dates = popup();
        ((WheelView) dates.findViewById(R.id.begin_date)).setCurrentItem(2);
        ((WheelView) dates.findViewById(R.id.end_date)).setCurrentItem(3);
        dates.findViewById(R.id.confirm).performClick();
        // Wheel items 2 and 3 give a four-day range, and the same 4 comes back from getDays() on
        // the booking checked below.
        assertEquals("  共4天", text(form, R.id.amount));
        confirm.performClick();
        assertEquals("请选择服务地址", toast());

        form.findViewById(R.id.position_bar).performClick();
        // The address picker is its own activity; the test does not run it but answers its request
        // directly with a place of its own, which the form then shows.
        Intent position = shadowOf(form).getNextStartedActivity();
        assertEquals(PositionSelectActivity.class.getName(), position.getComponent().getClassName());
        MyPoiItem place = new MyPoiItem();
        place.title = "王府井大街";
        shadowOf(form).receiveResult(position, Activity.RESULT_OK, new Intent().putExtra("my_poi_item", place));
        assertEquals("王府井大街", text(form, R.id.txtPositionHint));
        confirm.performClick();
        assertEquals("请填写被护理人信息", toast());

        form.findViewById(R.id.patient_bar).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        Activity patients = start(PatientListActivity.class, pick);
        final ListView patientList = (ListView) patients.findViewById(R.id.list_view);
        // The patient list loads from the server, so the test waits for both rows before clicking
        // the second one.
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return patientList.getAdapter().getCount() == 2;
            }
        });
        patientList.performItemClick(null, 1, 1);
        // The picker's result code and intent are handed back to the form by hand, as the system
        // would on return.
        shadowOf(form).receiveResult(pick, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
        assertEquals("李建国", text(form, R.id.patient_name));

        form.findViewById(R.id.area_bar).performClick();
        View hospitals = popup();
        ((ListView) hospitals.findViewById(R.id.parents)).performItemClick(null, 2, 2); // 西城区
        ListView inArea = (ListView) hospitals.findViewById(R.id.children);
        // The chosen district holds a single hospital, and picking it gives the hospital id 2 that
        // the booking carries at the end.
        assertEquals(1, inArea.getAdapter().getCount());
        inArea.performItemClick(null, 0, 0);
        assertEquals("北京大学人民医院", text(form, R.id.txtArea));

        form.findViewById(R.id.hospital_bar).performClick();
        View departments = popup();
        ((ListView) departments.findViewById(R.id.parents)).performItemClick(null, 1, 1); // 外科
        ((ListView) departments.findViewById(R.id.children)).performItemClick(null, 1, 1);
        assertEquals("骨科", text(form, R.id.txtHospital));

        ((EditText) form.findViewById(R.id.room_number)).setText("3床");
        ((EditText) form.findViewById(R.id.description)).setText("需要夜间陪护");
        // Unticking the agreement disables confirm and ticking it again enables it, so the last
        // click runs with every check passed.
        form.findViewById(R.id.accepted).performClick();
        assertFalse(confirm.isEnabled());
        form.findViewById(R.id.accepted).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The booking travels on under the same order_creater extra the form was started with.
        BookingParams booking = (BookingParams) next.getSerializableExtra("order_creater");
        assertEquals(4, booking.getDays());
        assertEquals("2", booking.getHospital().getId());
        assertEquals("22", booking.getDepartment().getId());
        assertEquals("李建国", booking.getPatient().name);
        assertEquals("王府井大街", booking.getLocation().title);
        assertEquals("3床", booking.getRoomNo());
        assertEquals("需要夜间陪护", booking.getRemark());

        // Opened again with its days before any config is kept: the form shows the draft's days.
        PrefsStore.saveConfig(app, null);
        // This form starts from the finished booking while no config is saved, so its day count
        // can only come from the booking itself.
        OrderInputActivity again = start(OrderInputActivity.class,
                new Intent(app, OrderInputActivity.class).putExtra("order_creater", booking));
        assertEquals("  共4天", text(again, R.id.amount));
    }

    @Test
    public void theConfirmScreenPricesTheBookingTakesACouponAndPlacesACashOrder() {
        // Sep 28 to Oct 18 makes 20 service days, seven of them holidays in the server's config.
        BookingParams booking = booking("1008", "2027-09-28", "2027-10-18");
        booking.setRemark("夜间陪护");
        OrderConfirmActivity confirm = startConfirm(booking);
        assertEquals("周桂兰", text(confirm, R.id.worker_name));
        assertEquals("9月28日 - 10月18日", text(confirm, R.id.date_range));
        assertEquals("共20天", text(confirm, R.id.service_days));
        // 280 × 20 = 5600, plus 280 × 2 × 7 = 3920 for the holidays, gives the 9520 total shown
        // below.
        assertEquals("280元×20", text(confirm, R.id.service_price));
        assertEquals("280×2×7元", text(confirm, R.id.holiday_price));
        assertEquals(wallet + "元", text(confirm, R.id.wallet_money));
        assertEquals("￥9520", text(confirm, R.id.total_price));
        assertEquals("2张可用", text(confirm, R.id.coupon_text));
        // No pay way is chosen yet, so confirm only shows a toast and places nothing.
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals("请选择支付方式", toast());

        confirm.findViewById(R.id.cash).performClick();
        // With cash chosen nothing is taken from the wallet.
        assertEquals("-0元", text(confirm, R.id.wallet_deduct));
        pickCoupon(confirm, R.id.coupon_box);
        // The 50 yuan coupon brings 9520 down to 9470.
        assertEquals("新用户立减50元", text(confirm, R.id.coupon_text));
        assertEquals("已优惠50元", text(confirm, R.id.discount_text));
        assertEquals("￥9470", text(confirm, R.id.total_price));

        ((EditText) confirm.findViewById(R.id.unitaddr)).setText("3号楼201");
        confirm.findViewById(R.id.confirm).performClick();
        // Submitting places the order; the next screen is the order success fragment inside
        // MyFragmentActivity, with the new order as its order_info extra.
        Intent success = nextStarted(confirm);
        assertEquals(OrderSuccessFragment.class.getName(), success.getStringExtra("RootFragment"));
        Order order = (Order) success.getSerializableExtra("order_info");
        assertEquals("wait_pay", order.order_status);
        // The cash order comes back unpaid, with pay way 5 and the amount after the coupon.
        assertEquals(5, order.pay_way);
        assertEquals("9470", order.real_amount);
        assertEquals("3号楼201", order.contact_address);
        assertEquals("夜间陪护", order.remark);
        Activity done = start(MyFragmentActivity.class, success);
        // Back from the success screen leads to MainActivity, pointed at the new order.
        done.findViewById(R.id.main_back).performClick();
        assertGoesHomeTo(done, order.order_no);
    }

    @Test
    public void theWalletPaysForAnOrderItCovers() {
        // Sep 1 to Sep 4 is three days, 570 in all for this worker; the seeded wallet covers that,
        // so the pay way choice is hidden and the whole sum comes from the wallet.
        OrderConfirmActivity confirm = startConfirm(booking("1005", "2027-09-01", "2027-09-04"));
        assertEquals(View.GONE, confirm.findViewById(R.id.payway_box).getVisibility());
        assertEquals("-570元", text(confirm, R.id.wallet_deduct));
        confirm.findViewById(R.id.confirm).performClick();
        Intent success = nextStarted(confirm);
        assertEquals(PaymentSuccessFragment.class.getName(), success.getStringExtra("RootFragment"));
        assertEquals("wait_service", ((Order) success.getSerializableExtra("order_info")).order_status);
        // The wallet is read from the server's user record rather than from the app's copy, with a
        // delta of 0 so it must match to the yuan.
        UserRequest user = send(new UserRequest(app.getUserInfo().getUid(), app.getUserInfo().getToken()));
        assertEquals(wallet - 570, user.getUser().getWallet().money, 0f);
    }

    @Test
    public void alipayAndWeChatComeBackUnpaid() {
        // Registering a package under WeChat's package name makes the app see WeChat as installed,
        // so its pay button can be used below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);

        OrderConfirmActivity alipay = startConfirm(booking("1008", "2027-09-28", "2027-10-18"));
        alipay.findViewById(R.id.wallet).performClick();
        // The payment fails with a toast, yet the order has already been placed: its number is in
        // the started intent and the server still has it as wait_pay.
        alipay.findViewById(R.id.confirm).performClick();
        waitForToast("订单支付失败(4000)");
        assertEquals("wait_pay", serverOrder(nextStarted(alipay).getStringExtra("order_no")).order_status);

        // Other dates give a separate order for the second pay way, so the first failed order does
        // not get in the way.
        OrderConfirmActivity weChat = startConfirm(booking("1008", "2027-11-01", "2027-11-21"));
        weChat.findViewById(R.id.insurance).performClick();
        weChat.findViewById(R.id.confirm).performClick();
        waitForToast("支付失败(-2)");
        assertEquals("wait_pay", serverOrder(nextStarted(weChat).getStringExtra("order_no")).order_status);
    }

    @Test
    public void theOrderListShowsRowsWithTheirActionsPagesAndOpensAnOrder() {
        // Three more unpaid orders for worker 1007, each three days in a different month, are
        // added to the seeded ones before the list is opened.
        for (String[] days : new String[][] {{"2028-03-01", "2028-03-04"}, {"2028-04-01", "2028-04-04"}, {"2028-05-01", "2028-05-04"}}) {
            createOrder(booking("1007", days[0], days[1]), 5);
        }
        Activity personal = start(MyFragmentActivity.class, new Intent(app, MyFragmentActivity.class)
                .putExtra("RootFragment", PersonalFragment.class.getName()));
        personal.findViewById(R.id.order_row).performClick();
        Intent orders = shadowOf(personal).getNextStartedActivity();
        assertEquals(OrderListFragment.class.getName(), orders.getStringExtra("RootFragment"));
        Activity host = start(MyFragmentActivity.class, orders);
        final ListView list = (ListView) host.findViewById(R.id.list);
        // The first page shows eight orders: row 4 is unpaid and offers pay, row 6 awaits review
        // and offers review, row 3 has no action at all.
        waitForRows(list, 8);
        View unpaid = list.getAdapter().getView(4, null, list);
        assertEquals("待支付", text(unpaid, R.id.status));
        assertEquals("支付", text(unpaid, R.id.action));
        View toReview = list.getAdapter().getView(6, null, list);
        assertEquals("待评价", text(toReview, R.id.status));
        assertEquals("评价", text(toReview, R.id.action));
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.action).getVisibility());

        // The monitor of the rule's state object stays held while the list scrolls to its last row
        // and the footer is checked, so the checks run before the next page is in the list; rows
        // are only awaited once the block ends.
        synchronized (api.getState()) { // the next page is on its way
            list.setSelection(7);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getFooterViewsCount());
            assertFalse("the loading row is no order to open", list.getAdapter().isEnabled(8));
        }
        // Once the block ends the next page comes through, and a ninth order, a finished one,
        // follows the first eight.
        waitForRows(list, 9);
        assertEquals("已完成", text(list.getAdapter().getView(8, null, list), R.id.status));

        // Clicking row 4 opens the detail screen for exactly that row's order number.
        list.performItemClick(null, 4, 4);
        Intent info = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(((Order) list.getAdapter().getItem(4)).order_no, info.getStringExtra("order_no"));
    }

    @Test
    public void theOrderDetailShowsAnUnpaidOrderAndCancelsIt() {
        // order("wait_pay") takes an unpaid order already on the server, so this test places none
        // of its own.
        Order unpaid = order("wait_pay");
        final OrderInfoActivity info = start(OrderInfoActivity.class, orderInfo(unpaid));
        waitForText(info, R.id.order_status, "待支付");
        assertEquals(unpaid.order_no, text(info, R.id.order_no));
        assertEquals("共4天", text(info, R.id.service_days));
        // The first timeline entry records the order placed and waiting for payment; no pay way
        // row is shown while it is unpaid.
        assertEquals("下单成功,等待支付", text(info.findViewById(R.id.timeline_1), R.id.timeline_text));
        assertEquals(View.GONE, info.findViewById(R.id.pay_way_row).getVisibility());

        info.findViewById(R.id.cancel_order).performClick();
        // Cancelling asks for confirmation first; only the positive button sends the cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("订单取消成功");
        assertEquals("已取消", text(info, R.id.order_status));
        // Once cancelled the actions are hidden, the second timeline entry records the cancel, and
        // the server holds the order as cancel.
        assertEquals(View.GONE, info.findViewById(R.id.order_actions).getVisibility());
        assertEquals("订单取消", text(info.findViewById(R.id.timeline_2), R.id.timeline_text));
        assertEquals("cancel", serverOrder(unpaid.order_no).order_status);
    }

    @Test
    public void anUnpaidOrderIsPaidInCashWithACoupon() {
        // A fresh unpaid order over the same 20 days as the confirm test, so its total is again
        // 9520.
        Order unpaid = createOrder(booking("1008", "2027-09-28", "2027-10-18"), 5);
        OrderInfoActivity info = start(OrderInfoActivity.class, orderInfo(unpaid));
        waitForText(info, R.id.order_status, "待支付");
        info.findViewById(R.id.confirm).performClick();
        Intent payment = shadowOf(info).getNextStartedActivity();
        assertEquals(PaymentFragment.class.getName(), payment.getStringExtra("RootFragment"));
        final Activity pay = start(MyFragmentActivity.class, payment);
        waitForVisible(pay, R.id.main_coupon_box);
        assertEquals("9520", text(pay, R.id.main_amount));
        // Before any pay way is chosen the amount to pay is the total less the whole wallet.
        assertEquals(String.valueOf(9520 - wallet), text(pay, R.id.main_pay_amount));
        pay.findViewById(R.id.main_coupon_box).performClick();
        // The coupon row refuses with a toast until a pay way is chosen.
        assertEquals("请选择支付方式", toast());

        pay.findViewById(R.id.main_wallet_pay).performClick();
        pickCoupon(pay, R.id.main_coupon_box);
        // With this pay way chosen the coupon takes 50 off, and the server afterwards records pay
        // way 5 and 9470.
        assertEquals("9470", text(pay, R.id.main_pay_amount));
        pay.findViewById(R.id.main_pay).performClick();
        assertEquals(OrderSuccessFragment.class.getName(), nextStarted(pay).getStringExtra("RootFragment"));
        // The payment screen closes itself as it opens the success screen.
        assertTrue(pay.isFinishing());
        Order paid = serverOrder(unpaid.order_no);
        assertEquals(5, paid.pay_way);
        assertEquals("9470", paid.real_amount);
    }

    @Test
    public void aFinishedOrderIsReviewedAndTheWorkersCommentsShowIt() {
        // An order already on the server waiting for review, so the detail offers the review
        // action.
        Order finished = order("wait_evaluate");
        OrderInfoActivity info = start(OrderInfoActivity.class, orderInfo(finished));
        waitForText(info, R.id.confirm, "评价");
        info.findViewById(R.id.confirm).performClick();
        Intent comment = shadowOf(info).getNextStartedActivity();
        assertEquals(CommentFragment.class.getName(), comment.getStringExtra("RootFragment"));
        Activity review = start(MyFragmentActivity.class, comment);
        review.findViewById(R.id.main_commit).performClick(); // no stars yet: nothing is sent
        // The check passes when no dialog was ever shown or the last one is closed, which is what
        // the test takes as nothing sent.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((RatingBar) review.findViewById(R.id.main_rating)).setRating(4);
        ((EditText) review.findViewById(R.id.main_comment)).setText("护理很细心");
        review.findViewById(R.id.main_commit).performClick();
        // A four-star review with text is sent, the screen returns home to the order, and the
        // server moves the order to end_service.
        assertGoesHomeTo(review, finished.order_no);
        assertEquals("评价成功", toast());
        assertEquals("end_service", serverOrder(finished.order_no).order_status);

        // The worker's comment list is opened by worker number and polled until one row carries
        // the new text.
        Activity comments = start(MyFragmentActivity.class, new Intent(app, MyFragmentActivity.class)
                .putExtra("RootFragment", CommentListFragment.class.getName())
                .putExtra("worker_id", String.valueOf(finished.worker_no)));
        final ListView list = (ListView) comments.findViewById(R.id.list_view);
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if ("护理很细心".equals(text(list.getAdapter().getView(i, null, list), R.id.content))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Waits for the next started activity, which must be MainActivity carrying the given order
     * number.
     */
    private void assertGoesHomeTo(Activity from, String orderNo) {
        Intent home = nextStarted(from);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(orderNo, home.getStringExtra("order_no"));
    }

    /**
     * Asks the server for the order again, so checks see what it stored and not a copy a screen
     * holds.
     */
    private Order serverOrder(String orderNo) {
        return send(new OrderRequest(orderNo, app.getUserInfo().getUid(), app.getUserInfo().getToken())).getOrder();
    }

    /**
     * The list's adapter counts the loading footer as a row too, so it is subtracted; without that
     * a page still loading would look one row longer.
     */
    private static void waitForRows(final ListView list, final int rows) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
            }
        });
    }
}
