/*
 * Backs the area column of the hospital picker. Row 0 is a fixed "全部" entry and row n shows
 * fragment.config.areas.get(n-1), so the count is one more than the area list. The row whose
 * position equals fragment.selectedAreaIndex gets the selected background, and views are recycled
 * through convertView.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;

class AreaAdapter extends BaseAdapter
{
    final WorkerListFragment fragment;

    AreaAdapter(WorkerListFragment fragment)
    {
        this.fragment = fragment;
    }

    // 第0项为"全部"，不对应具体区域
    public Place getPlace(int position)
    {
        return position==0?null:fragment.config.areas.get(position-1);
    }

    @Override
    public int getCount() {
        return fragment.config.areas.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return getPlace(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)convertView = fragment.inflater.inflate(R.layout.item_select_place, parent, false);
        // Both branches set a background, because a recycled view may still carry the highlight
        // from another row.
        if(position==fragment.selectedAreaIndex)convertView.setBackgroundResource(R.color.list_selected_background);
        else convertView.setBackgroundResource(R.color.setting_list_background);
        TextView textView = (TextView)convertView.findViewById(R.id.dateselect_item_text);
        if(position==0)textView.setText("全部");
        else textView.setText(getPlace(position).getName());
        return convertView;
    }
}
