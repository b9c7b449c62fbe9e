/*
 * Shows the logged-in user's coupons with pull-to-refresh, switching between the list, an empty
 * view and an error view. The fragment registers on the EventBus on attach and unregisters on
 * detach, and holds the application object in between. onRefresh posts a CouponRequest built from
 * the user's uid, token and selected city. onResponse copies the returned coupons into the list
 * the adapter was given and picks which view to show. Loading starts by itself on resume only when
 * a user is logged in and the list is empty.
 */
package com.cydaza.yihu.ui.invoice;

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
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.request.CouponRequest;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.adapter.CouponAdapter;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class CouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MyApp app;
    private CouponAdapter adapter;
    /**
     * Created once and handed to CouponAdapter in onCreateView, so responses refill it in place
     * instead of replacing it.
     */
    private final ArrayList<Coupon> coupons;
    View emptyView;
    View errorView;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;

    public CouponFragment() {
        this.coupons = new ArrayList<>();
    }

    @Override
    public void onResponse(Event e) {
        if (e instanceof CouponRequest) {
            if (e.getResultCode() == ResultCode.OK) {
                ArrayList<Coupon> coupons = ((CouponRequest) e).getCoupons();
                this.coupons.clear();
                this.coupons.addAll(coupons);
                this.adapter.notifyDataSetChanged();
                // Exactly one of the three views is visible after each response. An OK result with
                // zero coupons shows the empty view, an OK result with coupons shows the list, and
                // any other result code shows the error view.
                if (this.coupons.size() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.errorView.setVisibility(View.GONE);
                    this.listView.setVisibility(View.GONE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                    this.errorView.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                }
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            }
            // Stops the spinner whatever the outcome.
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getInstance().register(this);
        this.app = (MyApp) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
            this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
            this.refreshLayout.setOnRefreshListener(this);
            this.listView = (ListView) findViewById(R.id.list_view);
            this.adapter = new CouponAdapter(getActivity(), this.coupons);
            this.listView.setAdapter(this.adapter);
            this.emptyView = findViewById(R.id.empty_view);
            this.errorView = findViewById(R.id.error_view);
            // The error view's retry button uses RetryClickListener, which restores the views and
            // reloads. The empty view's action button gets an EmptyRetryClickListener.
            this.emptyView.findViewById(R.id.btn_empty_action).setOnClickListener(new EmptyRetryClickListener(this));
            this.errorView.findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener(this));
            setTitleText("优惠券");
            setBackButton();
            setRightImageButton(R.drawable.icon_help, new CouponHelpClickListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        // Cleared so the fragment drops the application once detached. onRefresh and onResume
        // dereference it, so they must not run after this.
        this.app = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Expects a logged-in user, because the uid and token come from app.getUserInfo().
        String cityId = PrefsStore.getSelectedCity(this.app.getApplicationContext()).getId();
        // Without a selected city the default city code is sent
        EventBus.getInstance().post(new CouponRequest(this.app.getUserInfo().getUid(), this.app.getUserInfo().getToken(), (cityId == null || cityId.equals("")) ? "110100" : cityId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads for a logged-out user, and a filled list is not reloaded on return.
        if (this.app.isLoggedIn() && this.coupons.size() == 0) {
            this.refreshLayout.post(new CouponRefreshTask(this));
        }
    }
}
