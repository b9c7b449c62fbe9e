/*
 * Routes the startRootFragment calls of BaseActivity and BaseFragment. intentFor packs the
 * fragment's class name and the caller's arguments into one intent. onCreate splits them apart
 * again and adds the fragment once. onBackPressed asks the fragment in the container before
 * leaving.
 */
package com.cydaza.yihu.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydaza.yihu.R;

/**
 * Shows one fragment: the class named by the extra "RootFragment". The other extras become the
 * fragment's arguments. Back is left to the fragment when its isBackPressHandled() says so.
 */
public class MyFragmentActivity extends BaseFragmentActivity {

    static final String ROOT_FRAGMENT = "RootFragment";

    static Intent intentFor(Context context, String fragmentClass, Bundle args) {
        Intent intent = new Intent(context, MyFragmentActivity.class);
        intent.putExtra(ROOT_FRAGMENT, fragmentClass);
        if (args != null) {
            // The arguments are merged after the class name, so a key named RootFragment in args
            // would replace the class name.
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        // This runs only on first creation. After a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The extras are copied, so removing the class name below leaves the intent's own
            // extras untouched.
            Bundle args = new Bundle(getIntent().getExtras());
            String fragmentClass = args.getString(ROOT_FRAGMENT);
            // With the class name removed, the fragment's arguments hold only what the caller
            // passed.
            args.remove(ROOT_FRAGMENT);
            Fragment fragment = Fragment.instantiate(this, fragmentClass);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A fragment that is not a BaseFragment always gets the default back behaviour.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isBackPressHandled()) {
            return;
        }
        super.onBackPressed();
    }
}
