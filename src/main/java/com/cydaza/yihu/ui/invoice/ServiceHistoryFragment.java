/*
 * Shows a worker's service history, using the "service_department", "history" and "worker"
 * arguments. onCreate registers on the EventBus and posts a HistoryRequest at once, before any
 * view exists. onResponse swaps in the returned list and notifies the adapter, which reads the
 * histories field on each call. The fragment unregisters only in onDestroy, so it stays subscribed
 * while its view is recreated.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.os.Bundle;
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
import com.cydaza.yihu.model.History;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.HistoryRequest;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class ServiceHistoryFragment extends BaseFragment {
    private ServiceHistoryAdapter adapter;
    private MyApp app;
    /**
     * Replaced wholesale by each successful response rather than refilled. This works because
     * ServiceHistoryAdapter looks it up through the fragment on every call.
     */
    ArrayList<History> histories;
    private String historyKey;
    private ListView listView;
    private Worker worker;
    String serviceDepartment;

    public ServiceHistoryFragment() {
        this.histories = new ArrayList<>();
    }

    // Requests the history with the user's token, or an empty token when nobody is logged in
    private void requestHistory() {
        if (this.app.getUserInfo() != null) {
            EventBus.getInstance().post(new HistoryRequest(this.historyKey, this.worker.worker_id, this.app.getUserInfo().getToken()));
        } else {
            EventBus.getInstance().post(new HistoryRequest(this.historyKey, this.worker.worker_id, ""));
        }
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof HistoryRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                // A failure shows the message as a toast and keeps the previous list.
                this.histories = ((HistoryRequest) event).getHistories();
                this.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getActivity(), event.getMessage());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set here, before onCreate calls requestHistory, which reads the user info from
        // it.
        this.app = (MyApp) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        this.serviceDepartment = getArguments().getString("service_department");
        this.historyKey = getArguments().getString("history");
        this.worker = (Worker) getArguments().getSerializable("worker");
        requestHistory();
        this.adapter = new ServiceHistoryAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_social_list, null);
            this.listView = (ListView) this.rootView.findViewById(R.id.list_view);
            this.listView.setAdapter(this.adapter);
            setTitleText("服务历史");
            setBackButton();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
