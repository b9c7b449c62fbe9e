/*
 * Adapter for the tab column of the filter popup. It lists the owner's filterLabels, gives the
 * selected background to the row whose index equals selectedAreaIndex and the normal background to
 * all others. The row index and selectedAreaIndex share one numbering, and FilterMenuAdapter
 * switches on that same index.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;

class TagListAdapter extends BaseAdapter {
    final WorkerListFragment owner;

    TagListAdapter(WorkerListFragment fragment) {
        this.owner = fragment;
    }

    public String getTagText(int index) {
        return owner.filterLabels[index];
    }

    @Override
    public int getCount() {
        return owner.filterLabels.length;
    }

    @Override
    public Object getItem(int index) {
        return this.getTagText(index);
    }

    @Override
    public long getItemId(int index) {
        return (long)index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = owner.inflater.inflate(R.layout.list_item_text, parent, false);
        }

        // Both branches set a background, so a recycled row never keeps an old highlight.
        if(index == owner.selectedAreaIndex) {
            convertView.setBackgroundResource(R.color.list_selected_background);
        } else {
            convertView.setBackgroundResource(R.color.setting_list_background);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.tv_text_list_item);
        textView.setText(this.getTagText(index));
        return convertView;
    }
}
