/*
 * Shows a large view of a clicked record image. The clicked view's tag must hold a RecordValue;
 * the id of its first entry is loaded into the activity's photo view, sized at most 800 by 800.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.bumptech.glide.Glide;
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
		if(o instanceof RecordValue){
			RecordValue value = (RecordValue)o;
			// Zoom is reset first so an earlier zoom level does not carry over to the new image.
			activity.photoView.setZoom(1.0f);
			activity.photoView.setVisibility(View.VISIBLE);
			Glide.with(activity)
			.load(value.values.get(0).id)
			.override(800, 800)
			.placeholder(R.drawable.app_default_avatar)
			.error(R.drawable.app_default_image)
			.into(activity.photoView);
		}
	}

}
