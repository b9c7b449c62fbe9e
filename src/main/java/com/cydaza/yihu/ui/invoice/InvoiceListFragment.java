/*
 * Lists the orders the user can invoice and lets them pick orders one at a time or all at once,
 * keeping a running total and count of the selection. invoices, selectedInvoices, totalPrice and
 * adapter are package-visible, so InvoiceSelectListener can change them on row taps and then call
 * refreshTotals and updateSubmitState. onResume fetches the list through the event bus when the
 * user is logged in and nothing is loaded, and onResponse fills it. Submit hands the selected
 * orders and their total to InvoiceApplyFragment.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;
import com.cydaza.yihu.request.InvoiceListRequest;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.cydaza.yihu.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class InvoiceListFragment extends BaseFragment implements
    View.OnClickListener {

  private TextView totalText;
  private TextView countText;
  private ImageView selectAllIcon;
  private Context context;
  /**
   * The adapter holds this same reference, so onResponse refills it in place rather than replacing
   * it.
   */
  ArrayList<Invoice> invoices = new ArrayList();
  InvoiceSelectableAdapter adapter;
  private MyApp app;
  private RecyclerView recyclerView;
  private Button submitButton;
  /**
   * Orders currently ticked; its size drives the count text, the submit button and the select-all
   * icon.
   */
  ArrayList<Invoice> selectedInvoices = new ArrayList<Invoice>();
  /**
   * Sum of each selected order's parsed getCount, adjusted up and down as rows toggle.
   */
  double totalPrice;
  private TextView emptyText;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    EventBus.getInstance().register(this);
    app = (MyApp) getActivity().getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_invoice_list, container, false);
      initViews();
      // Runs after initViews because it uses submitButton; nothing is selected yet, so the button
      // starts disabled.
      updateSubmitState();
      setBackButton();
      setupNavigation();
    }
    return rootView;
  }

  private void setupNavigation() {
    Button openHistory = (Button) findViewById(R.id.open);
    openHistory.setOnClickListener(new OpenHistoryClickListener(this));
  }

  private void initViews() {
    LinearLayoutManager layoutManager =
            new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    layoutManager.setSmoothScrollbarEnabled(true);

    adapter = new InvoiceSelectableAdapter(this, context, invoices);
    recyclerView = (RecyclerView) findViewById(R.id.list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

    // Row taps reach InvoiceSelectListener, which updates this fragment's selection state.
    adapter.setSelectCallback(new InvoiceSelectListener(this));
    selectAllIcon = (ImageView) rootView.findViewById(R.id.select_all_icon);
    totalText = (TextView) rootView.findViewById(R.id.total);
    countText = (TextView) rootView.findViewById(R.id.count);
    submitButton = (Button) rootView.findViewById(R.id.submit);
    rootView.findViewById(R.id.select_all).setOnClickListener(this);
    submitButton.setOnClickListener(this);
    emptyText = (TextView) rootView.findViewById(R.id.empty);
  }

  private void requestInvoices(){
    showLoading();
    // Needs app from onAttach and a logged-in user; onResume checks the login first.
    InvoiceListRequest request = new InvoiceListRequest(app.getUserInfo().getToken());
    EventBus.getInstance().post(request);
  }

  final void updateSubmitState() {
    if (selectedInvoices.size() == 0) {
      submitButton.setEnabled(false);
    } else {
      submitButton.setEnabled(true);
    }
  }

  @Override
  public void onDetach() {
    EventBus.getInstance().unregister(this);
    app = null;
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.select_all:
        // The icon's selected state tracks whether everything is selected, so a tap switches
        // between selecting all and clearing.
        if (selectAllIcon.isSelected()) {
          selectAllIcon.setSelected(false);
          deselectAll();
        } else {
          selectAllIcon.setSelected(true);
          selectAll();
        }
        // Totals and the button state are refreshed before the list redraws with the new ticks.
        refreshTotals();
        updateSubmitState();
        adapter.notifyDataSetChanged();
        break;
      case R.id.submit:
        Bundle bundle = new Bundle();
        // InvoiceApplyFragment reads these back as "invoice" and "total_price".
        bundle.putSerializable("invoice", selectedInvoices);
        bundle.putDouble("total_price", totalPrice);
        startRootFragment(InvoiceApplyFragment.class.getName(), bundle);
        break;
    }
  }

  private void selectAll() {
    // Recomputed from zero, e.g. orders worth 100 and 50 give 150 no matter what was selected
    // before.
    totalPrice = 0;
    for (Invoice invoice : invoices) {
      invoice.setIsSelected(true);
      totalPrice += Double.parseDouble(invoice.getCount());
    }
    selectedInvoices.clear();
    selectedInvoices.addAll(invoices);
  }

  private void deselectAll(){
    for (Invoice invoice : invoices) {
      invoice.setIsSelected(false);
    }
    selectedInvoices.clear();
  }

  /**
   * Forcing the total to 0 when nothing is selected makes an empty selection always show 0 after
   * repeated double additions and subtractions. The select-all icon is on when both lists have the
   * same size, and that includes an empty list with nothing selected.
   */
  final void refreshTotals() {
    if (selectedInvoices.size() == 0){
        totalPrice = 0;
    }
    totalText.setText(String.format("共%s元", String.format("%.0f", totalPrice)));
    countText.setText(String.format("%s个订单", "" + selectedInvoices.size()));
    if (selectedInvoices.size() == invoices.size()){
      selectAllIcon.setSelected(true);
    } else {
      selectAllIcon.setSelected(false);
    }
  }

  @Override
  public void onResponse(Event e) {
    hideLoading();
    if (e instanceof InvoiceListRequest) {
      if (e.getResultCode() == ResultCode.OK) {
        // Refilled in place; the selection list and total are not reset here.
        invoices.clear();
        invoices.addAll(((InvoiceListRequest) e).getInvoices());
        adapter.notifyDataSetChanged();
        if (invoices.size() == 0){
          emptyText.setText("暂无可开发票的订单");
          emptyText.setVisibility(View.VISIBLE);
        } else {
          emptyText.setVisibility(View.GONE);
        }
      } else {
        ToastUtils.show(getActivity(), e.getMessage());
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("网络不给力");
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (app.isLoggedIn()){
      // Fetches only while the list is empty, so returning to this screen keeps the loaded list
      // and its selection.
      if (invoices.size() == 0){
        requestInvoices();
      }
    }
  }

  @Override
  protected void setBackButton() {
    // Back goes through InvoiceListBackClickListener to goBack instead of the base class handler.
    ImageButton back = (ImageButton)findViewById(R.id.back);
    back.setOnClickListener(new InvoiceListBackClickListener(this));
  }

}
