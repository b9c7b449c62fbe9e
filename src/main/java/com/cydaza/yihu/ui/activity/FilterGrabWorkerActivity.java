/*
 * onCreate reads the order, an initial worker list and the remaining minutes and seconds from
 * intent extras, then requests the current grabbed-worker list. onResume schedules timeoutTask
 * after one second and refreshTask after five seconds on handler, and onPause removes both. Each
 * worker-list reply replaces the shown list and resets the clock from the server's time. A
 * successful reject removes the row at selectedPosition. A successful reservation update clears
 * waiting, resets the clock to 15:00 and opens MainActivity.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.RejectGrabRequest;
import com.cydaza.yihu.request.GrabbedWorkersRequest;
import com.cydaza.yihu.request.UpdateReserveRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.ui.adapter.WorkerAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows a worker list that is refreshed by polling under a countdown. It posts a RejectGrabRequest for a
 * chosen order and an UpdateReserveRequest to confirm.
 */
public class FilterGrabWorkerActivity extends BaseActivity {

    private MyApp app;

    /**
     * Passed to WorkerAdapter in onCreate. Replies refill it in place with clear and addAll, so
     * the adapter keeps the same list instance.
     */
    ArrayList<Worker> workers = new ArrayList<>();
    private ArrayList<Worker> fetchedWorkers = new ArrayList<>();
    private TextView tipView;
    private RecyclerView recyclerView;

    /**
     * The row removed when a reject reply succeeds. It must still point at the rejected worker
     * when that reply arrives.
     */
    int selectedPosition;
    private GrabbedWorkersRequest workerRequest;

    WorkerAdapter workerAdapter;

    BookingParams orderCreator;

    /**
     * Starts true and becomes false only after a successful UpdateReserveRequest.
     */
    boolean waiting = true;

    Handler handler = new Handler();
    Runnable refreshTask = new GrabWorkerPollTask(this);
    private Runnable timeoutTask = new GrabWorkerCountdownTask(this);
    /**
     * Remaining time split into minutes and seconds. For example, a server time of 125 gives
     * minute 2 and second 5.
     */
    int minute;
    int second;

    /**
     * Shows the empty view whenever the adapter has no rows, and wires the reorder button again
     * each time.
     */
    private void updateEmptyView() {
        if (workerAdapter.getItemCount() == 0) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            findViewById(R.id.reorder_button).setOnClickListener(new GrabWorkerResendListener(this));
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }

    void rejectWorker(String workerId) {
        RejectGrabRequest request = new RejectGrabRequest(app.getUserInfo().getToken(),
                orderCreator.getId(), workerId);
        EventBus.getInstance().post(request);
    }

    /**
     * workerRequest is kept so onResponse can match the reply by id. Each call replaces it, so
     * replies to earlier polls are ignored.
     */
    void  requestWorkers() {
        workerRequest = new GrabbedWorkersRequest("" +
                orderCreator.getId(), app.getUserInfo().getToken());
        EventBus.getInstance().post(workerRequest);
    }

    void cancelReservation() {
        UpdateReserveRequest request = new UpdateReserveRequest(app.getUserInfo().getToken(),
                orderCreator.getId());
        EventBus.getInstance().post(request);
    }

    @Override
    public void onResponse(Event response) {
        // workerRequest is null until the first requestWorkers call.
        if (workerRequest != null && response.getRequestId() == workerRequest.getRequestId()) {
            if (response.getResultCode() == ResultCode.OK) {
                // If the reply carries no worker list, the shown list stays unchanged, but the
                // clock is still reset and the empty view rechecked.
                fetchedWorkers = ((GrabbedWorkersRequest) response).getWorkers();

                int time = ((GrabbedWorkersRequest) response).getTime();
                minute = time / 60;
                second = time % 60;

                if (fetchedWorkers != null) {
                    workers.clear();
                    workers.addAll(fetchedWorkers);
                    workerAdapter.notifyDataSetChanged();
                }

                updateEmptyView();
            }
        } else if (response instanceof RejectGrabRequest) {
            if (response.getResultCode() == ResultCode.OK) {
                RejectGrabRequest request = (RejectGrabRequest) response;
                if (request.isSuccess()) {
                    workerAdapter.removeItem(selectedPosition);
                    updateEmptyView();
                }
            }
        } else if (response instanceof UpdateReserveRequest) {
            if (response.getResultCode() == ResultCode.OK) {
                UpdateReserveRequest request = (UpdateReserveRequest) response;
                if (request.isSuccess()) {
                    app.setFromNotification(false);
                    waiting = false;
                    // Resets the clock to 15:00, the same default onCreate uses when the extras
                    // are absent.
                    minute = 15;
                    second = 0;
                    startActivity(new Intent(FilterGrabWorkerActivity.this, MainActivity.class));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterworker_grab);

        app = (MyApp) getApplication();
        EventBus.getInstance().register(this);

        Intent intent = getIntent();

        orderCreator = (BookingParams) intent.getSerializableExtra("order_creater");
        workers = (ArrayList<Worker>) getIntent().getSerializableExtra("filter_worker");
        // Defaults to 15 minutes and 0 seconds when the extras are missing.
        minute = getIntent().getIntExtra("minute", 15);
        second = getIntent().getIntExtra("second", 0);

        requestWorkers();

        String hintFormat = getResources().getString(R.string.epidemic_prevention_hint_2);
        // The format placeholders are filled with fixed text, so the hint always says 15 minutes.
        String hint = String.format(hintFormat, "请您", "15", "分钟内做出选择，超时预约将自动取消");
        ((TextView) findViewById(R.id.hintView)).setText(Html.fromHtml(hint));

        tipView = (TextView) findViewById(R.id.tip);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        workerAdapter = new WorkerAdapter(this, workers);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(workerAdapter);
        workerAdapter.setListener(new FilterGrabWorkerItemListener(this));

        setTitleText("选择护理员");
        setBackButton();
        setActionButton("取消", new FilterGrabWorkerCancelListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Existing callbacks are removed first, so repeated resumes never leave two copies of either
     * task queued.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);
        handler.postDelayed(refreshTask, 5000);
    }

}
