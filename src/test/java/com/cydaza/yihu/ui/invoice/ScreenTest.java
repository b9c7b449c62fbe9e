/*
 * Base for the invoice-package screen tests, run by Robolectric with a fresh ApiServerRule for
 * each test. It logs a user into the app object and starts MyFragmentActivity with the named root
 * fragment. It follows a click to the activity that click started, and reads the fragment in the
 * container or the latest toast.
 */
package com.cydaza.yihu.ui.invoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.ui.base.MyFragmentActivity;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opens the screens of ui.invoice as the personal tab does: startRootFragment's MyFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /**
     * Returns the logged-in user so a test can change its token afterwards.
     */
    User loginSeedUser() {
        User user = User.parse(api.seedUserJson());
        app.login(user);
        return user;
    }

    void loginEmptyUser() {
        app.login(User.parse(api.getState().userJson("13800000002")));
    }

    static FragmentActivity open(Class<? extends Fragment> root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class);
        // The root fragment travels as its class name under the "RootFragment" extra.
        intent.putExtra("RootFragment", root.getName());
        return start(intent);
    }

    static FragmentActivity start(Intent intent) {
        return Robolectric.buildActivity(MyFragmentActivity.class, intent).setup().get();
    }

    /** Clicks the view and opens the screen the click started. */
    static FragmentActivity clickThrough(Activity from, View view) {
        view.performClick();
        // Passes waitFor a condition that is already true, then takes the intent the click
        // started; if the click started nothing, next is null.
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return true;
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity) {
        // The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
        // assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void waitForToast(final String text) {
        ApiServerRule.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // Calling equals on the expected text gives false, not an exception, while no
                // toast has been shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
