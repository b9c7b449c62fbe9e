/*
 * Drives the home tab of the app under Robolectric, against the local API server that the JUnit
 * rule provides. Each test reaches the tab in one of two ways: through the launcher screen with
 * openApp, or straight into MainActivity with openHome, which replaces the shared main and home
 * fields. Helpers click views in the home fragment, work with whichever popup window is newest,
 * advance the main looper's clock, and post request events on the bus to read the server's state
 * directly. Some tests hold the server state's monitor so that a reply stays pending while the app
 * acts. tearDown destroys the last MainActivity and clears the location property.
 */
package com.cydaza.yihu.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.ConfigRequest;
import com.cydaza.yihu.request.GrabbedWorkersRequest;
import com.cydaza.yihu.request.ReserveRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.activity.FilterGrabWorkerActivity;
import com.cydaza.yihu.ui.activity.FirstActivity;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.activity.OrderInputActivity;
import com.cydaza.yihu.ui.activity.WorkerInfoActivity;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.EventHandler;
import com.qoo.common.view.wheel.WheelView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The home tab: the map, the booking options, the reservation and the workers who grab it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Supplies the seeded user's JSON and token, and a state object whose monitor the tests hold
     * to keep a server reply waiting.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Cast to MyApp so the tests can call login on it.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    /**
     * Set on each openHome; a test that opens home a second time must destroy the previous
     * controller itself, because only the newest one is kept here.
     */
    private ActivityController<MainActivity> main;
    /**
     * The fragment tagged "Home" in the newest MainActivity; waits that read it after openHome see
     * the new fragment.
     */
    private AppointmentMapFragment home;

    /** Closes the screens, which leave the dispatcher, and puts the device back in Beijing. */
    @After
    public void tearDown() {
        // Stays null only if a test fails before any home screen is built.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Without this the next test would start with the device position set here.
        System.clearProperty(LocationManagerProxy.LOCATION_PROPERTY);
    }

    /** Starts the app from its launcher and opens the home tab that the start leads to. */
    private void openApp() {
        // Uses the package's launch intent, so FirstActivity starts as it would from the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class, launch).setup();
        // The selected city is saved during the splash's start-up; waiting for it keeps the next
        // step from reading the intent too early.
        ApiServerRule.waitFor(() -> PrefsStore.getSelectedCity(app) != null);
        // Advances the main looper's clock by two seconds so delayed tasks posted by the splash
        // run before the started intent is read.
        idle(2000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Destroys the splash before MainActivity is built, so only one screen stays alive.
        splash.pause().stop().destroy();
        openHome(next);
    }

    private void openHome(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Returns null if no fragment carries the tag "Home"; every helper that uses home would
        // then throw.
        home = (AppointmentMapFragment) main.get().getSupportFragmentManager().findFragmentByTag("Home");
    }

    /** Logs the seeded user in and starts the app; the map finds the place under its pin. */
    private void openAppLoggedIn() {
        // Logging in before the start means the home tab opens already logged in.
        app.login(User.parse(api.seedUserJson()));
        openApp();
        // The location is filled in asynchronously, from a lookup of the place under the map's
        // pin.
        ApiServerRule.waitFor(() -> home.orderCreator.getLocation() != null);
    }

    private View find(int id) {
        // Searches only the home fragment's own view tree.
        return home.getView().findViewById(id);
    }

    private View popup() {
        // Throws if no popup has been shown, because getLatestPopupWindow then returns null.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static void idle(int ms) {
        // Runs every main-looper task that falls due within the given span of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the options, takes the dates the wheels offer and confirms. */
    private void reserve() {
        // Opens the options popup, which starts logged in with a found location in the tests that
        // call this.
        find(R.id.appointment_status_icon).performClick();
        // The reference is kept because the date popup opened next becomes the latest popup.
        View options = popup();
        options.findViewById(R.id.map_dialog_friend_add).performClick();
        // Confirms the wheels at their default positions.
        popup().findViewById(R.id.confirm_date_button).performClick();
        // Clicked on the kept options view, because popup() would now return the date popup.
        options.findViewById(R.id.confirm_reserve).performClick();
    }

    /** Sends a request of the app's and waits for its reply. */
    private static <T extends Event> T ask(final T request) {
        // Collects every event the bus delivers while the handler is registered.
        final List<Event> replies = new ArrayList<>();
        EventHandler handler = replies::add;
        EventBus.getInstance().register(handler);
        EventBus.getInstance().post(request);
        // Waits until the request object itself comes back through the bus, which is when its
        // reply fields are filled; the same object is then returned.
        ApiServerRule.waitFor(() -> replies.contains(request));
        // Unregistering prevents handlers from piling up across calls.
        EventBus.getInstance().unregister(handler);
        return request;
    }

    /**
     * Keeps only the markers that carry a Worker; any marker holding another object or none is
     * skipped.
     */
    private static List<Marker> workerMarkers(AMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof Worker) {
                markers.add(marker);
            }
        }
        return markers;
    }

    private static View row(RecyclerView list, int position) {
        // Twenty milliseconds of looper time lets the list lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // next step would then throw.
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theMapCentresOnTheDeviceAndShowsNearbyWorkersWhoseWindowOpensTheProfile() {
        openApp();
        AMap map = ((MapView) find(R.id.map)).getMap();
        ApiServerRule.waitFor(() -> !workerMarkers(map).isEmpty());
        LatLng centre = map.getCameraPosition().target;
        // The tolerance is 0.001 degrees on each axis.
        assertEquals(39.9087, centre.latitude, 0.001);
        assertEquals(116.3975, centre.longitude, 0.001);
        assertEquals("北京市", ((TextView) find(R.id.appoitment_city)).getText().toString());

        // The map takes no touches without the maker's key check: the test calls the listeners it would.
        Marker marker = workerMarkers(map).get(0);
        Worker worker = (Worker) marker.getObject();
        // True means the fragment consumed the click.
        assertTrue(home.onMarkerClick(marker));
        assertTrue(marker.isInfoWindowShown());
        View window = home.getInfoWindow(marker);
        assertEquals(worker.name, ((TextView) window.findViewById(R.id.worker_desc)).getText().toString());
        // The price is compared as the string the window shows.
        assertEquals(worker.price + "", ((TextView) window.findViewById(R.id.worker_price)).getText().toString());
        home.onInfoWindowClick(marker);
        Intent profile = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WorkerInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Compared by worker_id rather than by object identity.
        assertEquals(worker.worker_id, ((Worker) profile.getSerializableExtra("worker")).worker_id);
    }

    @Test
    public void theOptionsTakeServiceTypePatientStateAndDatesAndAskForWhatIsMissing() {
        openApp();
        find(R.id.appointment_status_icon).performClick();
        // Logged out, the options icon opens a dialog whose positive button leads to login.
        assertEquals("去登录", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // Dismissed so the logged-in attempt starts with no dialog on top.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        app.login(User.parse(api.seedUserJson()));
        ApiServerRule.waitFor(() -> home.orderCreator.getLocation() != null);
        find(R.id.appointment_status_icon).performClick();
        View options = popup();
        // Confirming before any dates are chosen only shows the toast.
        options.findViewById(R.id.confirm_reserve).performClick();
        assertEquals("请选择服务开始时间与结束时间", ShadowToast.getTextOfLatestToast());

        options.findViewById(R.id.option_orderlong_service).performClick();
        options.findViewById(R.id.option_kind_of_disease_bd).performClick();
        // Each of the two option clicks sets its value to 2.
        assertEquals(2, home.orderCreator.getServiceType());
        assertEquals(2, home.orderCreator.getPatientState());

        options.findViewById(R.id.map_dialog_friend_add).performClick();
        View wheels = popup();
        ((WheelView) wheels.findViewById(R.id.start_date_picker)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.end_date_picker)).setCurrentItem(6);
        wheels.findViewById(R.id.confirm_date_button).performClick();
        // Formats with the device's default locale and no zero padding, matching the text shown.
        SimpleDateFormat day = new SimpleDateFormat("M月d日");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 8);
        // The shown text begins with a space.
        assertEquals(" " + day.format(start.getTime()) + " - " + day.format(end.getTime()) + " 共7天",
                ((TextView) options.findViewById(R.id.content_text)).getText().toString());
        assertEquals(7, home.orderCreator.getDays());
    }

    @Test
    public void aReservationShowsItsWorkersAndCountdownIsCancelledAndRestoredFromTheServer() {
        openAppLoggedIn();
        reserve();
        // hasWorkers turns true once the reservation is placed and the worker search shows.
        ApiServerRule.waitFor(() -> home.hasWorkers);
        int id = home.orderCreator.getId();
        // Reads the reservation straight from the server to confirm its id matches the app's.
        ReserveRequest reserve = ask(new ReserveRequest(api.seedToken()));
        assertEquals(id, reserve.getReserve().getId());
        assertEquals(View.VISIBLE, find(R.id.search_status_text).getVisibility());
        // The avatars of the free workers near the place, nine at most, and about 15 minutes to go.
        View workers = popup();
        // The list shows at most nine avatars; Math.min covers a seed with fewer free workers.
        assertEquals(Math.min(9, reserve.getWorkers().size()),
                ((RecyclerView) workers.findViewById(R.id.worker_list)).getAdapter().getItemCount());
        // The countdown starts at about 15 minutes, and 14 allows for the time already spent.
        assertTrue(home.minute >= 14);

        // Cancels from the workers popup, which hides the search status once the server agrees.
        workers.findViewById(R.id.cancel_button).performClick();
        ApiServerRule.waitFor(() -> !home.hasWorkers);
        assertEquals(View.GONE, find(R.id.search_status_text).getVisibility());
        // "无预约" is the server's message when the user holds no reservation.
        assertEquals("无预约", ask(new ReserveRequest(api.seedToken())).getMessage());

        // Booked again, then the app is left and opened again: the new home tab asks the server.
        find(R.id.appointment_status_icon).performClick();
        // The options keep the earlier choices, so confirming right away books again with a new
        // id.
        popup().findViewById(R.id.confirm_reserve).performClick();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        int again = home.orderCreator.getId();
        assertTrue(again != id);
        main.pause().stop().destroy();
        // A null intent builds MainActivity as a plain re-entry; the new fragment has to learn of
        // the reservation from the server.
        openHome(null);
        ApiServerRule.waitFor(() -> home.hasWorkers);
        assertEquals(again, home.orderCreator.getId());
        assertEquals(View.VISIBLE, find(R.id.search_status_text).getVisibility());
        // Lets three seconds of the countdown run against the restored reservation.
        idle(3000); // the countdown runs on
    }

    @Test
    public void aReservationIsRestoredWhenItsStatusComesInBeforeTheConfig() {
        openAppLoggedIn();
        reserve();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        int id = home.orderCreator.getId();
        main.pause().stop().destroy();

        // Saving null clears the stored config.
        PrefsStore.saveConfig(app, null); // the next start has no config yet
        ReserveRequest status = ask(new ReserveRequest(api.seedToken()));
        // While the lock is held the server cannot answer the config request, so the status below
        // is handled first.
        synchronized (api.getState()) { // the config is still on its way when the status arrives
            openHome(null);
            // Delivers the reservation status to the new fragment directly, before any config
            // exists.
            home.onResponse(status);
        }
        assertTrue(home.hasWorkers);
        assertEquals(id, home.orderCreator.getId());
        // Once the lock is released the config arrives and is stored.
        ApiServerRule.waitFor(() -> PrefsStore.getConfig(app) != null);
    }

    /** Waits until the app has opened the screen of the workers who grabbed the reservation. */
    private IntentForResult grabScreen() {
        // Five seconds of looper time lets the polling timer fire and start the grab screen.
        idle(5000);
        final IntentForResult[] grab = new IntentForResult[1];
        // The assignment inside the condition keeps the first intent found; an array is used
        // because the lambda needs an effectively final variable.
        ApiServerRule.waitFor(() -> (grab[0] = shadowOf(main.get()).getNextStartedActivityForResult()) != null);
        assertEquals(FilterGrabWorkerActivity.class.getName(), grab[0].intent.getComponent().getClassName());
        // Paused as it would be with another screen in front.
        main.pause(); // the grab screen is in front
        return grab[0];
    }

    /** The next screen the app started of the given kind, past any other. */
    private Intent nextStarted(Class<?> kind) {
        Intent intent;
        do {
            // Takes intents off the application's queue one by one, discarding any of another
            // class; returns null once the queue is empty.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(kind.getName()));
        return intent;
    }

    /** Ends the reservation on the server behind the app's back, as another phone of the user does. */
    private void endOnTheServer(int id) throws Exception {
        // A separate connection, outside the app's own request code, ends the reservation.
        HttpURLConnection other = (HttpURLConnection)
                new URL("https://api.nursing.example/v6/reserves/" + id).openConnection();
        other.setRequestMethod("PUT");
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            // The body is form-encoded, carrying the seeded token and the cancel status.
            out.write(("access-token=" + api.seedToken() + "&status=cancel").getBytes("UTF-8"));
        }
        // Anything but 200 means the server refused and the test stops here.
        assertEquals(200, other.getResponseCode());
    }

    @Test
    public void theWorkersWhoGrabItAreOpenedRejectedAndPickedAndTheReservationCancelled() {
        openAppLoggedIn();
        reserve();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        // The grab screen is built from the exact intent MainActivity started.
        ActivityController<FilterGrabWorkerActivity> grab =
                Robolectric.buildActivity(FilterGrabWorkerActivity.class, grabScreen().intent).setup();
        FilterGrabWorkerActivity screen = grab.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        int grabbed = list.getAdapter().getItemCount();
        // At least two grabbers are needed: one is rejected and another is then picked.
        assertTrue(grabbed > 1);
        row(list, 0).findViewById(R.id.item_layout).performClick();
        // A tap on the row opens the worker's profile.
        assertTrue(nextStarted(WorkerInfoActivity.class) != null);

        // The name is read before rejecting, because row 0 then holds another worker.
        String rejected = ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString();
        row(list, 0).findViewById(R.id.second_button).performClick();
        ApiServerRule.waitFor(() -> list.getAdapter().getItemCount() == grabbed - 1);
        // The request takes the reservation id as a string, plus the token.
        List<Worker> grabbing = ask(new GrabbedWorkersRequest("" + home.orderCreator.getId(), api.seedToken())).getWorkers();
        assertEquals(grabbed - 1, grabbing.size());
        for (Worker worker : grabbing) {
            assertFalse(rejected.equals(worker.name));
        }

        String picked = ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString();
        // The third button picks the worker and opens the order form with BookingParams under
        // "order_creater".
        row(list, 0).findViewById(R.id.third_button).performClick();
        Intent form = nextStarted(OrderInputActivity.class);
        assertEquals(picked, ((BookingParams) form.getSerializableExtra("order_creater")).getWorker().name);

        // The right button cancels the reservation and leads back to MainActivity.
        screen.findViewById(R.id.right_button).performClick();
        ApiServerRule.waitFor(() -> nextStarted(MainActivity.class) != null);
        assertEquals("无预约", ask(new ReserveRequest(api.seedToken())).getMessage());
        // home is still the fragment of the same MainActivity, so its flag reflects the cancel.
        assertFalse(home.hasWorkers);
        grab.pause().stop().destroy();
    }

    @Test
    public void whenTheReservationRunsOutTheGrabScreenReturnsAndTheDialogSendsItAgain() throws Exception {
        openAppLoggedIn();
        reserve();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        int id = home.orderCreator.getId();
        IntentForResult opened = grabScreen();
        ActivityController<FilterGrabWorkerActivity> grab =
                Robolectric.buildActivity(FilterGrabWorkerActivity.class, opened.intent).setup();
        // Ends the reservation while the app is still waiting on it.
        endOnTheServer(id);
        // The next poll learns that no time is left; the countdown ends and the screen goes back.
        idle(5000);
        ApiServerRule.waitFor(() -> grab.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // One more second lets the screen finish after showing the empty view.
        idle(1000);
        assertTrue(grab.get().isFinishing());
        assertEquals("over_time", shadowOf(grab.get()).getResultIntent().getStringExtra("reserve"));
        // The result is handed to MainActivity by hand, because the grab screen was built
        // separately from the activity that asked for it.
        shadowOf(main.get()).receiveResult(opened.intent, shadowOf(grab.get()).getResultCode(),
                shadowOf(grab.get()).getResultIntent());
        grab.pause().stop().destroy();

        // The over-time dialog shows send_1; its positive button books again.
        AlertDialog overTime = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, overTime.findViewById(R.id.send_1).getVisibility());
        overTime.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done only once a new reservation with a different id is searching.
        ApiServerRule.waitFor(() -> home.hasWorkers && home.orderCreator.getId() != id);
        assertEquals(home.orderCreator.getId(), ask(new ReserveRequest(api.seedToken())).getReserve().getId());
    }

    @Test
    public void aPlaceOutsideTheOpenCitiesCannotBeBooked() {
        // The start has kept a config in which only 上海市 is open, and chosen it.
        Config config = ask(new ConfigRequest()).getConfig();
        // Removing the first open city leaves only the other one open.
        config.open_cities.remove(0);
        PrefsStore.saveConfig(app, config);
        // The remaining city is selected while the device position stays at its default, outside
        // that city.
        PrefsStore.saveSelectedCity(app, config.open_cities.get(0));
        app.login(User.parse(api.seedUserJson()));
        openHome(null);
        // The refusal dialog is shown asynchronously after the config check.
        ApiServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("知道了", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // No location is set for a place outside the open cities.
        assertNull(home.orderCreator.getLocation());

        find(R.id.appointment_status_icon).performClick();
        assertEquals("您当前所在城市还未开通服务，我们正在全力以赴～", ShadowToast.getTextOfLatestToast());
        // Refused with a toast; no options popup opens.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void nearbyWorkersAreThoseOfTheChosenCity() {
        // The location proxy reads the device position from this property as "latitude,longitude".
        System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "31.2116,121.4695");
        // 上海市 was chosen on the workers tab.
        PrefsStore.saveSelectedCity(app, ask(new ConfigRequest()).getConfig().open_cities.get(1));
        openApp();
        AMap map = ((MapView) find(R.id.map)).getMap();
        ApiServerRule.waitFor(() -> !workerMarkers(map).isEmpty());
        for (Marker marker : workerMarkers(map)) {
            assertTrue(((Worker) marker.getObject()).worker_id.startsWith("2"));
        }
        ApiServerRule.waitFor(() -> home.orderCreator.getLocation() != null);
        assertEquals("瑞金医院", home.orderCreator.getLocation().title);
    }

    @Test
    public void anHourlyReservationWithNoPlaceFoundIsRefusedWithTheServersWord() {
        // A position where, per the assertion below, no place is found.
        System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "39.95,116.30");
        app.login(User.parse(api.seedUserJson()));
        openApp();
        // Half a second lets the lookup run and leave the location empty.
        idle(500);
        assertNull(home.orderCreator.getLocation());
        find(R.id.appointment_status_icon).performClick();
        View options = popup();
        // Chooses the service option that the test name calls hourly.
        options.findViewById(R.id.option_activate_service).performClick();
        options.findViewById(R.id.map_dialog_friend_add).performClick();
        popup().findViewById(R.id.confirm_date_button).performClick();
        options.findViewById(R.id.confirm_reserve).performClick();
        // The toast text comes back in the server's reply, so the test waits for it.
        ApiServerRule.waitFor(() -> "请选择服务地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.hasWorkers);
    }

    @Test
    public void farFromEveryWorkerTheReservationIsRefusedAndCanBeRebooked() {
        // A position far from every seeded worker.
        System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "40.07,116.42");
        openAppLoggedIn();
        assertEquals("天通苑", home.orderCreator.getLocation().title);
        reserve();
        ApiServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal dialog shows send_2.
        assertEquals(View.VISIBLE, none.findViewById(R.id.send_2).getVisibility());
        assertFalse(home.hasWorkers);
        // The options popup is closed while the refusal dialog is up.
        assertFalse(home.optionsPopup.isShowing());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks already posted without advancing the clock, which reopens the
        // options.
        idle(0);
        assertTrue(home.optionsPopup.isShowing());
    }

    @Test
    public void aCancelTheServerRefusesSaysWhyAndClosesTheWaitingDialog() throws Exception {
        openAppLoggedIn();
        reserve();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        // Ending the reservation first makes the app's cancel fail on the server.
        endOnTheServer(home.orderCreator.getId());
        popup().findViewById(R.id.cancel_button).performClick();
        // The waiting dialog is up while the cancel request is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ApiServerRule.waitFor(() -> "预约已结束".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal closes the waiting dialog and shows its reason.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutASavedConfigTheHomeTabFetchesItAndBooksInItsFirstOpenCity() {
        app.login(User.parse(api.seedUserJson()));
        // With no saved config, the home tab itself fetches one and selects a city.
        openHome(null);
        ApiServerRule.waitFor(() -> PrefsStore.getSelectedCity(app) != null);
        // Expected to be the id of the first open city in the server's config.
        assertEquals("110100", PrefsStore.getSelectedCity(app).getId());
        // The user moves the map to 王府井大街.
        ((MapView) find(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.912, 116.411)));
        ApiServerRule.waitFor(() -> home.orderCreator.getLocation() != null
                && "王府井大街".equals(home.orderCreator.getLocation().title));
        reserve();
        ApiServerRule.waitFor(() -> home.hasWorkers);
        // The server stores the selected city's id with the reservation.
        assertEquals("110100", ask(new ReserveRequest(api.seedToken())).getReserve().getCity_id());
    }
}
