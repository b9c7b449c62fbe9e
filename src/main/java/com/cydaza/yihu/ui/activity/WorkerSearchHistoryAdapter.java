/*
 * Shows the activity's search history list in reverse order, inflating a simple row per entry and
 * setting its text to one keyword.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;

class WorkerSearchHistoryAdapter extends BaseAdapter {
	final WorkerSearchActivity activity;
	
	WorkerSearchHistoryAdapter(WorkerSearchActivity activity){
		this.activity = activity;
	}

	// newest entries first
	public String getHistoryItem(int position){
		// The index is mirrored: with 3 entries, position 0 reads index 2 and position 2 reads
		// index 0.
		return activity.searchHistory
				.get(activity.searchHistory.size() - 1 - position);
	}
	
	@Override
	public int getCount() {
		return activity.searchHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// There is no holder here, so the text view is looked up again on every bind.
		if(convertView == null){
			view = activity.inflater.inflate(R.layout.worker_search_history, parent, false);
		}else{
			view = convertView;
		}
		
		TextView text = (TextView) view.findViewById(R.id.text_view_name);
		text.setText(getHistoryItem(position));
		
		return view;
	}

}
