/*
 * Opens the worker level web page in a root fragment, passing the page address under the key url.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.ui.invoice.WebPageFragment;

class WorkerInfoLevelClickListener implements View.OnClickListener {
	final WorkerInfoActivity activity;
	final Worker worker;
	WorkerInfoLevelClickListener(WorkerInfoActivity activity, Worker worker){
		this.activity = activity;
		this.worker = worker;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// A level is appended after '#' as the page fragment. Without one, the bare page address
		// is used, so a null level never turns into the text null.
		if(worker.level != null){
			bundle.putString("url", 
					"http://m.care.example/workerLevel.html?src=app#" + worker.level);
		}else{
			bundle.putString("url", 
					"http://m.care.example/workerLevel.html?src=app");
		}
		activity.startRootFragment(WebPageFragment.class.getName(), bundle);
	}

}
