package com.cydaza.yihu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qoo.common.event.EventBus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;

import stub.server.ApiServer;
import stub.server.ApiState;

/**
 * Runs a fresh API server stand-in, from its seed, around each test, so tests don't share data;
 * screens that earlier tests left open are dropped from the EventBus first.
 * The seeded user (mobile SEED_MOBILE) has patients, orders in every state, coupons and money.
 */
public class ApiServerRule extends ExternalResource {
    public static final String SEED_MOBILE = "13800000001";

    /** A condition polled by waitFor. */
    public interface Condition {
        boolean holds();
    }

    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        Field handlers = EventBus.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(EventBus.getInstance())).clear();
        server = new ApiServer().start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The server's data: e.g. confirmPayment(transactionNo) makes a payment go through. */
    public ApiState getState() {
        return server.getState();
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return server.getLastSmsCode(mobile);
    }

    /** The seeded user as the server sends it, with its token: User.parse it to log the app in. */
    public String seedUserJson() {
        return server.getState().userJson(SEED_MOBILE);
    }

    public String seedUid() {
        return server.getState().user(SEED_MOBILE)[0];
    }

    public String seedToken() {
        return server.getState().user(SEED_MOBILE)[1];
    }

    /**
     * Runs the main looper while the EventBus's worker thread talks to the server, until the
     * condition holds; fails after 10 seconds.
     */
    public static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
