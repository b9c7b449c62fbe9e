/*
 * Shows the orders contained in one invoice as a vertical RecyclerView list with dividers. The
 * list arrives in the "invoice_detail" argument, which InvoiceHistoryFragment fills from its
 * detail response. The list is handed to InvoiceDetailAdapter together with this fragment, so that
 * rows can read string resources.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.cydaza.yihu.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class InvoiceDetailFragment extends BaseFragment {
  private ArrayList<Invoice> invoices;
  private Context context;
  private RecyclerView recyclerView;
  private InvoiceDetailAdapter adapter;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read in onCreate, before onCreateView builds the adapter that uses it.
    invoices = (ArrayList<Invoice>) getArguments().getSerializable("invoice_detail");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The layout and adapter are built only when the base class has no view yet, so a reused view
    // keeps its list.
    if (rootView == null){
      rootView = inflater.inflate(R.layout.fragment_invoice_detail, null);
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      layoutManager.setSmoothScrollbarEnabled(true);

      adapter = new InvoiceDetailAdapter(this, context, invoices);
      recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
      recyclerView.setLayoutManager(layoutManager);
      // This fragment never changes the list after the adapter is set.
      recyclerView.setHasFixedSize(true);
      recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
      recyclerView.setAdapter(adapter);
      setBackButton();
      setTitleText("开票订单列表");
    }
    return rootView;
  }

}
