/*
 * Lists the groups of a grouped record item, each row showing the group name and its options as
 * toggleable chips in a wrapping layout. Selection lives in the activity's selectedIds map, keyed
 * by group id, with a set of chosen option ids for each group. Each row reads that set to mark its
 * chips as selected. When editing is allowed, each chip gets a RecordGroupOptionClickListener that
 * changes the set.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.ui.view.WrapViewGroup;

import java.util.HashSet;

class GroupOptionAdapter extends BaseAdapter {
    final RecordGroupSelectActivity activity;

    LayoutInflater inflater;

    public GroupOptionAdapter(RecordGroupSelectActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    public RecordItem getOption(int position) {
        return activity.recordItem.options.get(position);
    }

    @Override
    public int getCount() {
        return activity.recordItem.options.size();
    }

    @Override
    public Object getItem(int i) {
        return getOption(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup root) {
        RecordGroupSelectViewHolder viewHolder;
        // A fresh row is inflated and its views are cached in a holder stored as the tag; a
        // recycled row gets its holder back from the tag.
        if (contentView == null) {
            viewHolder = new RecordGroupSelectViewHolder(activity);
            contentView = inflater.inflate(R.layout.item_record_select_group, root, false);
            viewHolder.title = (TextView) contentView.findViewById(R.id.txt_title);
            viewHolder.wrapView = (WrapViewGroup) contentView.findViewById(R.id.vg_options);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (RecordGroupSelectViewHolder) contentView.getTag();
        }

        RecordItem item = activity.recordItem.options.get(position);
        // Each group gets an empty set the first time it is shown, so selectedSet is never null
        // below.
        HashSet<String> selectedSet = activity.selectedIds.get(item.id);
        if (selectedSet == null) {
            selectedSet = new HashSet<String>();
            activity.selectedIds.put(item.id, selectedSet);
        }
        viewHolder.title.setText(item.name);
        // Chips from the row's previous group are removed first, otherwise a recycled row would
        // show both groups' options.
        viewHolder.wrapView.removeAllViews();
        for (int i = 0; i < item.options.size(); i++) {
            RecordItem option = item.options.get(i);
            TextView optionView = (TextView) inflater.inflate(R.layout.item_textview_option, null, false);
            optionView.setText(option.name);
            optionView.setSelected(selectedSet.contains(option.id));
            viewHolder.wrapView.addView(optionView);
            // With editing off, chips are disabled and get no listener, so the selection is
            // read-only.
            optionView.setEnabled(activity.canEdit);
            if (activity.canEdit) {
                optionView.setOnClickListener(new RecordGroupOptionClickListener(this, item, option));
            }
        }
        return contentView;
    }

    /**
     * Rows themselves never take clicks; only the chips inside them respond.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
