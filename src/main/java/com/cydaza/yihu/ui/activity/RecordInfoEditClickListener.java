/*
 * Opens the record editor for the shown record. It passes the date, the item list, the patient
 * name and the current record info as extras, and starts the editor for a result under request
 * code 4.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;

class RecordInfoEditClickListener implements View.OnClickListener {
	final RecordInfoActivity activity;
	RecordInfoEditClickListener(RecordInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RecordEditActivity.class);
		intent.putExtra("date", activity.date);
		intent.putExtra("record_items", activity.recordItems);
		intent.putExtra("patient", activity.patientName);
		intent.putExtra("record_info", activity.recordInfo);
		activity.startActivityForResult(intent, 4);
	}

}
