/*
 * Top-up screen where the user picks a preset amount or types one, then chooses Alipay or WeChat
 * Pay. RechargeSubmitListener posts a CreatePaymentRequest and shows a loading dialog. The
 * server's reply comes back through the event bus to onResponse, which uses paymentType, set at
 * submit, to hand the returned Payment to the Alipay payer or the WeChat SDK. Fields are
 * package-visible because the listener classes read and write them. onAttach sets up the WeChat
 * API, the pay broadcast receiver and the event-bus registration; onCreateView relies on these,
 * and onDetach undoes them.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Payment;
import com.cydaza.yihu.request.CreatePaymentRequest;
import com.cydaza.yihu.store.AlipayPayer;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PayCallback;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RechargeFragment extends BaseFragment
{
  View alipayCheck;
  private View alipayRow;
  EditText amountInput;
  View amountOption1;
  View amountOption2;
  View amountOption3;
  MyApp app;
  private PayCallback payCallback = new RechargePayCallback(this);
  private BroadcastReceiver payReceiver = new RechargePayReceiver(this);
  LoadingDialog loadingDialog;
  /**
   * Payment channel chosen at submit: 2 for Alipay and 4 for WeChat. It stays -1 until the first
   * submit.
   */
  int paymentType = -1;
  /**
   * Last payment returned by the server, replaced on each successful CreatePaymentRequest.
   */
  Payment payment;
  View wechatCheck;
  private View wechatRow;
  private IWXAPI wxApi;

  View.OnClickListener amountClickListener = new AmountOptionClickListener(this);

  View.OnClickListener paymentClickListener = new PayWaySelectListener(this);

  @Override
  public void onResponse(Event event)
  {
    // Other event types on the bus are ignored.
    if ((event instanceof CreatePaymentRequest))
    {
      CreatePaymentRequest request = (CreatePaymentRequest)event;
      if (event.getResultCode() == ResultCode.OK)
      {
        this.payment = request.getPayment();
        // Any other paymentType leaves a successful response unused.
        if (this.paymentType == 2)
        {
          AlipayPayer alipayPayer = new AlipayPayer(getActivity(), this.payCallback);
          alipayPayer.pay(this.payment.transaction_no, this.payment.subject, DateUtil.formatTwoDecimals(this.payment.amount), this.payment.notify_url);
        }
        else if (this.paymentType == 4)
        {
          PayReq payRequest = new PayReq();
          payRequest.appId = this.payment.appid;
          payRequest.partnerId = this.payment.partnerid;
          payRequest.prepayId = this.payment.prepayid;
          // This package value is fixed; every other field is copied from the server's payment.
          payRequest.packageValue = "Sign=WXPay";
          payRequest.nonceStr = this.payment.noncestr;
          payRequest.timeStamp = this.payment.timestamp;
          payRequest.sign = this.payment.sign;
          this.wxApi.sendReq(payRequest);
        }
        return;
      }
      // On failure, closes and drops the loading dialog, then shows the server's message.
      if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      {
        this.loadingDialog.cancel();
        this.loadingDialog = null;
      }
      ToastUtils.show(getActivity(), event.getMessage());
    }
  }

  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    // The API object is created here because onCreateView checks through it whether WeChat is
    // installed.
    this.wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
    this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    // Registered on the activity for the WeChat pay action; onDetach must unregister this same
    // receiver object.
    getActivity().registerReceiver(this.payReceiver, new IntentFilter("com.cydaza.action.WX_PAY"));
    EventBus.getInstance().register(this);
    this.app = ((MyApp)paramActivity.getApplication());
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // Views are built and wired only when the base class returns no root view; otherwise that view
    // is returned as is.
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_recharge, paramViewGroup, false);
      this.amountOption1 = findViewById(R.id.amount_100);
      this.amountOption2 = findViewById(R.id.amount_200);
      this.amountOption3 = findViewById(R.id.amount_500);
      // All three presets share one click listener.
      this.amountOption1.setOnClickListener(this.amountClickListener);
      this.amountOption2.setOnClickListener(this.amountClickListener);
      this.amountOption3.setOnClickListener(this.amountClickListener);
      this.amountInput = (EditText)findViewById(R.id.amount_input);
      // Focusing the custom amount deselects the presets, so submit reads the typed text.
      this.amountInput.setOnFocusChangeListener(new AmountFocusListener(this));
      this.alipayCheck = findViewById(R.id.alipay_check);
      this.wechatCheck = findViewById(R.id.wechat_check);
      this.alipayRow = findViewById(R.id.alipay_row);
      this.wechatRow = findViewById(R.id.wechat_row);
      this.alipayRow.setOnClickListener(this.paymentClickListener);
      this.wechatRow.setOnClickListener(this.paymentClickListener);
      // hide the WeChat option when the WeChat API is not available
      if (!this.wxApi.isWXAppInstalled())
        this.wechatRow.setVisibility(View.GONE);
      findViewById(R.id.submit).setOnClickListener(new RechargeSubmitListener(this));
      setTitleText("余额充值");
      setBackButton();
    }
    return this.rootView;
  }

  public void onDetach()
  {
    // Undoes what onAttach set up: the receiver, the event bus registration and the application
    // reference.
    getActivity().unregisterReceiver(this.payReceiver);
    EventBus.getInstance().unregister(this);
    this.app = null;
    super.onDetach();
  }
}
