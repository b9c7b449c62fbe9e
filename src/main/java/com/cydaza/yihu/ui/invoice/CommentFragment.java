/*
 * Rating and comment screen for a finished order, which it reads from the order_info argument. It
 * shows the worker's picture and name and hands its commit button to CommentSubmitListener, which
 * posts the request. While attached, it listens on the event bus. When a CommentRequest reply
 * arrives, it closes the loading dialog and toasts the server message. On OK, it reopens
 * MainActivity with the order number.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.request.CommentRequest;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.base.BaseFragment;

public class CommentFragment extends BaseFragment {

    MyApp app;

    Order order;
    RatingBar ratingBar;
    EditText commentEdit;

    private DisplayImageOptions imageOptions;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with unregister in onDetach, so onResponse runs only while the fragment is
        // attached.
        EventBus.getInstance().register(this);

        app = (MyApp) activity.getApplication();

        // The same placeholder is used while loading, for an empty URI and on failure. Results are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_for_loading)
                .showImageForEmptyUri(R.drawable.pic_for_loading)
                .showImageOnFail(R.drawable.pic_for_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Initialises the shared ImageLoader singleton with default settings each time this
        // fragment attaches.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        // Unregistered first, so no reply can arrive after the application reference is dropped.
        app = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying a Serializable under "order_info"; getArguments() must not
        // be null here.
        order = (Order) getArguments().getSerializable("order_info");
    }

    @Override
    public void onResponse(Event event) {

        // Other events on the shared bus are ignored.
        if (event instanceof CommentRequest) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            // The server message is shown on success and on failure alike.
            ToastUtils.show(getActivity(), event.getMessage());

            if (event.getResultCode() == ResultCode.OK) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("order_no", order.order_no);
                // CLEAR_TOP brings an existing MainActivity forward and finishes the activities
                // above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Set by CommentSubmitListener when it posts the request, and cleared in onResponse when the
     * reply comes.
     */
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_comment, container, false);

            // Loads order.pic into the round avatar view, using the placeholders from onAttach.
            ImageLoader.getInstance().displayImage(order.pic, (CircleImageView) findViewById(R.id.user_avatar), imageOptions);
            ((TextView) findViewById(R.id.main_text)).setText(order.worker_name);
            ratingBar = (RatingBar) findViewById(R.id.main_rating);
            commentEdit = (EditText) findViewById(R.id.main_comment);
            View commitButton = findViewById(R.id.main_commit);

            commitButton.setOnClickListener(new CommentSubmitListener(this));

            setBackButton();
        }
        return rootView;
    }

}
