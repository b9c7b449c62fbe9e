package com.cydaza.yihu.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventHandler;
import com.qoo.common.view.LoadingDialog;

/**
 * Base of the app's fragments. A fragment builds rootView once and keeps it: onCreateView hands back
 * the kept view (taken off its old parent), or null when the subclass must build it. The fragment's
 * layout includes layout/include_header, whose title and buttons are set here. Subclasses that
 * register with the EventBus get the requests back in onResponse.
 */
public class BaseFragment extends Fragment implements EventHandler {

    protected View rootView;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResponse(Event event) {
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setTitleText(String text) {
        ((TextView) findViewById(R.id.title)).setText(text);
    }

    /** Shows the header's back button, which goes back as the back key does. */
    protected void setBackButton() {
        View back = findViewById(R.id.left_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /** Shows the header's right-hand image button with the given picture. */
    public void setRightImageButton(int imageRes, View.OnClickListener listener) {
        ImageButton button = (ImageButton) findViewById(R.id.right_image_button);
        button.setImageResource(imageRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    public void goBack() {
        getActivity().onBackPressed();
    }

    /** True when back must not leave this fragment; MyFragmentActivity then ignores the back key. */
    public boolean isBackPressHandled() {
        return false;
    }

    public void showLoading() {
        loadingDialog = LoadingDialog.show(getActivity());
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /** Opens the fragment of the named class in a new MyFragmentActivity, with args as its arguments. */
    public void startRootFragment(String fragmentClass, Bundle args) {
        startActivity(MyFragmentActivity.intentFor(getActivity(), fragmentClass, args));
    }

    /** Shows fragment in this fragment's place; back returns here. */
    public void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }
}
