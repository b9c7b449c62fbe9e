/*
 * Handles the confirm button of the position picker: it reads the row the POI adapter marks as
 * selected and either returns that place to the caller or, when there is no item, shows a locating
 * toast.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.model.MyPoiItem;

class ConfirmPositionClick implements View.OnClickListener {
    final PositionSelectActivity activity;

    ConfirmPositionClick(PositionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyPoiItem selectedPoi = activity.poiAdapter.getPoiItem(activity.poiAdapter.getSelectedPosition());
        // A null item keeps the picker open and only shows the toast, so the caller never receives
        // an empty result.
        if (selectedPoi == null) {
            ToastUtils.show(activity, "定位中...");
        } else {
            Intent data = new Intent();
            data.putExtra("my_poi_item", selectedPoi);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
