/*
 * Handles a tap in the parent column of the department picker. It stores the row in
 * activity.selectedIndex and refills the shared departments list with the entries of
 * activity.config.departments whose parent id equals that row's id. It then tells both adapters to
 * redraw.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

class DepartmentSelectListener implements AdapterView.OnItemClickListener {

    final OrderInputActivity activity;
    final ArrayList departments;
    final ArrayList parents;
    final BaseAdapter departmentAdapter;
    final BaseAdapter parentAdapter;

    DepartmentSelectListener(OrderInputActivity activity, ArrayList departments, ArrayList parents, BaseAdapter departmentAdapter, BaseAdapter parentAdapter) {
        this.activity = activity;
        this.departments = departments;
        this.parents = parents;
        this.departmentAdapter = departmentAdapter;
        this.parentAdapter = parentAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-tapping the selected row skips the rebuild.
        if (activity.selectedIndex != position) {
            activity.selectedIndex = position;
            departments.clear();
            // Unlike AreaSelectListener there is no leading all row, so selectedIndex indexes
            // parents directly.
            Place parentPlace = (Place) parents.get(activity.selectedIndex);
            for (int i = 0; i < activity.config.departments.size(); i++) {
                Place place = activity.config.departments.get(i);
                // Results keep the order of config.departments; a parent with no children leaves
                // the list empty.
                if (place.getParentId().equals(parentPlace.getId())) {
                    departments.add(place);
                }
            }
            departmentAdapter.notifyDataSetChanged();
            parentAdapter.notifyDataSetChanged();
        }
    }

}
