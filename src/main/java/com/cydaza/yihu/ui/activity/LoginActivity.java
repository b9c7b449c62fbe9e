/*
 * Phone-number login in two steps: request an SMS code for the typed number, then submit the
 * number, code and an optional referral phone. Both requests go out on EventBus with a
 * non-cancelable loading dialog that onResponse closes. A successful SMS reply starts a 60-second
 * countdown that blocks new code requests and reveals the code, login and, for a "new" flag,
 * referral fields. A successful login hands the user to MyApp.login and finishes with RESULT_OK.
 * refreshButtons derives both buttons' state from the counting flag and input validity.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.util.ValidationUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.request.LoginRequest;
import com.cydaza.yihu.request.SendSmsRequest;
import com.cydaza.yihu.ui.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    private View panel;

    EditText phoneInput;

    EditText codeInput;

    EditText referralInput;

    private Button getCodeButton;

    private Button loginButton;

    /**
     * True while the countdown runs; refreshButtons then keeps the code button disabled.
     */
    boolean counting = false;

    private SendSmsRequest codeRequest;

    private LoginRequest loginRequest;

    private LoadingDialog loadingDialog;

    private TextWatcher textWatcher = new PhoneTextWatcher(this);

    /**
     * Remaining time in ms; refreshButtons shows countdown / 1000, so 60000 is displayed as "60".
     */
    int countdown;

    /**
     * Package-visible, like counting, countdown and the inputs, so the helper classes built with
     * this activity can reach them.
     */
    Handler handler = new Handler();

    /**
     * First posted 1000 ms after a successful SMS reply and removed in onDestroy so it cannot run
     * after the activity is gone.
     */
    Runnable countdownTask = new LoginCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EventBus.getInstance().register(this);

        this.setTitleText("验证手机");
        this.setBackButton();

        this.panel = this.findViewById(R.id.panel);

        this.phoneInput = (EditText) this.findViewById(R.id.phone_no);
        this.codeInput = (EditText) this.findViewById(R.id.verify_code);
        this.referralInput = (EditText) this.findViewById(R.id.referral_phone);
        this.getCodeButton = (Button) this.findViewById(R.id.get_code);
        this.loginButton = (Button) this.findViewById(R.id.login);

        // One watcher serves both inputs, since the enabled state depends on both.
        this.phoneInput.addTextChangedListener(this.textWatcher);
        this.codeInput.addTextChangedListener(this.textWatcher);

        this.getCodeButton.setOnClickListener(new LoginSmsClickListener(this));
        this.loginButton
                .setOnClickListener(new LoginSubmitClickListener(this));
        TextView protocolTextView = (TextView) this
                .findViewById(R.id.order_protocol);
        protocolTextView.setText(Html.fromHtml("<u>用户协议</u>"));
        protocolTextView
                .setOnClickListener(new LoginProtocolClickListener(this));

        // Initial state: counting is false, so the code button starts enabled only if the phone
        // field already holds a valid number.
        this.refreshButtons();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        handler.removeCallbacks(this.countdownTask);
        super.onDestroy();
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof SendSmsRequest) {
            // The dialog is closed before the result is handled, on success and on failure alike.
            if ((loadingDialog != null) && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            if (event.getResultCode() == ResultCode.OK) {
                counting = true;
                // 60 * 1000 = 60000 ms, a 60-second lock on requesting another code.
                countdown = 60 * 1000;
                handler.postDelayed(countdownTask, 1000);
                this.codeInput.setVisibility(View.VISIBLE);
                this.loginButton.setVisibility(View.VISIBLE);

                // A "new" flag shows the referral field; otherwise it is emptied and hidden so an
                // earlier entry does not stay in the hidden field.
                if ("new"
                        .equals(((SendSmsRequest) event).getFlag())) {
                    this.referralInput.setVisibility(View.VISIBLE);
                } else {
                    this.referralInput.setText("");
                    this.referralInput.setVisibility(View.GONE);
                }
            } else {
                // On failure the server message is shown and the code button is freed for another
                // try.
                counting = false;
                ToastUtils.show(this, event.getMessage());
            }
            this.refreshButtons();
        } else if (event instanceof LoginRequest) {
            if ((loadingDialog != null) && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            if (event.getResultCode() == ResultCode.OK) {
                LoginRequest login = (LoginRequest) event;
                User user = login.getUser();
                MyApp app = (MyApp) this.getApplication();
                app.login(user);
                this.setResult(Activity.RESULT_OK);
                this.finish();
            } else {
                ToastUtils.show(this, event.getMessage());
            }
        }
    }

    /**
     * Keeps the request, posts it, then shows a loading dialog that cannot be dismissed by the
     * user; only onResponse closes it.
     */
    public void requestCode(String phoneNo) {
        // send request
        this.codeRequest = new SendSmsRequest(phoneNo);
        EventBus.getInstance().post(codeRequest);
        this.loadingDialog = LoadingDialog.show(this);
        this.loadingDialog.setCancelable(false);
    }

    public void login(String phoneNo, String code,
            String referralPhone) {

        // A referral phone must be empty or a valid mobile number. For example, an empty value
        // sends a login with no referral, a valid number is added to the request, and anything
        // else only shows a toast with no request sent.
        if (StringUtils.isEmpty(referralPhone)
                || ValidationUtils.isMobile(referralPhone)) {
            // send request
            this.loginRequest = new LoginRequest(phoneNo, code);
            if (StringUtils.isEmpty(referralPhone) == false) {
                this.loginRequest.addReferralMobile(referralPhone);
            }
            EventBus.getInstance().post(this.loginRequest);
            this.loadingDialog = LoadingDialog.show(this);
            this.loadingDialog.setCancelable(false);
        } else {
            ToastUtils.show(this, "请输入正确的推荐人手机号");
        }
    }

    /**
     * First sets the code button from counting (label is the seconds left or the default text),
     * then overrides the enabled states by input validity: an invalid phone disables both buttons;
     * a valid phone enables the code button unless counting, and enables login only when the code
     * passes isVerifyCode. The countdown label stays visible even when an invalid phone disables
     * the button.
     */
    final void refreshButtons() {
        if (counting) {
            this.getCodeButton.setEnabled(false);
            this.getCodeButton.setText(countdown / 1000 + "");
        } else {
            this.getCodeButton.setEnabled(true);
            this.getCodeButton.setText("获取验证码");
        }

        if (ValidationUtils.isMobile(this.phoneInput.getText()
                .toString())) {
            if (counting) {
                this.getCodeButton.setEnabled(false);
            } else {
                this.getCodeButton.setEnabled(true);
            }
            if (ValidationUtils.isVerifyCode(this.codeInput.getText()
                    .toString())) {
                this.loginButton.setEnabled(true);
            } else {
                this.loginButton.setEnabled(false);
            }
        } else {
            this.getCodeButton.setEnabled(false);
            this.loginButton.setEnabled(false);
        }
    }

}
