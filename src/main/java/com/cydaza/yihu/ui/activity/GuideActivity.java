/*
 * Shows onboarding pages in a ViewPager, with pages supplied by a GuidePagerAdapter built around
 * this activity, plus the base class back button.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    /**
     * Five image resource ids, left package-visible so classes in this package can read them.
     */
    int guideImages[] = new int[] {R.mipmap.img_guide1,
            R.mipmap.img_guide2, R.mipmap.img_guide3,
            R.mipmap.img_guide4, R.mipmap.img_guide5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.setBackButton();
        ViewPager pager = (ViewPager) this.findViewById(R.id.view_pager);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        pager.setAdapter(adapter);
    }
}
