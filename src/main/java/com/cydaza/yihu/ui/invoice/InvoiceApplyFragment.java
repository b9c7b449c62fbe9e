/*
 * Collects the invoice title and recipient details for a set of selected orders, checks them, and
 * submits one invoice request through the event bus. onAttach must run before onCreate, because
 * onCreate restores the previously saved form values from preferences using the context that
 * onAttach stores. onCreate also joins the order numbers into the single string sent with the
 * request. The view is prefilled from those saved values, and the region comes back from
 * PositionSelectActivity. onResponse stores the entered values and opens the success screen only
 * after the server accepts the submission.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.PrefUtils;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.request.InvoiceRequest;
import com.cydaza.yihu.ui.activity.PositionSelectActivity;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class InvoiceApplyFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Orders passed in under the "invoice" argument; only their order numbers are used here.
   */
  private ArrayList<Invoice> invoices;
  private Context context;
  private MyApp app;
  /**
   * Amount passed in as "total_price"; it is only displayed and is not sent with the request.
   */
  private double totalPrice;
  private String savedTitle;
  private String savedRecipientName;
  private String savedRecipientContact;
  /**
   * Region text, either restored from preferences or built in onActivityResult; null means none
   * chosen yet and blocks submission.
   */
  private String region;
  private String savedAddress;
  private String orderNos;
  private EditText titleEdit;
  private EditText nameEdit;
  private EditText contactEdit;
  private EditText addressEdit;
  /**
   * Invoice being built; onClick copies each checked field onto it before submitting.
   */
  private Invoice invoice;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    app = (MyApp) getActivity().getApplication();
    // Registering lets onResponse receive the InvoiceRequest result; it is undone in onDetach.
    EventBus.getInstance().register(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    invoice = new Invoice();
    invoices = (ArrayList<Invoice>) getArguments().getSerializable("invoice");
    totalPrice = getArguments().getDouble("total_price");

    // Needs the context stored in onAttach.
    restoreSavedFields();

    // Joins the order numbers with commas and no trailing separator, e.g. orders A1, B2, C3 give
    // "A1,B2,C3"; an empty list gives an empty string.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < invoices.size(); i ++){
      Invoice invoice = invoices.get(i);
      if (i == invoices.size()-1){
        sb.append(invoice.getOrder_no());
      } else {
        sb.append(invoice.getOrder_no());
        sb.append(",");
      }
    }
    orderNos = sb.toString();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    // A non-null view from the base class means the layout already exists, so this setup is
    // skipped and that view is returned.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_apply_invoice, null);
      // The amount is rounded to a whole number, e.g. 128.6 becomes "129"; it then goes with a
      // label and unit into the item_fee2 pattern, which is rendered as HTML.
      String totalText =
          String.format(getResources().getString(R.string.item_fee2), "发票金额："
              , String.format("%.0f", totalPrice), "元");

      TextView total = (TextView) rootView.findViewById(R.id.total);
      total.setText(Html.fromHtml(totalText));

      findViewById(R.id.select_position).setOnClickListener(this);
      findViewById(R.id.save).setOnClickListener(this);

      titleEdit = (EditText) findViewById(R.id.invoice_title);
      if (savedTitle != null){
        titleEdit.setText(savedTitle);
      }

      nameEdit = (EditText) findViewById(R.id.name);
      if (savedRecipientName != null){
        nameEdit.setText(savedRecipientName);
      }

      contactEdit = (EditText) findViewById(R.id.phone);
      if (contactEdit != null){
        contactEdit.setText(savedRecipientContact);
      }

      if (region != null){
        TextView currentPosition = (TextView) rootView.findViewById(R.id.current_position);
        currentPosition.setText(region);
      }

      addressEdit = (EditText) findViewById(R.id.detail_address);
      if (savedAddress != null){
        addressEdit.setText(savedAddress);
      }

      setBackButton();
      setTitleText("按订单开票");
    }
    return rootView;
  }


  @Override
  public void onDetach() {
    app = null;
    EventBus.getInstance().unregister(this);
    super.onDetach();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.select_position:
        // Request code 4 is matched in onActivityResult.
        startActivityForResult(new Intent(getActivity(), PositionSelectActivity.class)
            , 4);
        break;
      case R.id.save:
        // Fields are checked in the order title, name, contact, region, address. The first empty
        // one shows a toast and stops. Each value that passes is copied onto invoice first, so a
        // later failure leaves the earlier fields already set.
        if (titleEdit.getText().toString().isEmpty()){
          ToastUtils.show(context, "请填写发票抬头");
        } else {
          invoice.setInvoice_title(titleEdit.getText().toString());
          if (nameEdit.getText().toString().isEmpty()){
            ToastUtils.show(context, "请填写收件人姓名");
          } else {
            invoice.setRecipient_name(nameEdit.getText().toString());
            if (contactEdit.getText().toString().isEmpty()){
              ToastUtils.show(context, "请填写收件人联系方式");
            } else {
              invoice.setRecipient_contact(contactEdit.getText().toString());
              if (region == null){
                ToastUtils.show(context, "请选择收件人所在地区");
              } else {
                invoice.setDistrict(region);
                if (addressEdit.getText().toString().isEmpty()){
                  ToastUtils.show(context, "请填写收件人详细地址");
                } else {
                  invoice.setRecipient_address(addressEdit.getText().toString());
                  submitInvoice();
                }
              }
            }
          }
        }
        break;
    }
  }

  private void submitInvoice() {
    // The loading indicator is hidden again in onResponse.
    showLoading();
    // The request carries the user's token, the filled invoice and the joined order numbers; app
    // is set in onAttach and cleared in onDetach.
    InvoiceRequest request = new InvoiceRequest(app.getUserInfo().getToken(), invoice, orderNos);
    EventBus.getInstance().post(request);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 4){
      if (resultCode == Activity.RESULT_OK){
        // The picker returns a MyPoiItem under "my_poi_item"; its parts are concatenated with no
        // separators into one region string.
        MyPoiItem item =
                (MyPoiItem) data.getSerializableExtra("my_poi_item");
        region =
                item.provinceName + item.cityName + item.adName + item.snippet + item.title;
        TextView currentPosition = (TextView) rootView.findViewById(R.id.current_position);
        currentPosition.setText(region);
      }
    }
  }

  /**
   * Reads back the values that saveFields wrote after the last accepted submission.
   */
  private void restoreSavedFields(){
    savedTitle = PrefUtils.getString(context, "invoice_title");
    savedRecipientName = PrefUtils.getString(context, "invoice_recipient_name");
    savedRecipientContact = PrefUtils.getString(context, "invoice_recipient_contact");
    region = PrefUtils.getString(context, "invoice_recipient_position");
    savedAddress = PrefUtils.getString(context, "invoice_recipient_address");
  }

  /**
   * Called only after the server accepts the invoice, so a rejected or failed submission does not
   * overwrite the stored defaults.
   */
  private void saveFields(){
    PrefUtils.putString(context, "invoice_title", invoice.getInvoice_title());
    PrefUtils.putString(context, "invoice_recipient_name", invoice.getRecipient_name());
    PrefUtils.putString(context, "invoice_recipient_contact", invoice.getRecipient_contact());
    PrefUtils.putString(context, "invoice_recipient_position", invoice.getDistrict());
    PrefUtils.putString(context, "invoice_recipient_address",invoice.getRecipient_address());
  }

  @Override
  public void onResponse(Event response) {
    // The loading indicator is hidden for every event delivered here, before the type check.
    hideLoading();
    if (response instanceof InvoiceRequest){
      if (response.getResultCode() == ResultCode.OK){
        // Saving and navigating need both the OK result code and the request's own success flag;
        // OK with a false flag does neither and shows no message.
        if (((InvoiceRequest) response).getSuccess()){
          saveFields();
          Bundle bundle = new Bundle();
          bundle.putBoolean("invoice", true);
          // The success screen is started with "invoice" set to true.
          startRootFragment(PaymentSuccessFragment.class.getName(), bundle);
        }
      } else {
        ToastUtils.show(context, response.getMessage());
      }
    }
  }
}
