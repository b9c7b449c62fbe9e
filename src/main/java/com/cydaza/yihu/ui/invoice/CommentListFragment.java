/*
 * Lists the comments for one worker, whose id comes from the "worker_id" argument. The fragment
 * listens on the shared EventBus from attach to detach. A pull-to-refresh, or a resume while the
 * list is empty, posts a CommentListRequest, and onResponse replaces the contents of the list that
 * CommentAdapter reads, then stops the spinner. onCreate must run before onCreateView, because the
 * adapter given to the list view is created there.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Comment;
import com.cydaza.yihu.request.CommentListRequest;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class CommentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String workerId;
    private CommentAdapter adapter;
    /**
     * Shared with CommentAdapter, which reads it in place. It is created once and only cleared and
     * refilled, never replaced.
     */
    final ArrayList<Comment> comments;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;

    public CommentListFragment() {
        this.comments = new ArrayList<>();
    }

    @Override
    public void onResponse(Event e) {
        // Other events on the bus are ignored. A failure shows the event's message as a toast and
        // keeps the previous comments.
        if (e instanceof CommentListRequest) {
            if (e.getResultCode() == ResultCode.OK) {
                this.comments.clear();
                this.comments.addAll(((CommentListRequest) e).getComments());
                this.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(getActivity(), e.getMessage());
            }
            // The spinner stops on both success and failure.
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.workerId = getArguments().getString("worker_id");
        this.adapter = new CommentAdapter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
            this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
            this.refreshLayout.setOnRefreshListener(this);
            this.listView = (ListView) findViewById(R.id.list_view);
            this.listView.setAdapter(this.adapter);
            setTitleText("评价");
            setBackButton();
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        EventBus.getInstance().post(new CommentListRequest(this.workerId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers loading, so coming back to a filled screen does not reload.
        // The refresh is posted to the layout's message queue rather than run inline.
        if (this.comments.size() == 0) {
            this.refreshLayout.post(new CommentRefreshTask(this));
        }
    }
}
