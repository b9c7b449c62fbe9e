package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.b.a.f_2;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordValue;

class RecordInfoImageClickListener implements View.OnClickListener {
	final RecordInfoActivity activity;
	RecordInfoImageClickListener(RecordInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		// Only views tagged with a RecordValue react; any other tag is ignored.
		if(o instanceof RecordValue){
			RecordValue value = (RecordValue)o;
			// Reset the zoom so the previous image's zoom does not carry over.
			activity.photoView.setZoom(1.0f);
			activity.photoView.setVisibility(View.VISIBLE);
			// Uses the first value's id, so values must not be empty.
			f_2.a(activity)
			.a(value.values.get(0).id)
			.a(800, 800)
			.a(R.drawable.app_default_avatar)
			.b(R.drawable.app_default_image)
			.a(activity.photoView);
		}
	}

}
