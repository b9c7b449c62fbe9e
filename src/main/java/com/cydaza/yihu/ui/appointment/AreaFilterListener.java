/*
 * Rebuilds the hospital list in place when an area row is tapped, then refreshes both lists. Row 0
 * stands for every hospital, and row N maps to config.areas entry N-1, so the area list's rows
 * must keep that one-row offset.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cydaza.yihu.model.Config;

import java.util.ArrayList;

class AreaFilterListener implements AdapterView.OnItemClickListener {
    final WorkerListFragment owner;
    final ArrayList hospitals;
    final BaseAdapter hospitalAdapter;
    final BaseAdapter areaAdapter;

    AreaFilterListener(WorkerListFragment owner, ArrayList hospitals, BaseAdapter areaAdapter, BaseAdapter hospitalAdapter) {
        this.owner = owner;
        this.hospitals = hospitals;
        this.hospitalAdapter = hospitalAdapter;
        this.areaAdapter = areaAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already chosen does nothing, so there is no rebuild and no
        // redraw.
        if(this.owner.selectedAreaIndex != position) {
            this.owner.selectedAreaIndex = position;
            // The list object handed to the constructor is emptied and refilled, not replaced.
            this.hospitals.clear();
            Config.Place area;
            if(this.owner.selectedAreaIndex == 0) {
                this.hospitals.addAll(this.owner.config.hospitals);
            } else {
                // Example: tapping row 3 reads areas.get(2) and keeps only the hospitals whose
                // area id equals that area's id.
                area = (Config.Place)this.owner.config.areas.get(position - 1);

                // Keep only the hospitals that belong to the chosen area
                for(int index = 0; index < this.owner.config.hospitals.size(); ++index) {
                    Config.Place hospital = (Config.Place)this.owner.config.hospitals.get(index);
                    if(hospital.getAreaId().equals(area.getId())) {
                        this.hospitals.add(hospital);
                    }
                }
            }

            // Both adapters are notified so both lists redraw from the new index and contents.
            this.hospitalAdapter.notifyDataSetChanged();
            this.areaAdapter.notifyDataSetChanged();
        }

    }
}
