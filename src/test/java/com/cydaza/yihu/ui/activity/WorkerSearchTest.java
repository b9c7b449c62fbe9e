/*
 * Drives the worker search screen, opened from the workers tab's search bar, against a server the
 * test starts. It covers searching, the keyword history, opening a result, and paging. The server,
 * tab and search fields are shared by the helpers: openSearch needs tab to be set, and find needs
 * search. A search runs either from the search button or from the keyboard's search action, and
 * every wait checks the adapter's count. The history keeps five keywords: a repeated keyword moves
 * to the newest place instead of appearing twice, and the oldest is dropped.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.ui.appointment.WorkerListFragment;
import com.cydaza.yihu.ui.appointment.WorkersTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.server.ApiServer;

/** Worker search, opened from the workers tab's search bar, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkerSearchTest {
    ApiServer server;
    WorkerListFragment tab;
    WorkerSearchActivity search;

    @After
    public void tearDown() {
        // Passes the server to the workers tab's shared teardown.
        WorkersTabTest.stopAll(server);
    }

    void openSearch() {
        // Tapping the search bar starts the search screen, which is then built from the recorded
        // intent.
        tab.getView().findViewById(R.id.voice_search_layout).performClick();
        search = WorkersTabTest.start(WorkerSearchActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    /** Types the keyword, presses the keyboard's search key and waits for the rows. */
    void find(String keyword, final int rows) {
        search.searchInput.setText(keyword);
        // Simulates the keyboard's search key instead of the button.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // Both conditions are checked, so a count left over from the previous search
                // cannot pass before the new search ends.
                return !search.swipeRefresh.isRefreshing() && search.adapter.getCount() == rows;
            }
        });
    }

    @Test
    public void searchByNameShowsResultsKeepsFiveKeywordsAndClears() throws Exception {
        server = new ApiServer().start();
        tab = WorkersTabTest.openWorkersTab();
        WorkersTabTest.waitForRows(tab, 8);
        openSearch();
        // The history panel stays hidden before any search.
        assertEquals(View.GONE, search.historyPanel.getVisibility());

        search.searchInput.setText("华");
        // The clear button appears as soon as text is typed.
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        search.findViewById(R.id.search_button).performClick();
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return search.adapter.getCount() == 2;
            }
        });
        find("不存在", 0);
        // A search with no hits shows the empty view and hides the list's refresh layout.
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(View.GONE, search.swipeRefresh.getVisibility());
        find("桂", 2);
        // A later search with hits shows the refresh layout again.
        assertEquals(View.VISIBLE, search.swipeRefresh.getVisibility());
        find("国", 1);
        find("芳", 1);
        find("桂", 2);
        // Searching 桂 again removes its earlier entry and adds it at the end, so the order is 华,
        // 不存在, 国, 芳, 桂.
        assertEquals(Arrays.asList("华", "不存在", "国", "芳", "桂"), search.searchHistory);
        // A sixth distinct keyword drops 华, the oldest entry.
        find("李", 1);

        // The history is kept when the screen closes; it opens newest first.
        WorkersTabTest.STARTED.remove(WorkersTabTest.STARTED.size() - 1).pause().stop().destroy();
        openSearch();
        search.searchInput.performClick();
        // The reopened screen shows the stored history when the input is tapped.
        assertEquals(View.VISIBLE, search.historyPanel.getVisibility());
        assertEquals(5, search.historyAdapter.getCount());
        // Newest first gives 李, 桂, 芳, 国, 不存在.
        assertEquals("李", search.historyAdapter.getItem(0));
        assertEquals("不存在", search.historyAdapter.getItem(4));

        ((ListView) search.findViewById(R.id.history_list)).performItemClick(null, 2, 2);
        // Position 2 in that order is 芳.
        assertEquals("芳", search.searchInput.getText().toString());
        // Picking a history entry fills the input, hides the panel and searches.
        assertEquals(View.GONE, search.historyPanel.getVisibility());
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return search.adapter.getCount() == 1;
            }
        });
        // The search on 芳 returns a single worker.
        assertEquals("张桂芳", search.adapter.getWorker(0).name);

        search.resultList.performItemClick(null, 0, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(WorkerInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a result opens the profile with that worker in the intent.
        assertEquals("1001", ((Worker) profile.getSerializableExtra("worker")).worker_id);

        search.findViewById(R.id.clear_button).performClick();
        assertEquals("", search.searchInput.getText().toString());
        // Clearing the input also hides the clear button.
        assertEquals(View.GONE, search.clearButton.getVisibility());

        search.searchInput.performClick();
        search.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, search.historyPanel.getVisibility());
        assertEquals(0, search.searchHistory.size());
        search.searchInput.performClick();
        // With the history empty, tapping the input no longer shows the panel.
        assertEquals(View.GONE, search.historyPanel.getVisibility());

        // Nine workers' names hold 兰: scrolling to the end brings the second page.
        find("兰", 8);
        // Selecting the last of the first eight rows loads the next page.
        search.resultList.setSelection(7);
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // A count of 9 with the footer removed shows that paging has ended.
                return search.adapter.getCount() == 9 && search.resultList.getFooterViewsCount() == 0;
            }
        });
    }
}
