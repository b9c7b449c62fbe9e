/*
 * Opens the info screen of a tapped worker from the search results. It passes the worker and the
 * activity's order creator, the latter under the extra key order_creater.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.Worker;

class WorkerSearchItemClickListener implements AdapterView.OnItemClickListener{
	final WorkerSearchActivity activity;
	WorkerSearchItemClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Worker worker = activity.adapter.getWorker(position);
		Intent intent = new Intent(activity, WorkerInfoActivity.class);
		intent.putExtra("order_creater", activity.orderCreator);
		intent.putExtra("worker", worker);
		activity.startActivity(intent);
	}

}
