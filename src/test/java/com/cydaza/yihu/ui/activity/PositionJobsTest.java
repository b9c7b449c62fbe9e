/*
 * Exercises picking a service address end to end, with the rule's server answering the app's own
 * requests. The first test logs in, runs the splash to reach the main screen, and opens the
 * start-service popup. It then passes result intents along by hand: the map picker starts the
 * search screen, the search result goes back into the picker, and the picker's result goes back
 * into main, where the popup shows the chosen address. The second test picks six search results on
 * six fresh screens and checks that the history keeps the last five, newest first. It also checks
 * that clearing the history persists across screens.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.store.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Picking the service address: on the map, or by keyword with a history of the last picks. */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and server.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The application built for this test, cast to the app's class so that login and stored
     * preferences can be reached.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private static String title(ListView list, int position) {
        // Reads the place title from the adapter's item, not from the row's view.
        return ((MyPoiItem) list.getAdapter().getItem(position)).title;
    }

    /** Opens the keyword search, types the word and waits for the places found. */
    private static ListView search(PositionSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_input)).setText(keyword);
        // Setting the text is what starts the search.
        ListView found = (ListView) screen.findViewById(R.id.list);
        // More than five results is taken as the results having arrived, so a keyword with five or
        // fewer hits never satisfies this wait.
        ApiServerRule.waitFor(() -> found.getAdapter().getCount() > 5);
        return found;
    }

    @Test
    public void theMapPickerListsPlacesAroundItsCentreAndTakesOneFoundBySearch() {
        // Logs in the seeded user so that the main screen opens logged in.
        app.login(User.parse(api.seedUserJson()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        // The splash stores the selected city once its loading is done.
        ApiServerRule.waitFor(() -> PrefsStore.getSelectedCity(app) != null);
        // The two-second idle then runs the splash's delay, so it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The status icon opens a popup, and its start-address row launches the picker for a
        // result.
        main.get().findViewById(R.id.appointment_status_icon).performClick();
        View options = shadowOf(app).getLatestPopupWindow().getContentView();
        options.findViewById(R.id.start_service_add).performClick();
        // The activity start is only recorded, so the test builds the picker itself from the
        // recorded intent.
        IntentForResult pick = shadowOf(main.get()).getNextStartedActivityForResult();

        ActivityController<PositionSelectActivity> select =
                Robolectric.buildActivity(PositionSelectActivity.class, pick.intent).setup();
        PositionSelectActivity picker = select.get();
        ListView near = (ListView) picker.findViewById(R.id.list);
        // The map centres on the device (39.9087,116.3975) and lists the places around it, nearest first.
        ApiServerRule.waitFor(() -> near.getAdapter().getCount() > 0);
        // The place at the map's centre comes first in the list.
        assertEquals("天安门", title(near, 0));

        picker.findViewById(R.id.position_search).performClick();
        IntentForResult find = shadowOf(picker).getNextStartedActivityForResult();
        ActivityController<PositionSearchActivity> search =
                Robolectric.buildActivity(PositionSearchActivity.class, find.intent).setup();
        ListView found = search(search.get(), "医院");
        String hospital = title(found, 2);
        assertTrue(hospital.contains("医院"));
        // Clicking item 2 makes the search finish with a result.
        found.performItemClick(null, 2, 2);
        assertTrue(search.get().isFinishing());
        // Results are not delivered between activities built this way, so the search's result code
        // and intent are handed to the picker under the original request intent.
        shadowOf(picker).receiveResult(find.intent, shadowOf(search.get()).getResultCode(),
                shadowOf(search.get()).getResultIntent());
        search.pause().stop().destroy();

        // The place found goes on top of the places around it, chosen.
        ApiServerRule.waitFor(() -> near.getAdapter().getCount() > 1 && hospital.equals(title(near, 0)));
        // Applying finishes the picker.
        picker.findViewById(R.id.position_apply).performClick();
        assertTrue(picker.isFinishing());
        // Feeding the picker's result into main is what updates the popup's address text checked
        // next.
        shadowOf(main.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals(hospital, ((TextView) options.findViewById(R.id.auto_center_address)).getText().toString());
        select.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void theSearchKeepsTheLastFivePicksNewestFirstAndClearsThem() {
        // The splash is skipped here, so the selected city it would store is saved by hand.
        Config.Place beijing = new Config.Place();
        beijing.setId("110100");
        beijing.setName("北京市");
        PrefsStore.saveSelectedCity(app, beijing);
        List<String> picks = new ArrayList<>();
        // Round i picks result i, so each round picks a different position and the order of the
        // picks is known.
        for (int i = 0; i < 6; i++) {
            ActivityController<PositionSearchActivity> screen =
                    Robolectric.buildActivity(PositionSearchActivity.class).setup();
            ListView found = search(screen.get(), "医院");
            picks.add(title(found, i));
            found.performItemClick(null, i, i);
            // Destroying each screen closes it before the next one opens.
            screen.pause().stop().destroy(); // the history is kept as the screen closes
        }

        ActivityController<PositionSearchActivity> screen = Robolectric.buildActivity(PositionSearchActivity.class).setup();
        View panel = screen.get().findViewById(R.id.flex_panel);
        ListView history = (ListView) screen.get().findViewById(R.id.flex_list);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Only five are kept: pick 0 is dropped, and history row i holds pick 5 - i, so row 0 is
        // the sixth pick.
        assertEquals(5, history.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(picks.get(5 - i), title(history, i));
        }
        screen.get().findViewById(R.id.clear_history).performClick();
        // Clearing the history hides the panel at once.
        assertEquals(View.GONE, panel.getVisibility());
        screen.pause().stop().destroy();

        // A new screen shows that the clear was stored, not just hidden.
        screen = Robolectric.buildActivity(PositionSearchActivity.class).setup();
        assertEquals(View.GONE, screen.get().findViewById(R.id.flex_panel).getVisibility());
        assertEquals(0, ((ListView) screen.get().findViewById(R.id.flex_list)).getAdapter().getCount());
        screen.pause().stop().destroy();
    }
}
