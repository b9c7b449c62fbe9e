/*
 * Shows one submitted invoice: its status, title, amount, recipient, shipping details and the
 * orders it covers. onCreate reads the invoice argument for its id, and onCreateView inflates the
 * layout and posts an InvoiceDetailRequest. onResponse then fills the screen from the first
 * history entry and keeps the order list. The detail button hands that list to
 * InvoiceDetailFragment. The call row opens a confirmation dialog whose positive button dials
 * through CallDialogClickListener.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;
import com.cydaza.yihu.request.InvoiceDetailRequest;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class InvoiceHistoryFragment extends BaseFragment implements View.OnClickListener {
  private Invoice invoice;
  /**
   * Order list from the detail response; null until the response arrives. The detail listener is
   * only set in bindInvoice, so clicks cannot read the list earlier.
   */
  private ArrayList<Invoice> invoices;

  private MyApp app;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    app = (MyApp) getActivity().getApplication();
    // Lets onResponse receive the detail result; undone in onDetach.
    EventBus.getInstance().register(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only its id is used before the response replaces this field.
    invoice = (Invoice) getArguments().getSerializable("invoice_history");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_invoice_history, null);
      setBackButton();
      setTitleText("开票历史");
      // Posted only on the first view creation, not when the base class returns an existing view.
      requestDetail();
    }
    return rootView;
  }

  private void requestDetail() {
    showLoading();
    // Needs the invoice argument from onCreate and app from onAttach.
    InvoiceDetailRequest request = new InvoiceDetailRequest(invoice.getId(), app.getUserInfo().getToken());
    EventBus.getInstance().post(request);
  }

  private void bindInvoice(Invoice invoice, int total) {
    rootView.findViewById(R.id.processing).setVisibility(View.VISIBLE);
    // Status "1" shows pending and "2" shows mailed; any other value leaves the layout's status
    // text unchanged, and a null status makes equals throw.
    if (invoice.getSend_status().equals("1")) { // 待开票
      TextView status = (TextView) findViewById(R.id.status);
      status.setText("待开票");
    } else if (invoice.getSend_status().equals("2")) { // 已邮寄
      TextView status = (TextView) findViewById(R.id.status);
      status.setText("已邮寄");
    }

    String title = String.format("发票抬头：%s", invoice.getInvoice_title());
    TextView titleText = (TextView) findViewById(R.id.invoice_title);
    titleText.setText(title);
    String pattern = getResources().getString(R.string.item_fee_call);
    String totalString = String.format(pattern, "发票金额：",
        String.format("%.0f", Double.parseDouble(invoice.getInvoice_total())), "元");
    TextView totalText = (TextView) findViewById(R.id.invoice_total);
    totalText.setText(Html.fromHtml(totalString));

    String applyTime = String.format("申请时间：%s", invoice.getApply_time());
    TextView applyTimeText = (TextView) findViewById(R.id.apply_time);
    applyTimeText.setText(applyTime);

    String recipient = String.format("收件人：%s", invoice.getRecipient_name());
    TextView recipientText = (TextView) findViewById(R.id.recipient);
    recipientText.setText(recipient);

    String contact = String.format("联系电话：%s", invoice.getRecipient_contact());
    TextView contactText = (TextView) findViewById(R.id.contact);
    contactText.setText(contact);

    TextView addressText = (TextView) findViewById(R.id.address);
    addressText.setText(invoice.getRecipient_address());

    // Carrier and tracking number are shown only once the invoice is mailed.
    if (invoice.getSend_status().equals("2")) {
      findViewById(R.id.mail_info).setVisibility(View.VISIBLE);
      String express = String.format("承运来源：%s", invoice.getExpress_name());
      TextView expressText = (TextView) findViewById(R.id.express);
      expressText.setText(express);
      String number = String.format("运单编号：%s", invoice.getExpress_no());
      TextView numberText = (TextView) findViewById(R.id.number);
      numberText.setText(number);
    }

    // total is the size of the order list, e.g. 3 orders give "所含订单（3）".
    String order = String.format("所含订单（%d）", total);
    TextView orderText = (TextView) findViewById(R.id.order);
    orderText.setText(order);

    String orderTime = String.format("%s至%s", invoice.getEarliest_time(), invoice.getLatest_time());
    TextView orderTimeText = (TextView) findViewById(R.id.order_time);
    orderTimeText.setText(orderTime);

    findViewById(R.id.detail).setOnClickListener(this);

    // Reuses the item_fee_call pattern with an empty unit to build the hotline line.
    String call = String.format(getResources().getString(R.string.item_fee_call),
        "联系我们：", "400-555-0100", "");
    TextView callText = (TextView) findViewById(R.id.call);
    callText.setText(Html.fromHtml(call));
    findViewById(R.id.call).setOnClickListener(this);
  }



  @Override
  public void onDetach() {
    app = null;
    EventBus.getInstance().unregister(this);
    super.onDetach();
  }

  @Override
  public void onResponse(Event e) {
    hideLoading();
    if (e instanceof InvoiceDetailRequest) {
      if (e.getResultCode() == ResultCode.OK) {
        // The response needs at least one history entry; the first one replaces the argument
        // invoice.
        invoice = ((InvoiceDetailRequest) e).getHistory().get(0);
        invoices = ((InvoiceDetailRequest) e).getHistoryList();
        bindInvoice(invoice, invoices.size());
      } else {
        // On failure the network view, cast to TextView, shows a fixed message instead of the
        // screen data.
        View network = rootView.findViewById(R.id.network);
        ((TextView)network).setText("网络不给力");
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.detail:
        Bundle bundle = new Bundle();
        // Passes the order list from the response to the detail screen.
        bundle.putSerializable("invoice_detail", invoices);
        startRootFragment(InvoiceDetailFragment.class.getName(), bundle);
        break;
      case R.id.call:
        // The negative button passes null, so it only dismisses; the positive button places the
        // call.
        new AlertDialog.Builder(getActivity())
        .setMessage("400-555-0100")
        .setNegativeButton("取消", null)
        .setPositiveButton("拨打", new CallDialogClickListener(this)).show();
        break;
    }
  }

}
