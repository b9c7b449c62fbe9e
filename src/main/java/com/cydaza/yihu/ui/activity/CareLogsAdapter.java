/*
 * Supplies one list row per date key held by the care-logs activity, showing each key as month-day
 * and weekday and highlighting the row whose day difference from now is zero. The adapter keeps no
 * data of its own: count, items and row contents all read the activity's dayKeys, logsByDate and
 * records, so the list only changes after the activity calls notifyDataSetChanged. For a date that
 * has a log entry, each record type whose id appears in that entry's dataList gets one small icon,
 * loaded by Glide into the row's tag strip.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.util.DisplayUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordInfo;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.store.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关爱记录数据适配器
 * 
 */
class CareLogsAdapter extends BaseAdapter {

	private LayoutInflater inflater;			// 视图生成器
	/**
	 * These formats are shared by every row, and SimpleDateFormat is not thread-safe, so they are
	 * used only from getView on the UI thread; "E" yields the short weekday name for the default
	 * locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat weekFormat = new SimpleDateFormat("E");
	final CareLogsActivity activity;		// 关爱记录页面

	/**
	 * 构造函数
	 * @param context 上下文执行环境
	 */
	public CareLogsAdapter(CareLogsActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context); 
	}
	
	/**
	 * Positions map straight to indexes in dayKeys, so a position outside that list throws.
	 */
	public String getRecordDate(int location) {
		return activity.dayKeys.get(location);
	}
	
	@Override
	public int getCount() {
		return activity.dayKeys.size();
	}

	@Override
	public Object getItem(int location) {
		return getRecordDate(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// A recycled row carries its holder in the view tag, so the child lookups run only when a
		// row is first inflated.
		CareLogsViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_care_logs_item, parent, false);
			holder = new CareLogsViewHolder(activity);
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.row_layout);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_care_logs_item_date);
			holder.weekView = (TextView)convertView.findViewById(R.id.tv_care_logs_item_week);
			holder.tagsLayout = (LinearLayout)convertView.findViewById(R.id.ll_care_logs_item_tags);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_care_logs_item_status);
			convertView.setTag(holder);
		} else {
			holder = (CareLogsViewHolder)convertView.getTag();
		}
		
		// 显示该项的日期和星期
		String strItemDate = getRecordDate(location);
		holder.dateView.setText(dateFormat.format(DateUtil.parseDate(strItemDate)));
		holder.weekView.setText(weekFormat.format(DateUtil.parseDate(strItemDate)));
		// All per-row state is reset first because a recycled view may still hold the icons,
		// selection and white text of the date it showed before.
		holder.tagsLayout.removeAllViews();
		holder.rowLayout.setSelected(false);
		holder.dateView.setTextColor(activity.getResources().getColor(R.color.text_dark));
		holder.weekView.setTextColor(activity.getResources().getColor(R.color.text_light));
		holder.statusView.setTextColor(activity.getResources().getColor(R.color.text_light));
		
		Date current = new Date();
		Date itemDate = DateUtil.parseDate(strItemDate);
		
		// A result of 0 selects the row, turns its text white and replaces the weekday with "今天"
		// (today). Any negative value only sets "未记录 >". A positive value sets "未记录" with no
		// arrow.
		long keyDays = DateUtil.daysBetweenDates(itemDate, current);
		if (keyDays <= 0) {
			holder.statusView.setText("未记录 >");
			if (keyDays == 0) {
				holder.rowLayout.setSelected(true);
				holder.dateView.setTextColor(activity.getResources().getColor(R.color.text_white));
				holder.weekView.setTextColor(activity.getResources().getColor(R.color.text_white));
				holder.weekView.setText("今天");
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.text_white));
			}
			String itemDateKey = DateUtil.formatDate(itemDate);
			// The outer check uses the raw key and the inner one uses the key as re-formatted by
			// DateUtil.formatDate. Icons are added only when both are present; otherwise the
			// status reverts to "未记录 >".
			if (activity.logsByDate.containsKey(strItemDate)) {
				holder.statusView.setText(" >");
				if (activity.logsByDate.containsKey(itemDateKey)) {
					RecordInfo record = activity.logsByDate.get(strItemDate);
					// A single 12dp-square LayoutParams with a 5dp left margin is shared by every
					// icon in this row.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 12.0F), DisplayUtils.dip2px(activity, 12.0F));
					params.leftMargin = DisplayUtils.dip2px(activity, 5.0F);
					// Looping over records on the outside keeps icons in records order. The break
					// limits each record type to one icon, even if dataList holds its id several
					// times.
					for (RecordItem item : activity.records) {
						for (RecordValue value : record.dataList) {
							if (item.id.equals(value.id)) {
								ImageView ivItem = new ImageView(activity);
								ivItem.setLayoutParams(params);
								Glide.with(activity).load(item.pic).into(ivItem);
								holder.tagsLayout.addView(ivItem);
								break;
							}
						}
					}
				} else {
					holder.statusView.setText("未记录 >");
				}
			}
		} else {
			holder.statusView.setText("未记录");
		}
		
		return convertView;
	}

}
