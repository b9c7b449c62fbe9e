/*
 * About screen. Clicking a row either opens WebPageFragment as a root fragment with a URL
 * argument, or starts a manual update check through the Umeng update agent while a loading dialog
 * shows. While the fragment is attached, the agent's automatic popup is off and an UpdateListener
 * bound to this fragment receives results; detaching turns the popup back on. The layout is
 * inflated and wired once, and later calls reuse the rootView the base class returns.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.view.LoadingDialog;
import com.umeng.update.UmengUpdateAgent;
import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Parallel to itemTitles: the view at itemIds[i] gets itemTitles[i], so itemTitles must be at
     * least as long as itemIds and in the same order.
     */
    private int[] itemIds = {};

    private String[] itemTitles = {"", "", "",
            "", ""};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The auto popup stays off only while this screen is attached; results go to the listener
        // installed on the next line.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the agent's automatic popup so that screens after this one get the default
        // behaviour again.
        UmengUpdateAgent.setUpdateAutoPopup(true);
    }

    /**
     * Shown during a manual update check. This class never dismisses it itself.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_our:
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("url", "");
                // The four web rows differ only in the string stored under the same "url" key.
                startRootFragment(WebPageFragment.class.getName(), aboutBundle);
                break;
            case R.id.app_protocol:
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("url", "http://m.carehome.example/protocol.html?src=app");
                startRootFragment(WebPageFragment.class.getName(), protocolBundle);
                break;
            case R.id.show_faq:
                Bundle faqBundle = new Bundle();
                faqBundle.putString("url", "http://m.carehome.example/question.html?src=app");
                startRootFragment(WebPageFragment.class.getName(), faqBundle);
                break;
            case R.id.invite_friend:
                Bundle inviteBundle = new Bundle();
                inviteBundle.putString("url", "http://m.carehome.example/my/tellFriends.html?src=app");
                startRootFragment(WebPageFragment.class.getName(), inviteBundle);
                break;
            case R.id.app_upgrade:
                // The check starts before the dialog appears, and the dialog is left cancelable.
                UmengUpdateAgent.update(getActivity());
                loadingDialog = LoadingDialog.show(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // A non-null view from the base class skips inflation, so listeners and titles are set
        // only once per view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_about, container, false);

            for (int i = 0; i < itemIds.length; i++) {
                View item = findViewById(itemIds[i]);
                item.setOnClickListener(this);

                TextView textView = (TextView) item.findViewById(R.id.textView1);
                textView.setText(itemTitles[i]);
            }

            setTitleText("");
            setBackButton();
        }
        return rootView;
    }
}
