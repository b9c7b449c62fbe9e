/*
 * Checks the app's start-up path and how MainActivity behaves. The launcher intent starts the
 * splash, which waits for the user and the config to load from the rule's server and then starts
 * main after its delay. Other tests cover the splash's timeout, leaving the splash with back,
 * switching tabs, and the rule that two back presses exit. They also cover intents from a push
 * click and from other screens, and the update check at start. Several tests advance the main
 * looper's clock to run delayed work, and they read dialogs and toasts from shadows.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.RadioButton;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.AboutFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The launcher start, the main tabs and the intents that reach MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs whatever becomes due;
        // zero runs only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Compares class names, since an intent names its target by component.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launchLoadsConfigAndTheSavedUserThenOpensMain() {
        // A login kept from the last run: only the saved uid and token are left.
        app.login(User.parse(api.seedUserJson()));
        // Clearing the in-memory user means that a non-null getUserInfo below shows the splash
        // fetched the profile itself.
        app.setUser(null);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertStarted(FirstActivity.class, launch);
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        // Waits for both loads; the splash should not start main until both have arrived.
        ApiServerRule.waitFor(() -> app.getUserInfo() != null && PrefsStore.getConfig(app) != null);
        assertNull("the splash stays 2 s", shadowOf(splash.get()).getNextStartedActivity());
        idle(2);

        // After the two-second idle, main has started and the splash finishes itself.
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertStarted(MainActivity.class, main);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        assertEquals(ApiServerRule.SEED_MOBILE, app.getUserInfo().getMobile());
        // The splash also stored a selected city while loading.
        assertEquals("110100", PrefsStore.getSelectedCity(app).getId());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Main opens on the first tab.
        assertEquals(0, ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void theSplashGoesOnOnceAtMostAndNotAtAllOnceLeft() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<FirstActivity> slow;
        // Holding the server state's lock keeps the server from answering while five seconds pass,
        // so main starts on the timeout alone.
        synchronized (api.getState()) { // the server is slow: the splash goes on after 5 s
            slow = Robolectric.buildActivity(FirstActivity.class, launch).setup();
            idle(5);
            assertStarted(MainActivity.class, shadowOf(slow.get()).getNextStartedActivity());
        }
        ApiServerRule.waitFor(() -> PrefsStore.getConfig(app) != null);
        // After the lock is released the config arrives, and it must not trigger a second start.
        assertNull("the late config opens no second main screen", shadowOf(slow.get()).getNextStartedActivity());
        slow.pause().stop().destroy();

        ActivityController<FirstActivity> left = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        // After back is pressed on the splash, neither the timeout nor loading starts main.
        left.get().onBackPressed();
        idle(5);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        left.pause().stop().destroy();
    }

    @Test
    public void radioButtonsSwitchTabsBackGoesHomeAndTwoBacksWithin2sLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        RadioButton home = (RadioButton) main.findViewById(R.id.home_tab);

        main.findViewById(R.id.attend_tab).performClick();
        // A zero idle runs the tab switch that the click posted.
        idle(0);
        assertEquals(1, tabs.getCurrentTab());
        main.findViewById(R.id.personal_tab).performClick();
        idle(0);
        assertEquals(2, tabs.getCurrentTab());

        // From another tab, back returns to the home tab and rechecks its radio button instead of
        // leaving.
        main.onBackPressed();
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(home.isChecked());
        assertFalse(main.isFinishing());

        // On the home tab the first back press only shows the exit toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Once the two-second window has passed, the next press counts as a first press again, and
        // only a press inside the window after it finishes the activity.
        idle(2);
        main.onBackPressed();
        assertFalse("a press after 2 s starts over", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushClickOpensMainWhoseNewIntentsOpenAnOrderOrThePersonalTab() throws Exception {
        // The notification click handler sits in a private field of the push agent and is read by
        // reflection, so it can be called as a notification click would call it.
        Field field = PushAgent.class.getDeclaredField("clickHandler");
        field.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) field.get(PushAgent.getInstance(app));
        // An empty message is enough to go through the custom-action path.
        handler.dealWithCustomAction(app, new com.umeng.message.entity.UMessage());
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertStarted(MainActivity.class, pushed);
        // The handler starts main with the new-task flag.
        assertTrue((pushed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pushed).setup();
        // A new intent with an order number makes main open that order's detail screen, passing
        // the same number along.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("order_no", "20240501001")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertStarted(OrderInfoActivity.class, detail);
        assertEquals("20240501001", detail.getStringExtra("order_no"));

        // PaymentSuccessFragment's return after an invoice is applied for.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("invoice", "invoice"));
        idle(0);
        assertEquals(2, ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(((RadioButton) controller.get().findViewById(R.id.personal_tab)).isChecked());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAtTheStartAndAboutSaysTheAppIsUpToDateOtherwise() {
        // As a fresh start finds the update agent.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        // The version property makes the check report version 2.
        System.setProperty(UmengUpdateAgent.VERSION_PROPERTY, "2");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idle(0);
            assertEquals("最新版本: 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Cleared in finally, so that a failing assert does not leave the property set for
            // later tests in the same JVM.
            System.clearProperty(UmengUpdateAgent.VERSION_PROPERTY);
        }

        // Resetting the dialogs means the null check below sees only dialogs shown after this
        // point.
        ShadowAlertDialog.reset();
        // With the about page open and no version property set, main's check shows no dialog, and
        // the up-to-date toast appears instead.
        ActivityController<MyFragmentActivity> about = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent(app, MyFragmentActivity.class).putExtra("RootFragment", AboutFragment.class.getName())).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        about.pause().stop().destroy();
    }
}
