/*
 * Shows a care worker's profile and lets the user book that worker. The worker and booking
 * parameters come from the intent and are bound to the views on every resume. A resume with no
 * refreshed data posts a WorkerRequest on the event bus, and onResponse stores the returned worker
 * and certificates and rebinds. Booking needs a login: if the user is not logged in, LoginActivity
 * opens, and a RESULT_OK return re-runs startOrder. startOrder puts the freshest worker into the
 * booking parameters and opens the order input screen.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.DisplayUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.model.WorkerCertificate;
import com.cydaza.yihu.request.WorkerRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseActivity;
import com.cydaza.yihu.ui.view.WrapTextViewGroup;
import com.cydaza.yihu.ui.view.WrapViewGroup;

import java.util.ArrayList;

public class WorkerInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the login screen; onActivityResult matches it to resume the booking after
     * login succeeds.
     */
    private static int loginRequestCode = 1;

    private BookingParams orderCreator;
    private Worker worker;
    /**
     * Worker from the latest successful refresh; null until then, and used in place of the
     * intent's worker once set.
     */
    private Worker refreshedWorker;
    private MyApp app;

    SwipeRefreshLayout swipeRefresh;
    /**
     * Certificates from the last successful refresh; the list starts empty, so binds before a
     * refresh leave the qualifications group untouched.
     */
    private ArrayList<WorkerCertificate> certificates = new ArrayList<>();

    /**
     * Users who are not logged in go to login first, and the booking continues from
     * onActivityResult only after a RESULT_OK.
     */
    final void startOrder() {
        if (!app.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        } else {
            // The refreshed copy holds the server's details plus the in_service flag copied from
            // the intent's worker.
            if (refreshedWorker != null) {
                orderCreator.setWorker(refreshedWorker);
            } else {
                orderCreator.setWorker(worker);
            }
            Intent intent = new Intent(this, OrderInputActivity.class);
            intent.putExtra("order_creater", orderCreator);
            startActivity(intent);
        }
    }

    /**
     * Fills the profile views from the given worker. It runs on each resume and each successful
     * refresh, so both wrap groups are emptied before they are refilled. Optional text fields are
     * set only when non-null; otherwise the view keeps whatever text it already had.
     */
    private void bindWorker(Worker w) {
        Glide.with(this).load(w.pic).centerCrop().placeholder(R.drawable.ic_user_white_48).into((CircleImageView)findViewById(R.id.worker_image));
        ((TextView) findViewById(R.id.user_name)).setText(w.name);
        ((TextView) findViewById(R.id.worker_code)).setText("编号:" + w.worker_id);
        ((TextView) findViewById(R.id.worker_price)).setText("" + w.price);
        if (w.level_name != null) {
            ((TextView) findViewById(R.id.user_level)).setText(w.level_name);
        }
        if (w.level_des != null) {
            ((TextView) findViewById(R.id.user_level_des)).setText(w.level_des);
        }
        ((TextView) findViewById(R.id.user_xb)).setText(w.gender);
        ((TextView) findViewById(R.id.user_height)).setText(w.height + "cm");
        ((TextView) findViewById(R.id.user_weight)).setText(w.weight + "kg");

        Button actionButton = (Button) findViewById(R.id.button);
        // A worker already in service shows a disabled "服务中" button, and no click listener is
        // attached in that branch.
        if(w.in_service){
            actionButton.setEnabled(false);
            actionButton.setText("服务中");
        }else{
            actionButton.setEnabled(true);
            actionButton.setText("立即预约");
            findViewById(R.id.button).setOnClickListener(new WorkerInfoActionClickListener(this));
        }

        findViewById(R.id.level_title).setOnClickListener(new WorkerInfoLevelClickListener(this, w));

        if (w.start_work != null) {
            // The experience years come from getAge on the start-work date and are raised to at
            // least 1, so a result of 0 is shown as 1年.
            int year = DateUtil.getAge(DateUtil.parseDate(w.start_work));
            year = Math.max(year, 1);
            ((TextView) findViewById(R.id.experiment_year)).setText(year + "年护理经验");
        }
        if (w.chinese_level != null) {
            ((TextView) findViewById(R.id.chinese)).setText("普通话" + w.chinese_level);
        }
        if (w.birth != null) {
            int age = DateUtil.getAge(DateUtil.parseDate(w.birth));
            ((TextView) findViewById(R.id.user_age)).setText(age + "岁");
        }
        if (w.native_province != null) {
            ((TextView) findViewById(R.id.user_jg)).setText(w.native_province);
        }
        if (w.nation != null) {
            ((TextView) findViewById(R.id.user_mz)).setText(w.nation);
        }
        if (w.education != null) {
            ((TextView) findViewById(R.id.user_huJi)).setText(w.education);
        }
        if (w.selfIntros != null && w.selfIntros.size() > 0) {
            // Only the first self-introduction's ext1 is shown, formatted into the HTML string
            // template after a label.
            String evalMsg = String.format(getResources().getString(R.string.worker_eval_template), "用户评价：",
                                           w.selfIntros.get(0).ext1);
            ((TextView) findViewById(R.id.worker_self_intro)).setText(Html.fromHtml(evalMsg));
        }
        //服务过的科室
        if (w.history != null) {
            // A TextView of spaces goes first in each group, ahead of the real entries.
            TextView tmp = new TextView(this);
            tmp.setText("                     ");
            WrapTextViewGroup grp = (WrapTextViewGroup)findViewById(R.id.service_departments);
            grp.removeAllViews();
            grp.addView(tmp);
            for (int i = 0; i < w.history.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.wrap_service_department_item, null,
                                                                 false);
                String name = w.history.get(i).department;
                textView.setText(name + "(" + w.history.get(i).day + "天)");
                grp.addView(textView);
                // Each department entry gets its own listener holding that entry's name, key and
                // the bound worker.
                String key = w.history.get(i).key;
                textView.setOnClickListener(new WorkerInfoServiceClickListener(this, name, key, w));
            }
        }
        //拥有的资质
        if (certificates != null && certificates.size() > 0) {
            TextView tmp = new TextView(this);
            tmp.setText("                     ");
            WrapViewGroup grp = (WrapViewGroup)findViewById(R.id.worker_skills);
            grp.removeAllViews();
            grp.addView(tmp);

            final LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(this, 20),
                                                          DisplayUtils.dip2px(this, 20));
            imageLp.leftMargin = DisplayUtils.dip2px(this, 5);
            for (int i = 0; i < certificates.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.worker_info_cartificate, null,
                                                                 false);
                textView.setText(certificates.get(i).getType());
                grp.addView(textView);
                textView.setTextColor(getResources().getColor(R.color.text_lightgrey));
                // The certificate object is stored as the view's tag, so one listener type can
                // serve every entry.
                textView.setTag(certificates.get(i));
                textView.setOnClickListener(new WorkerInfoCertificateClickListener(this));
            }
        }

        // A rating below 1 is written back as 5 on the worker object itself, so the shared object
        // keeps the change.
        if (w.star < 1) {
            w.star = 5;
        }
        RatingBar ratingBar = (RatingBar)findViewById(R.id.star);
        // The rating is rounded to a whole number before it is shown.
        ratingBar.setRating(Math.round(w.star));

        findViewById(R.id.worker_info).setOnClickListener(new WorkerInfoDetailClickListener(this, w));
    }

    @Override
    public void onResponse(Event event) {
        // Other events on the bus are ignored here.
        if (event instanceof WorkerRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                refreshedWorker = ((WorkerRequest)event).getWorker();
                // in_service is copied from the intent's worker over the response's value, so a
                // refresh doesn't change the booking button state.
                refreshedWorker.in_service = worker.in_service;

                certificates =((WorkerRequest) event).getCertificates();
                bindWorker(refreshedWorker);
            } else {
                ToastUtils.show(this, event.getMessage());
            }
            // The spinner stops after both success and failure.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            startOrder();
        }
        // The base handler runs for every result, including the login one after startOrder.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_info);

        // Registered here and unregistered in onDestroy, so responses are delivered only while the
        // activity exists.
        EventBus.getInstance().register(this);
        app = (MyApp)getApplication();

        orderCreator = (BookingParams)getIntent().getSerializableExtra("order_creater");
        worker = (Worker)getIntent().getSerializableExtra("worker");
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        setBackButton();
        setTitleText("护理员详情");
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The refresh uses the intent worker's id; onResume schedules it only when that worker is
        // non-null.
        WorkerRequest request = new WorkerRequest(worker.worker_id);
        EventBus.getInstance().post(request);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binding happens on every resume rather than in onCreate, so returning to the screen
        // shows the latest refreshed worker.
        if (refreshedWorker != null) {
            bindWorker(refreshedWorker);
        } else {
            bindWorker(worker);
        }
        if (refreshedWorker == null && worker != null) {
            // Posting through swipeRefresh runs the refresh on the UI thread after this pass; once
            // a refresh succeeds, later resumes don't repeat it.
            swipeRefresh.post(new WorkerInfoRefreshRunnable(this));
        }
    }
}
