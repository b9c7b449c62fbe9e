/*
 * Drives the coupon list screen against the test API server, one user state per test: a seed user
 * with coupons, a user without any, and a seed user whose token the server refuses. Each test
 * opens the screen and waits for the list, the empty view or the error view to become visible. It
 * then checks the rows, or clicks that view's button to load again.
 */
package com.cydaza.yihu.ui.invoice;

import static com.cydaza.yihu.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.store.PrefsStore;

import org.junit.Before;
import org.junit.Test;

public class CouponJobsTest extends ScreenTest {

    /**
     * Runs before every test so each coupon request is made for the same saved city; the count of
     * 4 below depends on it.
     */
    @Before
    public void beijing() {
        // the city the start screen saves
        Config.Place city = new Config.Place();
        city.setId("110100");
        PrefsStore.saveSelectedCity(app, city);
    }

    /**
     * Hands waitFor a condition that holds only once the view is VISIBLE; GONE and INVISIBLE both
     * fail it.
     */
    private static void waitForVisible(final View view) {
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void myCouponsComeFromTheServer() {
        loginSeedUser();
        FragmentActivity activity = open(CouponFragment.class);
        assertEquals("优惠券", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 4;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // the Shanghai coupon is not among Beijing's; the used one shows its mark
        Coupon used = (Coupon) list.getAdapter().getItem(2);
        assertEquals("护理立减", used.name);
        // A null convert view makes the adapter inflate and bind a fresh row for position 2, the
        // used coupon.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.status_icon).getVisibility());
        assertEquals("满1天可用", ((TextView) row.findViewById(R.id.rule)).getText().toString());
        assertEquals("不限支付方式", ((TextView) row.findViewById(R.id.payment)).getText().toString());
    }

    @Test
    public void noCouponsShowTheEmptyViewWhichLoadsAgain() {
        loginEmptyUser();
        FragmentActivity activity = open(CouponFragment.class);
        View empty = activity.findViewById(R.id.empty_view);
        waitForVisible(empty);
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());

        // The click starts a new load, so the empty view is hidden at once and is visible again
        // only when the second empty answer arrives.
        activity.findViewById(R.id.btn_empty_action).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        waitForVisible(empty);
    }

    @Test
    public void aRefusedRequestShowsTheErrorViewAndRetryLoads() {
        // The token is changed on the logged-in user object, so the first request carries a value
        // the server refuses.
        loginSeedUser().setToken("expired");
        FragmentActivity activity = open(CouponFragment.class);
        View error = activity.findViewById(R.id.error_view);
        waitForVisible(error);

        // Restoring the seed token before the retry lets the second request return the same four
        // coupons.
        app.getUserInfo().setToken(api.seedToken());
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitForVisible(list);
        assertEquals(4, list.getAdapter().getCount());
    }
}
