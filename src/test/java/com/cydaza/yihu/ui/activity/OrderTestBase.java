/*
 * Sets up and tears down what every order test needs: before each test it logs in the rule's
 * seeded user, notes the wallet and saves the server's config, and after each it destroys every
 * screen the test started. Screens are opened only through start, which records each controller
 * for that teardown. Server calls go through send, which posts a request on the EventBus and
 * blocks until that same object comes back answered. The wait helpers poll a condition through
 * ApiServerRule.waitFor, while booking, createOrder and order build the orders the tests work on.
 */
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
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.request.ConfigRequest;
import com.cydaza.yihu.request.CreateOrderRequest;
import com.cydaza.yihu.request.OrderListRequest;
import com.cydaza.yihu.request.WorkerRequest;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PrefsStore;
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

/**
 * The seeded user logged in and the config loaded, as the splash screen leaves them; screens started
 * here are closed after each test, so none of them stays on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderTestBase {
    /**
     * Gives the seeded user and the waitFor polling used throughout; tests reach its state object
     * through this field.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    MyApp app;
    Config config;
    /** The seeded user's wallet, in whole yuan. */
    int wallet;
    /**
     * Controllers of every screen a test started, in start order, for closeScreens to destroy.
     */
    private final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void logInAndLoadConfig() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Login must come before the wallet is read; the cast drops the fraction, so a wallet of
        // 1234.5 is kept as 1234.
        app.login(User.parse(api.seedUserJson()));
        wallet = (int) app.getUserInfo().getWallet().money;
        config = send(new ConfigRequest()).getConfig();
        // Screens read the config from prefs, so it is saved there; a test that saves null instead
        // sees screens start without it.
        PrefsStore.saveConfig(app, config);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Runs each screen through pause, stop and destroy in lifecycle order, so none stays
            // registered once the test ends.
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Idling the main looper runs whatever the screen posted while starting, so its first
        // views are in place when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    OrderConfirmActivity startConfirm(BookingParams booking) {
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class,
                new Intent(app, OrderConfirmActivity.class).putExtra("order_creater", booking));
        // Tests read prices and coupon counts right after this, so the coupon row turning visible
        // is taken as the sign that the screen has loaded.
        waitForVisible(confirm, R.id.coupon_box);
        return confirm;
    }

    /** Opens the coupon picker from the screen's coupon row and picks the one coupon it offers. */
    void pickCoupon(Activity screen, int couponRow) {
        screen.findViewById(couponRow).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Activity picker = start(OptCouponListActivity.class, pick);
        ListView list = (ListView) picker.findViewById(R.id.coupon_list);
        // The picker must offer exactly one coupon; any other count fails the test here.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The picker's result is handed back to the screen that asked, as the system would on
        // return.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The content of the popup window shown last. */
    View popup() {
        // The latest popup of the whole app, not only of one screen.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The screen that the activity starts next, once it has started one. */
    static Intent nextStarted(final Activity from) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // peek leaves the intent queued, so the get below consumes the same one.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static void waitForToast(final String text) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // Polls because the latest toast can still be one from an earlier step.
                return text.equals(toast());
            }
        });
    }

    static void waitForText(final Activity screen, final int id, final String value) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return value.equals(text(screen, id));
            }
        });
    }

    static void waitForVisible(final Activity screen, final int id) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return screen.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Sends a request on the app's event bus and waits for the server's reply. */
    static <T extends Event> T send(final T request) {
        // A one-element array, so the anonymous handler can set the flag.
        final boolean[] done = {false};
        EventHandler handler = new EventHandler() {
            public void onResponse(Event event) {
                // Compared by identity: only this very request coming back counts, and any other
                // event on the bus is ignored.
                done[0] |= event == request;
            }
        };
        // Registered before posting, so a quick reply cannot be missed.
        EventBus.getInstance().register(handler);
        EventBus.getInstance().post(request);
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return done[0];
            }
        });
        // Unregistered afterwards, so handlers do not pile up on the bus across calls.
        EventBus.getInstance().unregister(handler);
        // The same object is returned, and callers read the reply from it, as with getWorker or
        // getOrder.
        return request;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A booking of the server's worker on the given days, as the booking form hands it on. */
    BookingParams booking(String workerId, String start, String end) {
        BookingParams booking = new BookingParams();
        booking.setWorker(send(new WorkerRequest(workerId)).getWorker());
        booking.setCity(config.open_cities.get(0));
        // Service type 1 here, where the booking form test uses 2.
        booking.setServiceType(1);
        // The holiday count for the range comes from the config loaded before the test, so prices
        // depend on the server's holidays.
        booking.setTimeRange(day(start), day(end), config.holidays);
        Patient patient = new Patient();
        patient.name = "王秀兰";
        patient.idcard = "110101194503120026";
        booking.setPatient(patient);
        return booking;
    }

    static Calendar day(String text) {
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtil.parseDate(text));
        return day;
    }

    /** Places an order on the server as the confirm screen's submit does. */
    Order createOrder(BookingParams booking, int payWay) {
        User user = app.getUserInfo();
        // The request carries the user and the pay way, and the booking's own params are added on
        // top.
        CreateOrderRequest request = new CreateOrderRequest(user.getToken(), user.getUid(), user.getMobile(), payWay, booking);
        request.addParams(booking.toParams());
        return send(request).getOrder();
    }

    /** The user's first order (newest first) in the given status. */
    Order order(String status) {
        // Walks the orders in the order the list reply gives them and returns the first in the
        // status.
        for (Order order : send(new OrderListRequest(app.getUserInfo().getUid(), app.getUserInfo().getToken())).getOrders()) {
            if (order.order_status.equals(status)) {
                return order;
            }
        }
        // A missing status fails the test with the status named.
        throw new AssertionError("no " + status + " order");
    }

    Intent orderInfo(Order order) {
        // Only the order number goes along; the detail screen loads the rest itself, which is why
        // tests wait for its status text.
        return new Intent(app, OrderInfoActivity.class).putExtra("order_no", order.order_no);
    }
}
