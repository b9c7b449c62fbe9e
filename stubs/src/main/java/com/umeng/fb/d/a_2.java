// Stand-in for Umeng Feedback's FeedbackFragment (under the app's obfuscated name): the conversation with
// the developers. The feedback server can't be had, so the conversation it shows has no replies.
package com.umeng.fb.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class a_2 extends Fragment {
    private static final String CONVERSATION_ID = "conversation_id";

    private final ArrayList<String> replies = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** A fragment for the conversation with this id. */
    public static a_2 a(String conversationId) {
        a_2 fragment = new a_2();
        Bundle args = new Bundle();
        args.putString(CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, replies);
        list.setAdapter(adapter);
        return list;
    }

    /** Shows the conversation's replies again. */
    public void a() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
