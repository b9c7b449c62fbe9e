/*
 * Tests the SMS login screen under Robolectric against the ApiServerRule server. @Before builds a
 * fresh LoginActivity and binds its fields. askForCode enters a number, requests a code and waits
 * for the code field to appear. A test then types the code the server recorded for that number.
 * The resend countdown is driven by advancing the main looper's clock with idle(). Asynchronous
 * outcomes are awaited with ApiServerRule.waitFor, while checks made before any request are
 * asserted at once.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.qoo.common.util.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login by SMS code: the code, the countdown, the referral field, the login kept; its failures. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The server has no user with this number, so the screen treats it as a first login and shows
     * the referral field.
     */
    private static final String NEW_MOBILE = "13912345678";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private LoginActivity login;
    private EditText phone;
    private EditText code;
    private EditText referral;
    private Button getCode;
    private Button submit;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone = (EditText) login.findViewById(R.id.phone_no);
        code = (EditText) login.findViewById(R.id.verify_code);
        referral = (EditText) login.findViewById(R.id.referral_phone);
        getCode = (Button) login.findViewById(R.id.get_code);
        submit = (Button) login.findViewById(R.id.login);
    }

    private void askForCode(String mobile) {
        phone.setText(mobile);
        // The get-code button is enabled only once a number has been typed.
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The code request is asynchronous; the code field becomes visible only after the reply.
        ApiServerRule.waitFor(() -> code.getVisibility() == View.VISIBLE);
    }

    /**
     * Moves the paused main looper's clock ahead, running the countdown callbacks that fall due in
     * that time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aFirstTimeNumberGetsTheCodeAndLogsInWithAReferrer() {
        assertFalse(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        askForCode(NEW_MOBILE);
        assertEquals(View.VISIBLE, referral.getVisibility());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertFalse(getCode.isEnabled());
        // After sending, the button stays disabled and shows the seconds left, 60 and then 59 one
        // second later.
        assertEquals("60", getCode.getText().toString());
        idle(1);
        assertEquals("59", getCode.getText().toString());

        code.setText(api.lastSmsCode(NEW_MOBILE));
        // Submit becomes enabled once a code is entered.
        assertTrue(submit.isEnabled());
        referral.setText(ApiServerRule.SEED_MOBILE);
        submit.performClick();
        // Login is asynchronous; the screen finishes with RESULT_OK once the server accepts the
        // code.
        ApiServerRule.waitFor(() -> login.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(NEW_MOBILE, app.getUserInfo().getMobile());
        // Kept for the next launch, whose splash restores the user from these.
        String[] saved = api.getState().user(NEW_MOBILE);
        // The server's stored entry holds the uid first and the token second, and both must be
        // saved in the preferences.
        assertEquals(saved[0], PrefUtils.getString(app, "uid"));
        assertEquals(saved[1], PrefUtils.getString(app, "token"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndTheCountdownEnds() {
        askForCode(ApiServerRule.SEED_MOBILE);
        assertEquals("a known number has no referral field", View.GONE, referral.getVisibility());
        // Chooses a code that is certainly not the one sent.
        code.setText("000000".equals(api.lastSmsCode(ApiServerRule.SEED_MOBILE)) ? "111111" : "000000");
        submit.performClick();
        ApiServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(app.getUserInfo());

        // Once 60 seconds have passed, the countdown ends and the button is enabled again with its
        // first label.
        idle(60);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void anInvalidReferralNumberIsRefusedBeforeAnyRequest() {
        askForCode(NEW_MOBILE);
        code.setText(api.lastSmsCode(NEW_MOBILE));
        // Five digits is not a valid mobile number, so the refusal is checked at once, with no
        // wait for a server reply.
        referral.setText("12345");
        submit.performClick();
        assertEquals("请输入正确的推荐人手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theProtocolLinkOpensTheWebPageWhichCloses() {
        // The protocol link opens a MyFragmentActivity hosting a web view that loads the protocol
        // page; its back arrow closes it.
        login.findViewById(R.id.order_protocol).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(MyFragmentActivity.class.getName(), page.getComponent().getClassName());
        MyFragmentActivity host = Robolectric.buildActivity(MyFragmentActivity.class, page).setup().get();
        WebView web = (WebView) host.findViewById(R.id.web_view);
        assertEquals("http://m.carehelper.example/protocol.html?src=app", shadowOf(web).getLastLoadedUrl());
        host.findViewById(R.id.left_button).performClick();
        assertTrue(host.isFinishing());
    }
}
