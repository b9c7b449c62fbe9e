/*
 * Opens the comment list for the worker given at construction, passing only the worker id, under
 * the key worker_id, to a root fragment that the activity starts.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.ui.invoice.CommentListFragment;

class WorkerInfoDetailClickListener implements View.OnClickListener {
	final WorkerInfoActivity activity;
	final Worker worker;
	WorkerInfoDetailClickListener(WorkerInfoActivity activity, Worker worker){
		this.activity = activity;
		this.worker = worker;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("worker_id", worker.worker_id);
		activity.startRootFragment(CommentListFragment.class.getName(), bundle);
	}

}
