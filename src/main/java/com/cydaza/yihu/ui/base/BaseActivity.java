package com.cydaza.yihu.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventHandler;
import com.qoo.common.view.LoadingDialog;

/**
 * Base of the app's screens. The screen's layout includes layout/include_header, whose title, back
 * button and action button are set here. Subclasses that register with the EventBus get the
 * requests back in onResponse.
 */
public class BaseActivity extends FragmentActivity implements EventHandler {

    private LoadingDialog loadingDialog;

    @Override
    public void onResponse(Event event) {
    }

    public void setTitleText(String text) {
        ((TextView) findViewById(R.id.title)).setText(text);
    }

    /** Shows the header's back button, which goes back as the back key does. */
    public void setBackButton() {
        View back = findViewById(R.id.left_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Shows the header's right-hand button with the given word. */
    public void setActionButton(String text, View.OnClickListener listener) {
        Button action = (Button) findViewById(R.id.right_button);
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    public void showLoading() {
        loadingDialog = LoadingDialog.show(this);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Opens the fragment of the named class in a new MyFragmentActivity, with args as its arguments. */
    public void startRootFragment(String fragmentClass, Bundle args) {
        startActivity(MyFragmentActivity.intentFor(this, fragmentClass, args));
    }
}
