/*
 * Searches care workers by name within the booking's city, time range and hospital, keeps a
 * recent-search history and pages through the results. search stores the keyword in the history
 * and posts a WorkerListRequest without a page number. loadNextPage asks for the page after the
 * last one received. onResponse replaces or extends the shared workers list and switches between
 * the list, empty and error views. The history is loaded from preferences in onCreate and saved
 * back in onDestroy, and the event bus registration spans those same two calls.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.PageParam;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.WorkerListRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.adapter.WorkerListAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

public class WorkerSearchActivity extends BaseActivity {

	LayoutInflater inflater;

	private Place place;
	BookingParams orderCreator;
	String keyword;

	EditText searchInput;
	ImageButton clearButton;

	View historyPanel;
	BaseAdapter historyAdapter;

	View emptyView, errorView;

	SwipeRefreshLayout swipeRefresh;
	ListView resultList;
	private View footerView;

	private boolean loadingMore = false;
	/**
	 * Shared with the adapter; onResponse changes it in place, and notifyDataSetChanged then
	 * updates the list.
	 */
	private final ArrayList<Worker> workers = new ArrayList<Worker>();

	WorkerListAdapter adapter;

	/**
	 * Recent keywords, oldest first and newest last, capped at five by search.
	 */
	final ArrayList<String> searchHistory = new ArrayList<String>();

	private PageParam pageParam;

	/**
	 * Blank keywords are ignored. A repeated keyword moves to the end, and a sixth entry evicts
	 * the oldest. For example, [a,b,c,d,e] plus f gives [b,c,d,e,f], and [a,b,c,d,e] plus b gives
	 * [a,c,d,e,b].
	 */
	void search(String keyword) {
		if (!StringUtils.isEmpty(keyword)) {
			int index = -1;
			// The loop scans the whole list, so when duplicates exist the last matching index is
			// the one removed.
			for (int i = 0; i < searchHistory.size(); i++) {
				if (keyword.equals(searchHistory.get(i))) {
					index = i;
				}
			}
			if (index > -1) {
				searchHistory.remove(index);
			}

			searchHistory.add(keyword);
			if (searchHistory.size() > 5) {
				searchHistory.remove(0);
			}
			hideKeyboard();
			historyPanel.setVisibility(View.GONE);
			searchInput.clearFocus();

			// The keyword is stored so loadNextPage repeats the same name filter.
			this.keyword = keyword;
			swipeRefresh.setRefreshing(true);
			// No page is added, so onResponse sees whatever page the server returns and treats
			// currentPage 1 as a fresh result set.
			WorkerListRequest request = new WorkerListRequest();
			if (place != null) {
				request.addCityId(place.getId());
			}
			// Each filter is added only when the booking has it, so a missing time or hospital
			// widens the search.
			if (orderCreator.getStartTime() != null) {
				request.addStartTime(DateUtil.formatCalendarDate(orderCreator.getStartTime()));
			}
			if (orderCreator.getEndTime() != null) {
				request.addEndTime(DateUtil.formatCalendarDate(orderCreator.getEndTime()));
			}
			if (orderCreator.getHospital() != null) {
				request.addHospitalId(orderCreator.getHospital().getId());
			}
			request.addName(this.keyword);
			EventBus.getInstance().post(request);
		}
	}

	public void loadNextPage() {
		// Nothing loads before the first successful response, while a load is in progress, or once
		// currentPage equals pageCount; for example, page 2 of 5 requests page 3.
		if (!loadingMore && pageParam != null && pageParam.currentPage != pageParam.pageCount) {
			loadingMore = true;
			// The footer is added as non-selectable and is removed in onResponse while loadingMore
			// is still set.
			resultList.addFooterView(footerView, null, false);
			WorkerListRequest request = new WorkerListRequest();
			if (place != null) {
				request.addCityId(place.getId());
			}
			if (orderCreator.getStartTime() != null) {
				request.addStartTime(DateUtil.formatCalendarDate(orderCreator.getStartTime()));
			}
			if (orderCreator.getEndTime() != null) {
				request.addEndTime(DateUtil.formatCalendarDate(orderCreator.getEndTime()));
			}
			if (orderCreator.getHospital() != null) {
				request.addHospitalId(orderCreator.getHospital().getId());
			}
			request.addName(keyword);
			request.addPage(pageParam.currentPage + 1);
			EventBus.getInstance().post(request);
		}
	}

	@Override
	public void onResponse(Event event) {
		if (event instanceof WorkerListRequest) {
			if (event.getResultCode() == ResultCode.OK) {
				// pageParam is replaced on every successful response, so paging continues from the
				// most recently received page.
				pageParam = ((WorkerListRequest) event).getPageParam();
				ArrayList<Worker> workers = ((WorkerListRequest) event).getWorkers();
				// Page 1 clears the list and chooses between the list view and the empty view;
				// later pages only append.
				if (pageParam.currentPage == 1) {
					this.workers.clear();
					if (workers.size() == 0) {
						swipeRefresh.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						errorView.setVisibility(View.GONE);
					} else {
						swipeRefresh.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);
					}
				}
				this.workers.addAll(workers);
				adapter.notifyDataSetChanged();
			} else {
				// A failure with nothing on screen switches to the error view; with results
				// already shown, only a toast appears.
				if (this.workers.size() == 0) {
					swipeRefresh.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.show(this, event.getMessage());
				}
			}
			// loadingMore decides which indicator to stop: the footer for a next-page load, or the
			// swipe spinner for a new search.
			if (loadingMore) {
				loadingMore = false;
				resultList.removeFooterView(footerView);
			} else {
				swipeRefresh.setRefreshing(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worker_search);

		EventBus.getInstance().register(this);
		inflater = LayoutInflater.from(this);
		orderCreator = (BookingParams) getIntent().getSerializableExtra("order_creater");
		place = PrefsStore.getSelectedCity(this);

		ArrayList<String> searchHistory = PrefsStore.getSearchHistory(this);
		// A null saved history leaves the list empty.
		if (searchHistory != null) {
			this.searchHistory.addAll(searchHistory);
		}

		clearButton = (ImageButton) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new WorkerSearchClearClickListener(this));

		searchInput = (EditText) findViewById(R.id.input);
		searchInput.addTextChangedListener(new WorkerSearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new WorkerSearchEditorActionListener(this));

		findViewById(R.id.search_button).setOnClickListener(new WorkerSearchSubmitClickListener(this));
		searchInput.setOnClickListener(new WorkerSearchHistoryToggleClickListener(this));

		historyPanel = findViewById(R.id.history_panel);
		ListView historyList = (ListView) historyPanel.findViewById(R.id.history_list);
		historyAdapter = new WorkerSearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new WorkerSearchHistoryItemClickListener(this));
		// The history panel starts hidden when there is no saved history.
		if (this.searchHistory.size() == 0) {
			historyPanel.setVisibility(View.GONE);
		}

		historyPanel.findViewById(R.id.clear_history).setOnClickListener(new WorkerSearchHistoryClearClickListener(this));
		historyPanel.findViewById(R.id.close).setOnClickListener(new WorkerSearchCloseClickListener(this));
		historyPanel.setOnClickListener(new WorkerSearchCancelClickListener(this));

		emptyView = findViewById(R.id.empty_view);
		errorView = findViewById(R.id.error_view);
		errorView.findViewById(R.id.retry_button).setOnClickListener(new WorkerSearchResetClickListener(this));

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Pull-to-refresh gestures are disabled; the layout's spinner is still driven by
		// setRefreshing during searches.
		swipeRefresh.setEnabled(false);

		resultList = (ListView) findViewById(R.id.list_view);

		adapter = new WorkerListAdapter(this, workers);
		footerView = inflater.inflate(R.layout.loading_view, resultList, false);
		// The footer is added before setAdapter and removed right after, because older ListView
		// versions accept later footers only if one existed when the adapter was set.
		resultList.addFooterView(footerView);
		resultList.setAdapter(adapter);
		resultList.removeFooterView(footerView);
		resultList.setOnTouchListener(new WorkerSearchTouchListener(this));
		resultList.setOnItemClickListener(new WorkerSearchItemClickListener(this));
		resultList.setOnScrollListener(new WorkerSearchScrollListener(this));

		setBackButton();
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(this);

		// History is saved on destroy, so this session's keywords show up the next time the screen
		// opens.
		PrefsStore.saveSearchHistory(this, searchHistory);

		super.onDestroy();
	}
}
