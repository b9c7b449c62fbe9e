/*
 * Handles a tap in the filter value list. The filter it edits depends on the owner's
 * selectedAreaIndex: 0 is gender, 1 native province, 2 worker level and 3 department. Row 0 clears
 * that filter, and row N picks entry N-1, which matches the row layout of FilterMenuAdapter. The
 * fragment refilters and the popup closes only when the value really changed.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.cydaza.yihu.model.Config;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    FilterItemClickListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean changed = false;
        Config.Place place;
        // An index outside 0 to 3 matches no case, so changed stays false and the popup stays
        // open.
        switch(this.owner.selectedAreaIndex) {
            case 0:
                if(position == 0) {
                    if(this.owner.gender != null) {
                        changed = true;
                        this.owner.gender = null;
                    }
                } else {
                    String label = this.owner.genderLabels[position - 1];
                    // A null current value counts as different, so the first pick always applies.
                    // Otherwise the labels are compared by text.
                    if(this.owner.gender == null || !this.owner.gender.equals(label)) {
                        changed = true;
                        this.owner.gender = label;
                    }
                }
                break;
            case 1:
                if(position == 0) {
                    if(this.owner.nativeProvince != null) {
                        changed = true;
                        this.owner.nativeProvince = null;
                    }
                } else {
                    place = (Config.Place)this.owner.config.provinces.get(position - 1);
                    // Provinces are compared by id, not by object, so a reloaded place with the
                    // same id is not seen as a change.
                    if(this.owner.nativeProvince == null || !this.owner.nativeProvince.getId().equals(place.getId())) {
                        changed = true;
                        this.owner.nativeProvince = place;
                    }
                }
                break;
            case 2:
                if(position == 0) {
                    if(this.owner.workerLevel != null) {
                        changed = true;
                        this.owner.workerLevel = null;
                    }
                } else {
                    // Levels are also matched by id, using the same N-1 offset as the other lists.
                    Config.WorkerLevel level = (Config.WorkerLevel)this.owner.config.worker_levels.get(position - 1);
                    if(this.owner.workerLevel == null || !this.owner.workerLevel.getId().equals(level.getId())) {
                        changed = true;
                        this.owner.workerLevel = level;
                    }
                }
                break;
            case 3:
                if(position == 0) {
                    if(this.owner.department != null) {
                        changed = true;
                        this.owner.department = null;
                    }
                } else {
                    // Example: row 2 on the department tab picks primaryDepartments.get(1). If
                    // that id is already chosen, nothing happens.
                    place = (Config.Place)this.owner.config.primaryDepartments.get(position - 1);
                    if(this.owner.department == null || !this.owner.department.getId().equals(place.getId())) {
                        changed = true;
                        this.owner.department = place;
                    }
                }
        }

        // Tapping the current choice again neither reloads the list nor closes the popup.
        if(changed) {
            this.owner.onFilterChanged();
            this.popup.dismiss();
        }

    }
}
