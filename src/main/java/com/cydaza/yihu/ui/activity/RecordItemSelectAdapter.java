/*
 * Lists the options of the item being chosen on the select screen, showing each option's name, an
 * optional hint and a check icon. The icon's selected state comes from the activity's set of
 * selected option ids. A listener that changes that set calls notifyDataSetChanged so that all
 * checks are redrawn.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;

class RecordItemSelectAdapter extends BaseAdapter {

    LayoutInflater inflater;
    final RecordItemSelectActivity activity;

    public RecordItemSelectAdapter(RecordItemSelectActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the activity's current item directly; position must be below the option count.
     */
    public RecordItem getOption(int position) {
        return activity.recordItem.options.get(position);
    }

    @Override
    public int getCount() {
        return activity.recordItem.options.size();
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RecordItemSelectViewHolder holder;
        // A row is inflated once, and its child views are cached in a holder kept in its tag.
        if (convertView == null) {
            holder = new RecordItemSelectViewHolder(activity);
            view = inflater.inflate(R.layout.record_item_select_list_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.app_check_icon);
            holder.title = (TextView) view.findViewById(R.id.text_view_name);
            holder.hint = (TextView) view.findViewById(R.id.record_item_hint);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RecordItemSelectViewHolder) view.getTag();
        }
        RecordItem item = getOption(position);
        holder.title.setText(item.name);
        // The hint is hidden when StringUtils judges it empty and made visible again otherwise,
        // because a reused row may carry the other state.
        if (StringUtils.isEmpty(item.hint)) {
            holder.hint.setVisibility(View.GONE);
        } else {
            holder.hint.setVisibility(View.VISIBLE);
            holder.hint.setText(item.hint);
        }
        // The check state is set on every bind, so a reused row never keeps a stale check.
        holder.icon.setSelected(activity.selectedIds.contains(item.id));
        return view;
    }

}
