/*
 * Shows the user's patients and lets them pick or edit one. The list is fetched with a
 * PatientListRequest posted on the EventBus whenever a refresh runs, and onResume starts one, so
 * returning from PatientEditActivity reloads it. onResponse switches between three views: the
 * refreshable list, a container offering to add a first patient, and an error view with a refresh
 * button. The " edit_patients" extra turns on edit mode, which turns off selection and uses a
 * different item click listener.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.request.PatientListRequest;
import com.cydaza.yihu.ui.adapter.PatientAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

public class PatientListActivity extends BaseActivity implements OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    PatientAdapter adapter;
    View listContainer;
    View emptyView;
    private ListView listView;
    private Boolean editMode;
    /**
     * Final and handed to the adapter, so each response refills this same list in place before
     * notifying the adapter.
     */
    private final ArrayList<Patient> patients = new ArrayList<Patient>();
    private Patient selectedPatient;
    private MyApp app;
    private OnClickListener itemClickListener = new PatientCareLogsClick(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_list);
        EventBus.getInstance().register(this);

        app = (MyApp) getApplication();

        selectedPatient = (Patient) getIntent().getSerializableExtra("patient");
        // getBooleanExtra returns a primitive, so editMode is never null here.
        editMode = getIntent().getBooleanExtra(" edit_patients", false);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.content);

        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new PatientAdapter(this, patients);
        adapter.setItemClickListener(itemClickListener);
        adapter.setSelectable(!editMode);
        adapter.setSelectedPatient(selectedPatient);
        adapter.setTagClickListener(new PatientTagClickListener(this));
        listView.setAdapter(adapter);
        if (!editMode) {
            listView.setOnItemClickListener(new PatientSelectListener(this));
        } else {
            listView.setOnItemClickListener(new PatientItemClickListener(this));
        }
        // add refresh listener
        emptyView = findViewById(R.id.empty_view);
        listContainer = findViewById(R.id.list_container);
        emptyView.findViewById(R.id.refresh).setOnClickListener(new PatientListRefreshClick(this));

        listContainer.findViewById(R.id.retry).setOnClickListener(new NoPatientsAddClick(this));

        setBackButton();
        setActionButton("添加", new PatientListAddClick(this));
        setTitleText("被护理人");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the refresh layout so it runs on the main thread after onResume returns.
        refreshLayout.post(new PatientListStartRefresh(this));
    }

    final void openAddPatient() {
        Intent intent = new Intent(this, PatientEditActivity.class);
        startActivity(intent);
    }

    void openPatientEdit(Patient patient) {
        Intent intent = new Intent(this, PatientEditActivity.class);
        intent.putExtra("patient", patient);
        // Marks the caller's current selection by id so that PatientEditActivity does not offer to
        // delete it; when selectedPatient is set, its id must be non-null.
        if (selectedPatient != null && selectedPatient.id.equals(patient.id)) {
            intent.putExtra("patient_selected", true);
        } else {
            intent.putExtra("patient_selected", false);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Nothing is requested while logged out.
        if (app.isLoggedIn()) {
            PatientListRequest request = new PatientListRequest(app.getUserInfo()
                    .getUid(), app
                    .getUserInfo().getToken());
            EventBus.getInstance().post(request);
        }
    }

    @Override
    public void onResponse(Event result) {
        if (result instanceof PatientListRequest) {
            if (result.getResultCode() == ResultCode.OK) {
                ArrayList<Patient> patients = ((PatientListRequest) result).getPatients();
                // An empty successful result shows the add-patient container instead of the list.
                if (patients.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
                this.patients.clear();
                this.patients.addAll(patients);
                adapter.notifyDataSetChanged();
            } else {
                // On failure the error view appears only if nothing has loaded yet; otherwise the
                // old list stays and the message is shown as a toast.
                if (this.patients.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(this, result.getMessage());
                }
            }
            // Stops the spinner for both outcomes of this request.
            refreshLayout.setRefreshing(false);
        }
    }
}
