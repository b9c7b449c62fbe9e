/*
 * Checks the invoice screens end to end against the test API server. It covers picking orders and
 * the running total, the form's field-by-field checks, and sending an invoice request, after which
 * the next form comes back prefilled. It also covers the history with its detail and order list,
 * the empty states, and refused requests. Small helpers read text views, wait until a RecyclerView
 * has the expected item count and as many children, lay a list out again before clicking a row,
 * and press save and read the latest toast.
 */
package com.cydaza.yihu.ui.invoice;

import static com.cydaza.yihu.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.activity.PositionSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InvoiceJobsTest extends ScreenTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The adapter count and the child count must both equal count, so the rows are bound and laid
     * out and findViewHolderForAdapterPosition can find them.
     */
    private static RecyclerView rows(Activity activity, int id, final int count) {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        return list;
    }

    private static void clickRow(RecyclerView list, int position) {
        // lays the rows out again after a change of data, as the next frame would
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // Reusing the current bounds keeps the list's size and place through this layout pass.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder;
        // the pass above puts a row there before it is clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Nothing waits between the click and the read, so this fits only checks the form makes during
     * the click itself.
     */
    private static void saveAndExpect(Activity form, String toast) {
        form.findViewById(R.id.save).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectingOrdersUpdatesTheTotal() {
        loginSeedUser();
        FragmentActivity activity = open(InvoiceListFragment.class);
        // The seed user has two orders that can be invoiced; submit stays disabled until one is
        // picked.
        RecyclerView list = rows(activity, R.id.list, 2);
        View submit = activity.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());

        // Row 0 alone gives 1440; with both picked the total is 2440, so row 1 is worth 2440 −
        // 1440 = 1000.
        clickRow(list, 0);
        assertEquals("共1440元", text(activity, R.id.total));
        assertEquals("1个订单", text(activity, R.id.count));
        assertTrue(submit.isEnabled());
        assertFalse(activity.findViewById(R.id.select_all_icon).isSelected());

        activity.findViewById(R.id.select_all).performClick();
        assertEquals("共2440元", text(activity, R.id.total));
        assertEquals("2个订单", text(activity, R.id.count));

        // Clicking row 0 again unpicks it and leaves row 1's 1000.
        clickRow(list, 0);
        assertEquals("共1000元", text(activity, R.id.total));
        // From one picked order the first select-all click picks both, as it did above; the second
        // unpicks all, so the total is 0 and submit is disabled again.
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.select_all).performClick();
        assertEquals("共0元", text(activity, R.id.total));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void theFormChecksEachFieldInTurn() {
        loginSeedUser();
        FragmentActivity activity = open(InvoiceListFragment.class);
        // Row 1 is the 1000 order, which is the amount the form shows.
        clickRow(rows(activity, R.id.list, 2), 1);
        FragmentActivity form = clickThrough(activity, activity.findViewById(R.id.submit));
        assertEquals("按订单开票", text(form, R.id.title));
        assertEquals("发票金额：1000元", text(form, R.id.total));
        assertEquals("", text(form, R.id.invoice_title));

        // Each save reports the first required field still empty, so typing the fields in this
        // order moves the toast on from title to name to phone to region.
        saveAndExpect(form, "请填写发票抬头");
        type(form, R.id.invoice_title, "北京某公司");
        saveAndExpect(form, "请填写收件人姓名");
        type(form, R.id.name, "王明");
        saveAndExpect(form, "请填写收件人联系方式");
        type(form, R.id.phone, "13800000001");
        saveAndExpect(form, "请选择收件人所在地区");
    }

    @Test
    public void anInvoiceIsAskedForOnTheServerAndTheFormIsRemembered() {
        loginSeedUser();
        FragmentActivity activity = open(InvoiceListFragment.class);
        // Row 0 is the 1440 order; once it is sent, the list later holds only one row.
        clickRow(rows(activity, R.id.list, 2), 0);
        final FragmentActivity form = clickThrough(activity, activity.findViewById(R.id.submit));
        type(form, R.id.invoice_title, "北京某公司");
        type(form, R.id.name, "王明");
        type(form, R.id.phone, "13800000001");

        // the address comes from the position screen
        form.findViewById(R.id.select_position).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(PositionSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Builds the position screen from the very intent the form started, so it gets the same
        // extras.
        final PositionSelectActivity position = Robolectric.buildActivity(PositionSelectActivity.class, pick).setup().get();
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // The condition clicks apply on every check and holds only once a click has
                // finished the screen, so apply is pressed again until that happens.
                return position.findViewById(R.id.position_apply).performClick() && position.isFinishing();
            }
        });
        // Delivers the position screen's result intent to the form as its activity result, which
        // fills the region text.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(position).getResultIntent());
        String region = text(form, R.id.current_position);
        assertFalse(region.isEmpty());

        // The region is set now, so the detail address is the one field left empty.
        saveAndExpect(form, "请填写收件人详细地址");
        type(form, R.id.detail_address, "1号楼");
        form.findViewById(R.id.save).performClick();
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // Peeking leaves the intent in place, so getNextStartedActivity below can still
                // take it.
                return shadowOf(form).peekNextStartedActivity() != null;
            }
        });
        FragmentActivity success = start(shadowOf(form).getNextStartedActivity());
        assertEquals("提交成功", text(success, R.id.title));

        // the order is invoiced now; the other one opens a form filled as the last one was sent
        activity = open(InvoiceListFragment.class);
        clickRow(rows(activity, R.id.list, 1), 0);
        FragmentActivity again = clickThrough(activity, activity.findViewById(R.id.submit));
        assertEquals("北京某公司", text(again, R.id.invoice_title));
        assertEquals("王明", text(again, R.id.name));
        assertEquals("13800000001", text(again, R.id.phone));
        assertEquals(region, text(again, R.id.current_position));
        assertEquals("1号楼", text(again, R.id.detail_address));
    }

    @Test
    public void theHistoryShowsAnInvoiceWithItsOrders() {
        loginSeedUser();
        FragmentActivity activity = open(InvoiceListFragment.class);
        FragmentActivity history = clickThrough(activity, activity.findViewById(R.id.open));
        assertEquals("开票历史", text(history, R.id.title));
        // The seed user has one past invoice; its row shows the amount and the mail state.
        RecyclerView list = rows(history, R.id.recyclerView, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2200元", ((TextView) row.findViewById(R.id.main_amount)).getText().toString());
        assertEquals("已邮寄", ((TextView) row.findViewById(R.id.flag_text)).getText().toString());

        // The field checks below wait for the processing view to be VISIBLE before reading the
        // detail.
        final FragmentActivity detail = clickThrough(history, row);
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return detail.findViewById(R.id.processing).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("开票历史", text(detail, R.id.title));
        assertEquals("发票抬头：王秀兰", text(detail, R.id.invoice_title));
        assertEquals("发票金额：2200元", text(detail, R.id.invoice_total));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mail_info).getVisibility());
        assertEquals("运单编号：SF1234567890", text(detail, R.id.number));
        assertEquals("所含订单（1）", text(detail, R.id.order));

        // The call button opens an alert whose message is the service phone; dismissing it leaves
        // no dialog over the next click.
        detail.findViewById(R.id.call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-555-0100", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // The orders screen lists the single order behind the invoice, matching the detail's count
        // of one.
        FragmentActivity orders = clickThrough(detail, detail.findViewById(R.id.detail));
        assertEquals("开票订单列表", text(orders, R.id.title));
        RecyclerView orderList = rows(orders, R.id.list, 1);
        View order = orderList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王秀兰", ((TextView) order.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("共10天", ((TextView) order.findViewById(R.id.days)).getText().toString());
        assertEquals("2200元", ((TextView) order.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void aUserWithoutOrdersOrInvoicesSeesTheEmptyTexts() {
        loginEmptyUser();
        final FragmentActivity activity = open(InvoiceListFragment.class);
        // The empty text is polled rather than read once, because it is set only after the server
        // answers.
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return text(activity, R.id.empty).equals("暂无可开发票的订单");
            }
        });
        final FragmentActivity history = clickThrough(activity, activity.findViewById(R.id.open));
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return text(history, R.id.empty_view).equals("暂无开票历史");
            }
        });
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void refusedRequestsSayTheNetworkFailed() {
        loginSeedUser();
        FragmentActivity history = open(InvoiceHistoryListFragment.class);
        View row = rows(history, R.id.recyclerView, 1).findViewHolderForAdapterPosition(0).itemView;
        // The history row is loaded with the seed token and the token is spoiled only afterwards,
        // so the detail request is the one refused.
        app.getUserInfo().setToken("expired");
        final FragmentActivity detail = clickThrough(history, row);
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return text(detail, R.id.network).equals("网络不给力");
            }
        });
        // After the refusal the processing view stays GONE while the network text shows.
        assertEquals(View.GONE, detail.findViewById(R.id.processing).getVisibility());

        // The list opened with the same expired token shows the toast checked below and the
        // network text in its empty view.
        final FragmentActivity list = open(InvoiceListFragment.class);
        waitForToast("请先登录");
        assertEquals("网络不给力", text(list, R.id.empty));
    }
}
