/*
 * Drives the workers tab from the app's launch, with an ApiServer that each test starts itself;
 * the failure test starts it only after requests have failed. The static helpers record every
 * activity they build in STARTED, so stopAll can destroy them all and stop the server after each
 * test. Tests click the tab's bar buttons, pick rows in the popups those buttons open, and wait on
 * the adapter's row count together with the refresh spinner. Holding the server state's monitor
 * keeps a reply pending, so a test can act while a page or config is still on its way.
 */
package com.cydaza.yihu.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.ui.activity.FirstActivity;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.activity.WorkerSearchActivity;
import com.qoo.common.view.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

/** The workers tab (WorkerListFragment) from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTabTest {
    /**
     * Public and static so other tests can share start and stopAll; emptied by stopAll.
     */
    public static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

    /**
     * Null until a test starts it, and stopAll skips a null server.
     */
    ApiServer server;
    WorkerListFragment tab;

    @After
    public void tearDown() {
        stopAll(server);
    }

    /** Destroys the activities the test started, so none stays registered on the bus, and stops the server. */
    public static void stopAll(ApiServer server) {
        // Destroyed in the order they were started.
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
        if (server != null) {
            server.stop();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Every activity built here is recorded for stopAll.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(c);
        return c.get();
    }

    /** The launcher screen until it opens MainActivity, then MainActivity's workers tab. */
    public static WorkerListFragment openWorkersTab() throws InterruptedException {
        FirstActivity first = start(FirstActivity.class, null);
        Intent next = null;
        // Up to 100 rounds of 100 ms of looper time, with a 20 ms real sleep each so the server
        // thread can answer; next stays null if the splash starts nothing.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(first).getNextStartedActivity();
        }
        MainActivity main = start(MainActivity.class, next);
        // The tab click and the idle let the fragment transaction commit before it is looked up.
        main.findViewById(R.id.attend_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WorkerListFragment) main.getSupportFragmentManager().findFragmentByTag("Attendant");
    }

    /** Waits until the list holds n rows and the spinner has stopped. */
    public static void waitForRows(final WorkerListFragment tab, final int n) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // The count alone can match before the spinner stops, so both are required.
                return tab.adapter.getCount() == n && !tab.refreshLayout.isRefreshing();
            }
        });
    }

    static List<String> names(WorkerListFragment tab) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            names.add(tab.adapter.getWorker(i).name);
        }
        return names;
    }

    View view(int id) {
        return tab.getView().findViewById(id);
    }

    /** Taps a bar button and returns its popup's content. */
    View open(int button) {
        view(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A cell of the city popup's first row. */
    View city(int cell) {
        // Each call opens the city popup anew and takes the cell from the first child of its grid.
        return ((ViewGroup) open(R.id.searchbar_item1).findViewById(R.id.place_grid)).getChildAt(0).findViewById(cell);
    }

    static void pick(View content, int listId, int position) {
        ListView list = (ListView) content.findViewById(listId);
        // Builds a fresh row view for the position and passes the position as the item id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The count badge left of the filter button's arrow: img_filter_num_N, or none (0). */
    int filterCount() {
        // Index 0 of the compound drawables is the left one.
        Drawable count = ((Button) view(R.id.searchbar_item5)).getCompoundDrawables()[0];
        // Relies on the badge resources having consecutive ids: one made from img_filter_num_1
        // gives 1 - 1 + 1 = 1, and img_filter_num_2 gives 2.
        return count == null ? 0 : shadowOf(count).getCreatedFromResId() - R.mipmap.img_filter_num_1 + 1;
    }

    void startTab() throws Exception {
        // Started before the tab opens so its first requests are answered; the first page holds 8
        // rows.
        server = new ApiServer().start();
        tab = openWorkersTab();
        waitForRows(tab, 8);
    }

    @Test
    public void theTabListsWorkersPagesOnScrollAndRefreshes() throws Exception {
        // A new version: the coach marks show once over the tab, one page a tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.cydaza.yihu").versionCode = 2;
        startTab();
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View marks = hint.getContentView();
        assertEquals(View.VISIBLE, marks.findViewById(R.id.list_tags).getVisibility());
        // Two taps bring the view pager into view, and a third closes the popup.
        marks.performClick();
        marks.performClick();
        assertEquals(View.VISIBLE, marks.findViewById(R.id.view_pager).getVisibility());
        marks.performClick();
        assertFalse(hint.isShowing());

        assertEquals("北京市", ((Button) view(R.id.searchbar_item1)).getText().toString());
        // Nearest first from the device's position, with the distance shown.
        assertEquals("吴志刚", tab.adapter.getWorker(0).name);
        assertNotNull(tab.adapter.getWorker(0).distance);

        ListView list = (ListView) view(R.id.list_view);
        // Scrolling to row 7, the last of the first page, loads the next page, for 16 rows.
        list.setSelection(7);
        waitForRows(tab, 16);
        // The loading footer is gone once the page has arrived.
        assertEquals(0, list.getFooterViewsCount());

        list.setSelection(0); // pulled down from the top
        // A refresh drops back to the first page of 8 rows.
        tab.onRefresh();
        waitForRows(tab, 8);
        assertEquals("吴志刚", tab.adapter.getWorker(0).name);
    }

    @Test
    public void cityHospitalAndDatesNarrowTheList() throws Exception {
        startTab();
        View beijing = city(R.id.textview1);
        // The current city's cell is marked as selected.
        assertTrue(beijing.isSelected());
        ((View) beijing.getParent()).findViewById(R.id.textview2).performClick();
        waitForRows(tab, 2);
        assertEquals("上海市", ((Button) view(R.id.searchbar_item1)).getText().toString());
        assertTrue(names(tab).contains("林建军"));
        // Choosing the first city again restores the full first page.
        city(R.id.textview1).performClick();
        waitForRows(tab, 8);

        // Area 东城区 leaves one hospital: 北京协和医院, whose workers are 张桂芳, 李秀英 and 吴志刚.
        View hospitals = open(R.id.searchbar_item2);
        // Picking area index 1 leaves a single hospital to choose.
        pick(hospitals, R.id.sliding_area_list, 1);
        assertEquals(1, ((ListView) hospitals.findViewById(R.id.sliding_date_list)).getAdapter().getCount());
        pick(hospitals, R.id.sliding_date_list, 0);
        waitForRows(tab, 3);
        assertEquals("北京协和医院", ((Button) view(R.id.searchbar_item2)).getText().toString());

        // Today to 5 days on: 张桂芳 is serving an order then and 吴志刚 is busy.
        open(R.id.searchbar_item3).findViewById(R.id.done).performClick();
        waitForRows(tab, 1);
        assertEquals("李秀英", tab.adapter.getWorker(0).name);
        assertTrue(((TextView) view(R.id.service_time_text)).getText().toString().endsWith("共5天"));

        // The clear button resets the hospital, and the button shows its default label again.
        open(R.id.searchbar_item2).findViewById(R.id.dateselect_button_clear).performClick();
        waitForRows(tab, 8);
        assertEquals("服务医院", ((Button) view(R.id.searchbar_item2)).getText().toString());
    }

    @Test
    public void sortAndFiltersReorderAndNarrowTheListAndResetClearsThem() throws Exception {
        startTab();
        // Sorted by level while the next page is on its way: that page is dropped, the spinner stops.
        ListView list = (ListView) view(R.id.list_view);
        // While the lock is held the next page cannot arrive, so the loading footer appears at
        // position 8, and the sort is changed meanwhile.
        synchronized (server.getState()) {
            list.setSelection(7);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getFooterViewsCount());
            assertFalse("the loading row is no worker to open", list.getAdapter().isEnabled(8));
            pick(open(R.id.searchbar_item4), R.id.list_view, 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The delayed page is dropped, leaving only the re-sorted first page.
        waitForRows(tab, 8);
        assertEquals("等级最高", ((Button) view(R.id.searchbar_item4)).getText().toString());
        assertEquals("张桂芳", tab.adapter.getWorker(0).name); // level 4, before 周桂兰 of level 4 and a higher price
        assertEquals(0, list.getFooterViewsCount());

        pick(open(R.id.searchbar_item4), R.id.list_view, 3);
        waitForRows(tab, 8);
        assertEquals("价钱最低", ((Button) view(R.id.searchbar_item4)).getText().toString());
        assertEquals("孙丽娟", tab.adapter.getWorker(0).name);
        // Prices must not decrease from each row to the next; equal prices pass.
        for (int i = 1; i < 8; i++) {
            assertTrue(tab.adapter.getWorker(i - 1).price <= tab.adapter.getWorker(i).price);
        }
        assertEquals(0, filterCount());

        // One filter chosen, so the badge shows 1.
        pick(open(R.id.searchbar_item5), R.id.sliding_date_list, 2);
        waitForRows(tab, 8);
        for (String name : names(tab)) {
            assertFalse(name, name.equals("王建华") || name.equals("赵国强") || name.equals("吴志刚"));
        }
        assertEquals(1, filterCount());

        View filters = open(R.id.searchbar_item5);
        // A second filter group narrows the list to 2 rows, and the badge shows 2.
        pick(filters, R.id.sliding_area_list, 2);
        pick(filters, R.id.sliding_date_list, 4);
        waitForRows(tab, 2);
        assertEquals("张桂芳", tab.adapter.getWorker(0).name);
        assertEquals(2, filterCount());

        open(R.id.searchbar_item5).findViewById(R.id.dateselect_button_clear).performClick();
        waitForRows(tab, 8);
        assertEquals(0, filterCount());
    }

    @Test
    public void anotherCitysConfigOnItsWayOverATabSwitchLeavesNoLoadingDialogUp() throws Exception {
        startTab();
        Activity main = tab.getActivity();
        // The lock keeps the new city's config pending while the tab is left and reopened.
        synchronized (server.getState()) {
            ((View) city(R.id.textview1).getParent()).findViewById(R.id.textview2).performClick(); // 上海市
            main.findViewById(R.id.home_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.attend_tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForRows(tab, 2);
        // Every shown dialog is checked, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void anEmptyResultShowsTheEmptyView() throws Exception {
        startTab();
        // This filter first leaves 3 rows; combining it with the second group leaves none.
        pick(open(R.id.searchbar_item5), R.id.sliding_date_list, 1);
        waitForRows(tab, 3);
        View filters = open(R.id.searchbar_item5);
        pick(filters, R.id.sliding_area_list, 2);
        pick(filters, R.id.sliding_date_list, 4);
        waitForRows(tab, 0);
        // With no rows, the empty view replaces the refresh layout.
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(View.GONE, tab.refreshLayout.getVisibility());
    }

    @Test
    public void failedRequestsShowTheErrorViewsAndRetryLoads() throws Exception {
        // No server is running yet, so the tab's first requests fail.
        tab = openWorkersTab();
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return tab.errorView.getVisibility() == View.VISIBLE;
            }
        });
        // The failed config request leaves config null.
        assertNull(tab.config);
        // An address picked with no city chosen: the workers are asked for without one.
        MyPoiItem place = new MyPoiItem();
        place.title = "王府井大街";
        // Request code 4 with the place under "my_poi_item" is the result the tab takes as a
        // picked address.
        tab.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("my_poi_item", place));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务地址: 王府井大街", ((TextView) view(R.id.span_location)).getText().toString());

        view(R.id.voice_search_layout).performClick();
        // The search screen is built from the intent the tab started, and recorded for stopAll.
        final WorkerSearchActivity search = start(WorkerSearchActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.input)).setText("张");
        search.findViewById(R.id.search_button).performClick();
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return search.findViewById(R.id.error_view).getVisibility() == View.VISIBLE;
            }
        });

        // Starting the server now lets the retries succeed; tearDown stops it through the field.
        server = new ApiServer().start();
        search.findViewById(R.id.retry_button).performClick();
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return ((ListView) search.findViewById(R.id.list_view)).getAdapter().getCount() == 1;
            }
        });
        assertEquals("张桂芳", ((Worker) ((ListView) search.findViewById(R.id.list_view)).getItemAtPosition(0)).name);

        // The tab's retry loads the config and the first page, and the city label returns.
        view(R.id.retry).performClick();
        waitForRows(tab, 8);
        assertEquals(View.GONE, tab.errorView.getVisibility());
        assertEquals("北京市", ((Button) view(R.id.searchbar_item1)).getText().toString());
    }
}
