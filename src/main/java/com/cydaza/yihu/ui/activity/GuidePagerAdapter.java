/*
 * Pages through the activity's guideImages, with one stretched ImageView per image resource.
 */
package com.cydaza.yihu.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页的数据适配器
 * 
 */
class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return activity.guideImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built for each page and removed again in destroyItem, so only the pages
		// the pager keeps alive stay attached.
		ImageView iv = new ImageView(activity);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(activity.guideImages[position]);
		iv.setTag(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself, so an identity check is
		// enough.
		return view == object;
	}
}
