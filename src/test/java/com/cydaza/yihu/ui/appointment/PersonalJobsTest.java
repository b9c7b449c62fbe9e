/*
 * Drives the personal tab of MainActivity against the API server rule, covering the user's figures
 * fetched after login, the rows that open other screens, the redirect to login when logged out,
 * the feedback screen, and logout. Fragment screens share the MyFragmentActivity host, which is
 * told which fragment to show by the class name in its "RootFragment" extra; the other rows start
 * their own activities. Each test opens the tab first, then clicks rows and reads the intents they
 * started, building some of those screens to check that they open and close.
 */
package com.cydaza.yihu.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.activity.FeedbackActivity;
import com.cydaza.yihu.ui.activity.GuideActivity;
import com.cydaza.yihu.ui.activity.LoginActivity;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.activity.PatientListActivity;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.AboutFragment;
import com.cydaza.yihu.ui.invoice.CouponFragment;
import com.cydaza.yihu.ui.invoice.InvoiceListFragment;
import com.cydaza.yihu.ui.invoice.WalletFragment;
import com.qoo.common.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The personal tab: the user's figures, the screens it opens (each opens and closes), logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    /**
     * Supplies the seeded user's id, token and JSON.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private MainActivity main;

    private void openPersonalTab() {
        // Built with no intent; the tab click and the idle that follows let the fragment
        // transaction commit before views are read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the row and returns the intent of the screen it opened. */
    private Intent open(int row) {
        main.findViewById(row).performClick();
        // Returns null if the click started nothing; each call takes one intent off the activity's
        // queue.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertRootFragment(Class<?> fragment, Intent intent) {
        // Every fragment screen is the same host activity, so the extra is what tells them apart.
        assertEquals(MyFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragment.getName(), intent.getStringExtra("RootFragment"));
    }

    @Test
    public void showsTheUsersFiguresOpensTheirScreensAndLogsOut() {
        // Logged in with the figures as they were at login: the tab fetches them anew.
        app.login(User.parse("{\"uid\":\"" + api.seedUid() + "\",\"token\":\"" + api.seedToken()
                + "\",\"mobile\":\"" + ApiServerRule.SEED_MOBILE + "\",\"order\":{},\"wallet\":{}}"));
        openPersonalTab();
        User seed = User.parse(api.seedUserJson());
        // The balance is formatted to two decimals with the ￥ sign.
        ApiServerRule.waitFor(() -> ("￥" + DateUtil.formatTwoDecimals(seed.getWallet().money)).equals(text(R.id.wallet_balance)));
        assertEquals(ApiServerRule.SEED_MOBILE, text(R.id.user_mobile));
        // The order counts come from the server's seed.
        assertEquals("待支付1  服务中1  待评价1", text(R.id.order_counts));
        assertEquals(seed.getCouponUsableNum() + "张可用", text(R.id.coupon_count));
        assertEquals("400-555-0100", main.getString(R.string.service_phone));
        // The login row is hidden while a user is logged in.
        assertEquals(View.GONE, main.findViewById(R.id.login_row).getVisibility());

        // Index i of these two arrays pairs a row with the fragment it should open.
        Class<?>[] fragments = {OrderListFragment.class, WalletFragment.class, CouponFragment.class,
                InvoiceListFragment.class};
        int[] rows = {R.id.order_row, R.id.wallet_row, R.id.coupon_row, R.id.invoice_row};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = open(rows[i]);
            assertRootFragment(fragments[i], intent);
            // Building each screen checks that it starts with the intent the row produced.
            Robolectric.buildActivity(MyFragmentActivity.class, intent).setup();
        }
        Intent patients = open(R.id.patients_row);
        assertEquals(PatientListActivity.class.getName(), patients.getComponent().getClassName());
        // The extra key includes a leading space; a key without it would read as false.
        assertTrue(patients.getBooleanExtra(" edit_patients", false));
        Robolectric.buildActivity(PatientListActivity.class, patients).setup();

        open(R.id.logout_row);
        assertNull(app.getUserInfo());
        // Logout resets the stored token to an empty string.
        assertEquals("", PrefUtils.getString(app, "token"));
        assertEquals("未登录", text(R.id.user_mobile));
        assertEquals("", text(R.id.wallet_balance));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_row).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logout_row).getVisibility());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginFirst() {
        openPersonalTab();
        // Every row except login itself needs a logged-in user.
        int[] rows = {R.id.login_row, R.id.order_row, R.id.wallet_row, R.id.coupon_row,
                R.id.invoice_row, R.id.patients_row};
        for (int row : rows) {
            assertEquals(LoginActivity.class.getName(), open(row).getComponent().getClassName());
        }
    }

    @Test
    public void guideFeedbackAndAboutOpenAndClose() {
        openPersonalTab();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open(R.id.intro_row)).setup().get();
        // The guide pages through five screens.
        assertEquals(5, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        guide.findViewById(R.id.left_button).performClick();
        assertTrue(guide.isFinishing());

        // Turned (recreated), then reached again from the tab: the restored conversation is shown anew.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open(R.id.feedback_row))
                .setup().recreate().newIntent(open(R.id.feedback_row)).get();
        assertEquals("问题反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        // The conversation fragment must still be present after the recreate and the new intent.
        assertTrue(feedback.getSupportFragmentManager().findFragmentById(R.id.feedback_holder) != null);
        feedback.findViewById(R.id.left_button).performClick();
        assertTrue(feedback.isFinishing());

        Intent about = open(R.id.about_row);
        assertRootFragment(AboutFragment.class, about);
        MyFragmentActivity host = Robolectric.buildActivity(MyFragmentActivity.class, about).setup().get();
        host.findViewById(R.id.left_button).performClick();
        assertTrue(host.isFinishing());
    }

    /** Types the text into the feedback screen's input and taps send. */
    private static void sendFeedback(FeedbackActivity feedback, String text) {
        // Relies on the layout: the conversation view's child 1 is the input bar, whose child 0 is
        // the text field and child 1 the send button.
        View conversation = feedback.getSupportFragmentManager().findFragmentById(R.id.feedback_holder).getView();
        ViewGroup bar = (ViewGroup) ((ViewGroup) conversation).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(1).performClick();
    }

    @Test
    public void feedbackSendsWhatIsTypedRefusesNothingAndKeepsItForTheNextVisit() {
        openPersonalTab();
        Intent intent = open(R.id.feedback_row);
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        sendFeedback(first.get(), "接单太慢");
        // Whitespace only, so nothing is added.
        sendFeedback(first.get(), "  ");
        sendFeedback(first.get(), "护工很好");
        first.get().findViewById(R.id.left_button).performClick();
        first.pause().stop().destroy();

        // A fresh screen with the same intent shows the kept messages in the order sent.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ViewGroup conversation = (ViewGroup) again.getSupportFragmentManager().findFragmentById(R.id.feedback_holder).getView();
        // Child 0 of the conversation view is the message list.
        ListView messages = (ListView) conversation.getChildAt(0);
        assertEquals(2, messages.getCount());
        assertEquals("接单太慢", messages.getItemAtPosition(0));
        assertEquals("护工很好", messages.getItemAtPosition(1));
        // The input starts empty on the new visit.
        assertEquals("", ((EditText) ((ViewGroup) conversation.getChildAt(1)).getChildAt(0)).getText().toString());
    }
}
