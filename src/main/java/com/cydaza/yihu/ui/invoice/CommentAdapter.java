/*
 * Adapts the host CommentListFragment's comments list to a ListView. It reads that list directly
 * rather than holding a copy, so the count and the rows follow whatever the fragment puts in it,
 * and the fragment must call notifyDataSetChanged after changing it. Each row shows the comment's
 * mobile field as its name, the reformatted comment date, the star rating and the text.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Comment;
import com.cydaza.yihu.store.DateUtil;

class CommentAdapter extends BaseAdapter {
    final CommentListFragment host;
    private LayoutInflater inflater;

    CommentAdapter(CommentListFragment host, Context context) {
        this.host = host;
        inflater = LayoutInflater.from(context);
    }

    public Comment getComment(int position) {
        return host.comments.get(position);
    }

    @Override
    public int getCount() {
        return host.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular comment, once the list
        // is refilled.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // Rows are recycled. A new row is inflated, and its four child views are cached in a
        // CommentViewHolder tag, only when no view is offered; otherwise the cached holder is
        // reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_comment, viewGroup, false);
            holder = new CommentViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        Comment comment = getComment(i);
        holder.nameView.setText(comment.mobile);
        // comment_date is parsed as a date-time string and then rendered again through
        // DateUtil.formatDate.
        holder.dateView.setText(DateUtil.formatDate(DateUtil.parseDateTime(comment.comment_date)));
        holder.ratingBar.setRating(comment.star);
        // The content line is only shown for comments that have text
        if (StringUtils.isEmpty(comment.content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(comment.content);
        }
        return view;
    }
}
