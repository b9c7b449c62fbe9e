/*
 * Screen that shows the user's orders in a pull-to-refresh list with paging. Requests are posted
 * on the EventBus, and results come back through onResponse, which fills the shared `orders` list
 * and tells the adapter. Pull-to-refresh and the load-more footer never run together: each is
 * started only when the other is idle. The first refresh is triggered automatically on every
 * resume.
 */
package com.cydaza.yihu.ui.appointment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.PageParam;
import com.cydaza.yihu.request.OrderListRequest;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Read by OrderRefreshStarter, so not private.
	 */
	SwipeRefreshLayout refreshLayout;
	OrderListAdapter adapter;
	private ListView listView;
	private View footerView;
	private MyApp app;
	Config config;
	/**
	 * Stays null until the first successful response, which blocks loadMore before any page is
	 * known.
	 */
	private PageParam pageParam;
	/**
	 * Set only by loadMore and cleared in onResponse. It tells the response which loading
	 * indicator to turn off.
	 */
	private boolean loadingMore;
	final ArrayList<Order> orders;
	/**
	 * A single listener instance is shared by every row's action button.
	 */
	View.OnClickListener actionClickListener;

	public OrderListFragment() {
		super();
		loadingMore = false;
		orders = new ArrayList<Order>();
		actionClickListener = new OrderActionClickListener(this);
	}

	@Override
	public void onResponse(Event event) {
		if (event instanceof OrderListRequest) {
			if (event.getResultCode() == ResultCode.OK) {
				pageParam = ((OrderListRequest) event).getPageParam();
				ArrayList<Order> items = ((OrderListRequest) event).getOrders();
				// A first-page result replaces the list; a later page is appended. An empty first
				// page also shows a "no orders" toast.
				if (pageParam.currentPage == 1) {
					orders.clear();
					if (items.size() == 0) {
						ToastUtils.show(getActivity(), "暂无订单");
					}
				}
				orders.addAll(items);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(getActivity(), event.getMessage());
			}
			// This runs on both success and failure, so the indicator always stops. After a page
			// load, refresh is re-enabled and the footer removed. After a refresh, the spinner is
			// stopped.
			if (loadingMore) {
				loadingMore = false;
				listView.removeFooterView(footerView);
				refreshLayout.setEnabled(true);
			} else {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Called on every scroll near the end of the list, so its guards stop duplicate requests.
	 * Nothing happens during a refresh, while a page is already loading, before any page is known,
	 * or on the last page. For example, currentPage 2 of pageCount 3 requests page 3.
	 */
	public void loadMore() {
		if (!refreshLayout.isRefreshing()) {
			if (!loadingMore) {
				if ((pageParam != null)
                        && (pageParam.currentPage != pageParam.pageCount)) {
					loadingMore = true;
					// Pull-to-refresh is disabled so a refresh cannot start while a page load is
					// pending.
					refreshLayout.setEnabled(false);
					// Not selectable: the loading row is no order to open.
					listView.addFooterView(footerView, null, false);
					OrderListRequest request = new OrderListRequest(app
							.getUserInfo().getUid(), app.getUserInfo().getToken());
					request.addPage(pageParam.currentPage + 1);
					EventBus.getInstance().post(request);
				}
			}
		}
	}

	public void onAttach(Activity activity) {
		// Registration happens on attach and is removed on detach, so responses are only delivered
		// while the fragment is attached.
		app = (MyApp) activity.getApplication();
		EventBus.getInstance().register(this);
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = PrefsStore.getConfig(getActivity());
		adapter = new OrderListAdapter(this, getActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base class returns an existing root view, it is reused and all setup below is
		// skipped.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order_list,
					container, false);
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
			refreshLayout.setOnRefreshListener(this);
			listView = (ListView) findViewById(R.id.list);
			footerView = inflater.inflate(R.layout.view_list_loading_footer,
					listView, false);
			// Adding the footer before setAdapter makes ListView wrap the adapter so that footers
			// can be added later in loadMore. It is removed immediately so it stays hidden until a
			// page load starts.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			listView.removeFooterView(footerView);
			listView.setOnItemClickListener(new OrderItemClickListener(this));
			listView.setOnScrollListener(new OrderLoadMoreListener(this));
			setTitleText("我的订单");
			setBackButton();
		}
		return rootView;
	}

	public void onDetach() {
		app = null;
		EventBus.getInstance().unregister(this);
		super.onDetach();
	}

	/**
	 * The request has no page added. When the reply reports page 1, the list is replaced. When the
	 * user is not logged in, the spinner is simply stopped.
	 */
	public void onRefresh() {
		if (app.isLoggedIn()) {
			OrderListRequest request = new OrderListRequest(app.getUserInfo()
					.getUid(), app.getUserInfo().getToken());
			EventBus.getInstance().post(request);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	public void onResume() {
		super.onResume();
		// Posting to the layout defers the refresh until the view is ready to show its spinner.
		refreshLayout.post(new OrderRefreshStarter(this));
	}
}
