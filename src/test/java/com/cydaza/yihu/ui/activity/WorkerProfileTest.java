/*
 * Opens a worker's profile the way a user would. It loads the workers tab from a newly started
 * server, scrolls to load a second page, and taps the row with the given name. It then checks what
 * the profile shows and where its taps lead. The server and info fields are set by openProfile and
 * read by the helpers and tearDown, so openProfile must run first in each test. Pages opened from
 * the profile are identified by their intent's RootFragment extra and started through the workers
 * tab's start helper. The booking test feeds a login result back to the profile by hand.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.ui.appointment.WorkerListFragment;
import com.cydaza.yihu.ui.appointment.WorkersTabTest;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.CertificateFragment;
import com.cydaza.yihu.ui.invoice.CommentListFragment;
import com.cydaza.yihu.ui.invoice.ServiceHistoryFragment;
import com.cydaza.yihu.ui.invoice.WebPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

/** A worker's profile, opened from a row of the workers tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkerProfileTest {
    /**
     * Set in openProfile; it stays null if a test fails before reaching that line.
     */
    ApiServer server;
    /**
     * The profile screen, used only after openProfile has waited for its fetch.
     */
    WorkerInfoActivity info;

    @After
    public void tearDown() {
        WorkersTabTest.stopAll(server);
    }

    /** Taps the named worker's row on the workers tab and waits for the profile's own fetch. */
    void openProfile(String name) throws Exception {
        // Each profile test starts its own server, and tearDown stops it.
        server = new ApiServer().start();
        WorkerListFragment tab = WorkersTabTest.openWorkersTab();
        // Eight rows make up the first page.
        WorkersTabTest.waitForRows(tab, 8);
        ListView list = (ListView) tab.getView().findViewById(R.id.list_view);
        // Selecting row 7 scrolls to the end, which loads the next page to 16 rows.
        list.setSelection(7);
        WorkersTabTest.waitForRows(tab, 16);
        // Only positions 0 to 9 are searched, and every match is clicked, so the name must appear
        // in the first ten rows.
        for (int i = 0; i < 10; i++) {
            // If the name is not found, nothing is clicked and the start below gets no intent.
            if (((Worker) list.getItemAtPosition(i)).name.equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        info = WorkersTabTest.start(WorkerInfoActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        // The profile refreshes its own data after it opens; the asserts must wait for that
        // refresh to end.
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return !info.swipeRefresh.isRefreshing();
            }
        });
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and opens the page it starts, checking which fragment that page shows. */
    MyFragmentActivity page(View tapped, Class<?> fragment) {
        // Taps the view and takes the activity start it recorded.
        tapped.performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        // Every page here is a MyFragmentActivity, told which fragment to show by class name in
        // RootFragment.
        assertEquals(fragment.getName(), intent.getStringExtra("RootFragment"));
        return WorkersTabTest.start(MyFragmentActivity.class, intent);
    }

    static void waitForRows(final MyFragmentActivity page, final int rows) {
        // Waits until the page's list holds exactly rows items; a list that settles at a different
        // count never satisfies this wait.
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount() == rows;
            }
        });
    }

    @Test
    public void theProfileShowsDetailsCertificatesCommentsHistoryAndTheLevelPage() throws Exception {
        openProfile("张桂芳");
        assertEquals("张桂芳", text(info, R.id.user_name));
        assertEquals("编号:1001", text(info, R.id.worker_code));
        assertEquals("金牌护理员", text(info, R.id.user_level));
        // Serving an order now: not bookable.
        assertFalse(info.findViewById(R.id.button).isEnabled());
        assertEquals("服务中", text(info, R.id.button));

        // A blank spacer, then one chip a certificate or department.
        ViewGroup certificates = (ViewGroup) info.findViewById(R.id.worker_skills);
        // The spacer sits at index 0, so the first certificate chip is at index 1 and three
        // certificates give four children.
        assertEquals(4, certificates.getChildCount());
        MyFragmentActivity page = page(certificates.getChildAt(1), CertificateFragment.class);
        assertEquals("护理员证", text(page, R.id.title));

        ViewGroup departments = (ViewGroup) info.findViewById(R.id.service_departments);
        // The same layout holds here: a spacer and two department chips, with the first chip at
        // index 1.
        assertEquals(3, departments.getChildCount());
        TextView cardiology = (TextView) departments.getChildAt(1);
        // The chip's text is the department name followed by an opening parenthesis and more text.
        assertTrue(cardiology.getText().toString().startsWith("心血管内科("));
        page = page(cardiology, ServiceHistoryFragment.class);
        waitForRows(page, 2);
        ListView history = (ListView) page.findViewById(R.id.list_view);
        // Builds row 0 straight from the adapter, without a convert view.
        View row = history.getAdapter().getView(0, null, history);
        // The date line joins the start and end dates with 至.
        assertEquals("2024-03-01 至 2024-03-21", ((TextView) row.findViewById(R.id.date)).getText().toString());
        // The profession line joins the hospital, the department and the day count into one
        // string.
        assertEquals("北京协和医院心血管内科共20天", ((TextView) row.findViewById(R.id.profession)).getText().toString());

        // Tapping the info area opens the comment list.
        page = page(info.findViewById(R.id.worker_info), CommentListFragment.class);
        waitForRows(page, 2);
        ListView comments = (ListView) page.findViewById(R.id.list_view);
        row = comments.getAdapter().getView(0, null, comments);
        // The commenter appears as a mobile number with its middle digits masked.
        assertEquals("136****4444", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("专业细心，推荐", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("评价", text(page, R.id.title));

        info.findViewById(R.id.level_title).performClick();
        Intent level = shadowOf(info).getNextStartedActivity();
        assertEquals(WebPageFragment.class.getName(), level.getStringExtra("RootFragment"));
        // The level page is a web page fragment whose URL ends with #4.
        assertTrue(level.getStringExtra("url").endsWith("#4"));
    }

    @Test
    public void bookingAsksALoggedOutUserToLogInThenOpensTheFormWithThisWorker() throws Exception {
        openProfile("李秀英");
        // This worker is not serving an order, so the button is enabled.
        assertTrue(info.findViewById(R.id.button).isEnabled());
        info.findViewById(R.id.button).performClick();
        Intent login = shadowOf(info).getNextStartedActivity();
        // A logged-out user is sent to login first.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ((MyApp) info.getApplication()).login(User.parse(server.getState().userJson(ApiServerRule.SEED_MOBILE)));
        shadowOf(info).receiveResult(login, Activity.RESULT_OK, null);
        // That result alone makes the profile go on to open the order form.
        Intent form = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderInputActivity.class.getName(), form.getComponent().getClassName());
        BookingParams booking = (BookingParams) form.getSerializableExtra("order_creater");
        // The booking carries the profile's worker and the selected city.
        assertEquals("1002", booking.getWorker().worker_id);
        assertEquals("110100", booking.getCity().getId());
    }
}
