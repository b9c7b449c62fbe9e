/*
 * Feeds the activity's list of record items to a ListView, one row per item, and fills each row
 * from the value the activity keeps for that item's id. Rows are inflated once and then reused
 * through a view holder stored in the row's tag. Each bind first resets the detail text, colour
 * and visibility, then shows the value by item type: a thumbnail, plain text, or the names of
 * chosen options. An optional listener set through setItemClickListener is attached to thumbnails,
 * which carry their value in their tag.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;

class RecordInfoAdapter extends BaseAdapter {
	final RecordInfoActivity activity;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	
	public RecordInfoAdapter(RecordInfoActivity activity, Context context){
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Reads straight from the activity's list, so the count and items follow that list; whoever
	 * changes it must notify the adapter.
	 */
	public RecordItem getRecordItem(int position){
		return activity.recordItems.get(position);
	}
	
	public void setItemClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}
	
	@Override
	public int getCount() {
		return activity.recordItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecordItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		View view;
		RecordInfoViewHolder holder;
		// A new row looks up its child views once and keeps them in a holder; a reused row takes
		// the holder back from its tag.
		if(convertView == null){
			view = inflater.inflate(R.layout.record_info_list_item, parent, false);
			holder = new RecordInfoViewHolder(activity);
			holder.image = (ImageView) view.findViewById(R.id.record_info_item_image);
			holder.name = (TextView) view.findViewById(R.id.text_view_name);
			holder.detail = (TextView) view.findViewById(R.id.record_info_item_detail);
			holder.thumb = (ImageView) view.findViewById(R.id.record_info_item_thumb);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (RecordInfoViewHolder) view.getTag();
		}
		
		RecordItem item = getRecordItem(position);
		Glide.with(activity.getApplicationContext())
			.load(item.pic)
			.into(holder.image);
		holder.name.setText(item.name);
		// A reused row may still show another item's value, so text, colour and visibility go back
		// to defaults before the value is applied. An item with no value keeps this empty state.
		holder.detail.setText("");
		holder.detail.setTextColor(activity.getResources().getColor(R.color.text_dark));
		holder.detail.setVisibility(View.VISIBLE);
		holder.thumb.setVisibility(View.GONE);
		RecordValue value = activity.valuesById.get(item.id);
		if(value != null){
			// image value: show a thumbnail instead of text
			if(item.type == 1 || item.type == 5){
				holder.detail.setVisibility(View.GONE);
				holder.thumb.setVisibility(View.VISIBLE);
				// Only the first entry of the value is used, and its id is loaded as the image
				// source, so an image value must hold at least one entry.
				Glide.with(activity)
				.load(value.values.get(0).id)
				.into(holder.thumb);
				// The thumbnail's tag carries the whole value so one shared listener can tell
				// which image was clicked.
				if(clickListener!=null){
					holder.thumb.setTag(value);
					holder.thumb.setOnClickListener(clickListener);
				}
			}
			// text value
			else if(item.type == 4){
				holder.detail.setText(value.values.get(0).id);
			}
			// chosen options
			else if(item.type == 2 || item.type == 3){
				// Options are walked in the item's own order, not in the saved value's order. For
				// example, options A, B, C with chosen ids C, A give " A C". Each name is preceded
				// by a space, so the text starts with one.
				StringBuffer sb = new StringBuffer();
				for(RecordItem option : item.options){
					for(RecordValue valueItem : value.values){
						if(valueItem.id.equals(option.id)){
							sb.append(" ");
							sb.append(option.name);
							// A single chosen option with risk 1 turns the whole detail text to
							// the warning colour.
							if(option.risk == 1){
								holder.detail.setTextColor(activity.getResources()
									.getColor(R.color.text_color_warning));
							}
						}
					}
				}
				holder.detail.setText(sb.toString());
			}
			// chosen options of each option group
			else if(item.type == 6){
				// The value holds one entry per group, each holding chosen option ids. Every
				// option of every group is matched against all of these entries, so an id found
				// under any group counts.
				StringBuffer sb = new StringBuffer();
				for(RecordItem group : item.options){
					for(RecordItem option : group.options){
						for(RecordValue groupItem : value.values){
							for(RecordValue optionItem : groupItem.values){
								if(optionItem.id.equals(option.id)){
									sb.append(" ");
									sb.append(option.name);
									if(option.risk == 1){
										holder.detail.setTextColor(activity.getResources()
											.getColor(R.color.text_color_warning));
									}
								}
							}
						}
					}
				}
				holder.detail.setText(sb.toString());
			}
		}
		
		return view;
	}
	
}
