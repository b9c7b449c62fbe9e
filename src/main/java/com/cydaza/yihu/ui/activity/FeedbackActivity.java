/*
 * Hosts a feedback fragment for the conversation id given in the "conversation_id" extra, under a
 * title bar that has a close button. A new intent sent to a running instance refreshes the
 * existing fragment instead of creating another.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.fb.fragment.FeedbackFragment;
import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseFragmentActivity;

public class FeedbackActivity extends BaseFragmentActivity {

    private FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems);

        TextView summary = (TextView) findViewById(R.id.title);
        summary.setText("问题反馈");

        ImageButton closeButton = (ImageButton) findViewById(R.id.left_button);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new FeedbackCloseListener(this));

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and feedbackFragment is looked up again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String convoId = intent.getStringExtra("conversation_id");
            feedbackFragment = FeedbackFragment.newInstance(convoId);
            getSupportFragmentManager().beginTransaction().add(R.id.feedback_holder,
                    feedbackFragment).commit();
        } else {
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.feedback_holder);
        }
    }

    /**
     * feedbackFragment is always set by onCreate before this can run. setIntent is not called, so
     * getIntent keeps the original extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        feedbackFragment.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item finishes the activity and reports the event as handled. Every other item
        // goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
