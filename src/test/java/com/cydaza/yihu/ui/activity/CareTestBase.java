package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.store.DateUtil;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.EventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/** The seeded user logged in; the screens started here leave the event bus after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class CareTestBase {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private final HashMap<Activity, Intent> openedWith = new HashMap<Activity, Intent>();

    @Before
    public void logIn() {
        app.login(User.parse(api.seedUserJson()));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** The screen that the activity started last, opened with the intent it was started with. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = start(type, intent);
        openedWith.put(screen, intent);
        return screen;
    }

    /** Hands the result of a screen opened by next() back to the one that started it. */
    void answer(Activity from, Activity screen) {
        shadowOf(from).receiveResult(openedWith.get(screen), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** The patients' list in edit mode, as the personal tab opens it, once loaded. */
    ActivityController<PatientListActivity> patients() {
        ActivityController<PatientListActivity> controller = controller(PatientListActivity.class,
                new Intent(app, PatientListActivity.class).putExtra(" edit_patients", true));
        final ListView rows = (ListView) controller.get().findViewById(R.id.list_view);
        ApiServerRule.waitFor(() -> rows.getAdapter().getCount() > 0);
        return controller;
    }

    /** Sends a request on the app's event bus and waits for the server's reply. */
    static <T extends Event> T send(T request) {
        ArrayList<Event> done = new ArrayList<Event>();
        EventHandler handler = done::add;
        EventBus.getInstance().register(handler);
        EventBus.getInstance().post(request);
        ApiServerRule.waitFor(() -> done.contains(request));
        EventBus.getInstance().unregister(handler);
        return request;
    }

    /** A row's view as the list's adapter binds it. */
    static View row(Activity screen, int list, int position) {
        ListView rows = (ListView) screen.findViewById(list);
        return rows.getAdapter().getView(position, null, rows);
    }

    static void tapRow(Activity screen, int list, int position) {
        ((ListView) screen.findViewById(list)).performItemClick(null, position, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        ApiServerRule.waitFor(() -> text.equals(toast()));
    }

    /** The day so many days from today, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return DateUtil.formatDate(day.getTime());
    }
}
