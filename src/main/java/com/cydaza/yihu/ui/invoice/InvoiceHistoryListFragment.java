/*
 * Shows the signed-in user's invoice application history in a vertical RecyclerView. Each time the
 * fragment resumes with a user present, it posts an InvoiceHistoryRequest with the user's token on
 * the shared EventBus. The reply comes back through onResponse, which refills the invoices list in
 * place and toggles an empty-state message. The fragment registers with the bus in onAttach and
 * unregisters in onDetach, so replies reach it only while it is attached.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;
import com.cydaza.yihu.request.InvoiceHistoryRequest;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 *
 *发票申请历史
 */
public class InvoiceHistoryListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private MyApp app;
    private Context context;
    private InvoiceHistoryListAdapter adapter;
    /**
     * The adapter and the row click listener hold this same list object, so it must be cleared and
     * refilled, never reassigned, or both would keep the old list.
     */
    ArrayList<Invoice> invoices = new ArrayList<Invoice>();

    /**
     * Needs context from onAttach and an inflated rootView, so it runs from onCreateView only
     * after inflation.
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        adapter = new InvoiceHistoryListAdapter(InvoiceHistoryListFragment.this,context,invoices);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip resizing itself when items change, since the list's size does not
        // depend on its contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Set after setAdapter but before any data arrives, so every later bind attaches click
        // handling.
        adapter.setItemClickListener(new InvoiceHistoryItemClickListener(InvoiceHistoryListFragment.this));
    }

    private void requestInvoices(){
        showLoading();
        // app.getUserInfo() must be non-null here; onResume checks this before calling.
        InvoiceHistoryRequest request = new InvoiceHistoryRequest(app.getUserInfo().getToken());
        EventBus.getInstance().post(request);
    }

    @Override
    public void onResponse(Event event) {
        // Runs for every event, including types this fragment ignores, so the loading indicator
        // closes on any reply.
        hideLoading();
        if(event instanceof InvoiceHistoryRequest){
            if(event.getResultCode() == ResultCode.OK){
                // Clearing and refilling in place keeps the adapter's reference valid;
                // notifyDataSetChanged then rebinds every row.
                invoices.clear();
                invoices.addAll(((InvoiceHistoryRequest) event).getInvoices());
                adapter.notifyDataSetChanged();
                // An empty result shows the message instead of a blank list; any rows make the
                // message disappear again.
                if (invoices.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("暂无开票历史");
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // On failure the list keeps its previous contents and only the server message is
                // shown.
                ToastUtils.show(context,event.getMessage());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context ;
        // Registered here so that the request posted from onResume can be answered through
        // onResponse.
        EventBus.getInstance().register(this);
        app = (MyApp) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class hands back an existing view, the setup below is skipped and that
        // view is reused, so the views are initialized once.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            //布局文件
            rootView = inflater.inflate(R.layout.invoice_history_list_layout, null);
            initRecyclerView();
            setBackButton();
            // Looked up after initRecyclerView but before any request, which only starts in
            // onResume.
            emptyView = (TextView) rootView.findViewById(R.id.empty_view);
            setTitleText("开票历史");
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        app = null;
        // Unregistering stops onResponse calls once the fragment is no longer attached.
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no user is stored, because the request needs the user's token.
        if (app.getUserInfo() != null) {
            requestInvoices();
        }
    }
}
