/*
 * Click handler for city tags, where each tag view carries its Config.Place as its tag. A tag
 * already shown as selected just closes the popup; any other tag sets the owner's city first.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

import com.cydaza.yihu.model.Config;

class PlaceTagClickListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    PlaceTagClickListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if(!view.isSelected()) {
            Config.Place place = (Config.Place)view.getTag();
            this.owner.setCity(place);
        }

        this.popup.dismiss();
    }
}
