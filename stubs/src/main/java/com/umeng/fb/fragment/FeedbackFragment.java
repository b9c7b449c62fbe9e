// Stand-in for Umeng Feedback's FeedbackFragment: the conversation with the developers. The feedback server
// can't be had, so the conversation is kept on the device under its id and gets no replies: the messages
// sent, an input and a send button.
package com.umeng.fb.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class FeedbackFragment extends Fragment {
    private static final String CONVERSATION_ID = "conversation_id";
    private static final String DEFAULT_CONVERSATION = "default";

    private final ArrayList<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    /** A fragment for the conversation with this id. */
    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    /** Adds the typed text to the conversation, unless it is empty, and clears the input. */
    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        JSONArray saved = saved();
        saved.put(text);
        store().edit().putString(conversationId(), saved.toString()).apply();
        input.setText("");
        refresh();
    }

    /** Shows the conversation again, as it is kept on the device. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        messages.clear();
        JSONArray saved = saved();
        for (int i = 0; i < saved.length(); i++) {
            messages.add(saved.optString(i));
        }
        adapter.notifyDataSetChanged();
    }

    private SharedPreferences store() {
        return getActivity().getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    private String conversationId() {
        String id = getArguments().getString(CONVERSATION_ID);
        return id == null ? DEFAULT_CONVERSATION : id;
    }

    private JSONArray saved() {
        try {
            return new JSONArray(store().getString(conversationId(), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
