/*
 * Shows the user's account panel and routes its row clicks to other screens. On each resume, the
 * cached user from MyApp is drawn first. A UserRequest is then posted on the EventBus, and
 * onResponse redraws the panel with the server's copy. showUser is the one place that fills the
 * panel, either for a user or for nobody. checkLogin gates the account rows, and the bus
 * registration lasts from onAttach to onDetach.
 */
package com.cydaza.yihu.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.activity.FeedbackActivity;
import com.cydaza.yihu.ui.activity.GuideActivity;
import com.cydaza.yihu.ui.activity.LoginActivity;
import com.cydaza.yihu.ui.activity.PatientListActivity;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.cydaza.yihu.ui.invoice.AboutFragment;
import com.cydaza.yihu.ui.invoice.CouponFragment;
import com.cydaza.yihu.ui.invoice.InvoiceListFragment;
import com.cydaza.yihu.ui.invoice.WalletFragment;

/**
 * MainActivity's third tab: the user's mobile, order counts, usable coupons and wallet money, and a
 * row for each of the user's screens. The user's own screens send a logged-out user to
 * LoginActivity first. The figures are fetched again each time the tab shows.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private MyApp app;

    private TextView mobileView;

    private TextView orderCountsView;

    private TextView walletView;

    private TextView couponView;

    private View loginRow;

    private View logoutRow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDetach, so responses arrive only while the fragment is
        // attached.
        EventBus.getInstance().register(this);
        // app is set here, before onResume and onClick use it.
        this.app = (MyApp) activity.getApplication();
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null result from the base class is reused as is, so the views and listeners below
        // are set up only on the first pass.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, container, false);
            setTitleText("个人中心");
            mobileView = (TextView) findViewById(R.id.user_mobile);
            orderCountsView = (TextView) findViewById(R.id.order_counts);
            walletView = (TextView) findViewById(R.id.wallet_balance);
            couponView = (TextView) findViewById(R.id.coupon_count);
            loginRow = findViewById(R.id.login_row);
            logoutRow = findViewById(R.id.logout_row);

            // Each id here has a matching case in onClick; a row left out of this array would
            // never respond.
            int[] rows = {R.id.login_row, R.id.order_row, R.id.wallet_row, R.id.coupon_row,
                    R.id.invoice_row, R.id.patients_row, R.id.intro_row, R.id.feedback_row,
                    R.id.about_row, R.id.logout_row};
            for (int row : rows) {
                findViewById(row).setOnClickListener(this);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserInfo may give null, which showUser draws as logged out.
        User user = app.getUserInfo();
        // The cached copy is drawn at once, so the panel never waits on the network.
        showUser(user);
        if (user != null) {
            // Nothing is posted for a logged-out user, so the panel stays in its logged-out state.
            EventBus.getInstance().post(new UserRequest(user.getUid(), user.getToken()));
        }
    }

    @Override
    public void onResponse(Event event) {
        // A failed fetch is ignored, leaving whatever showUser drew last.
        if (event instanceof UserRequest && event.getResultCode() == ResultCode.OK) {
            showUser(((UserRequest) event).getUser());
        }
    }

    private void showUser(User user) {
        if (user != null) {
            // Requires getOrder() and getWallet() to be non-null whenever user is non-null.
            User.Order order = user.getOrder();
            mobileView.setText(user.getMobile());
            // E.g. counts 1, 0 and 2 give the three labels followed by 1, 0 and 2, with two spaces
            // between the groups.
            orderCountsView.setText("待支付" + order.wait_pay + "  服务中" + order.in_service
                    + "  待评价" + order.wait_evaluate);
            // E.g. money 12.5 is shown as ￥12.50.
            walletView.setText("￥" + DateUtil.formatTwoDecimals(user.getWallet().money));
            couponView.setText(user.getCouponUsableNum() + "张可用");
            // Only one of the login and logout rows is visible at a time.
            loginRow.setVisibility(View.GONE);
            logoutRow.setVisibility(View.VISIBLE);
        } else {
            mobileView.setText("未登录");
            orderCountsView.setText("");
            walletView.setText("");
            couponView.setText("");
            loginRow.setVisibility(View.VISIBLE);
            logoutRow.setVisibility(View.GONE);
        }
    }

    /** True when a user is logged in; otherwise LoginActivity is opened. */
    private boolean checkLogin() {
        if (app.isLoggedIn()) {
            return true;
        }
        // Returning false keeps the caller from opening its screen.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_row:
                // Called only for its side effect, so a click by a logged-in user does nothing.
                checkLogin();
                break;
            case R.id.order_row:
                if (checkLogin()) {
                    startRootFragment(OrderListFragment.class.getName(), null);
                }
                break;
            case R.id.wallet_row:
                if (checkLogin()) {
                    startRootFragment(WalletFragment.class.getName(), null);
                }
                break;
            case R.id.coupon_row:
                if (checkLogin()) {
                    startRootFragment(CouponFragment.class.getName(), null);
                }
                break;
            case R.id.invoice_row:
                if (checkLogin()) {
                    startRootFragment(InvoiceListFragment.class.getName(), null);
                }
                break;
            case R.id.patients_row:
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), PatientListActivity.class);
                    intent.putExtra(" edit_patients", true);
                    startActivity(intent);
                }
                break;
            // The intro, feedback and about rows open without a login check.
            case R.id.intro_row:
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
            case R.id.feedback_row:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.about_row:
                startRootFragment(AboutFragment.class.getName(), null);
                break;
            case R.id.logout_row:
                app.logout();
                // Resets the panel at once rather than waiting for the next onResume.
                showUser(null);
                break;
        }
    }
}
