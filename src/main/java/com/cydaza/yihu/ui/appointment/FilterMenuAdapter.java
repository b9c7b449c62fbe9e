/*
 * List adapter for filter values whose rows depend on the owner's selectedAreaIndex: 0 shows
 * gender labels, 1 provinces, 2 worker levels and 3 primary departments. Each list starts with a
 * leading row that means no filter. A row is drawn in the tint colour when it matches the owner's
 * current value, and in the secondary text colour otherwise. A change to selectedAreaIndex shows
 * on screen only after notifyDataSetChanged.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;

class FilterMenuAdapter extends BaseAdapter {
    final WorkerListFragment owner;

    FilterMenuAdapter(WorkerListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int getCount() {
        // Each list has one extra leading row for "all"
        int count = 0;
        // Example: three gender labels give four rows. An index outside 0 to 3 gives zero rows.
        switch(owner.selectedAreaIndex) {
            case 0:
                count = owner.genderLabels.length + 1;
                break;
            case 1:
                count = owner.config.provinces.size() + 1;
                break;
            case 2:
                count = owner.config.worker_levels.size() + 1;
                break;
            case 3:
                count = owner.config.primaryDepartments.size() + 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items are just their positions; the click handler looks up the real values on the owner
        // by position.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean selected = false;
        // A view is inflated only when the list has none to reuse. Text and colour are then set
        // again on every call, so a reused row shows current state.
        if(convertView == null) {
            convertView = owner.inflater.inflate(R.layout.list_item_text, parent, false);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.tv_text_list_item);
        switch(owner.selectedAreaIndex) {
            case 0:
                if(position == 0) {
                    textView.setText("全部");
                    // The leading row is marked while no gender is chosen.
                    selected = owner.gender == null;
                } else {
                    textView.setText(owner.genderLabels[position - 1]);
                    selected = owner.gender != null && owner.gender.equals(owner.genderLabels[position - 1]);
                }
                break;
            case 1:
                if(position == 0) {
                    textView.setText("全部");
                    selected = owner.nativeProvince == null;
                } else {
                    Config.Place province = (Config.Place)owner.config.provinces.get(position - 1);
                    textView.setText(province.getName());
                    // Matching is by id, the same test the click handler uses, so the highlight
                    // agrees with what a tap treats as already chosen.
                    selected = owner.nativeProvince != null && owner.nativeProvince.getId().equals(province.getId());
                }
                break;
            case 2:
                if(position == 0) {
                    textView.setText("全部");
                    selected = owner.workerLevel == null;
                } else {
                    Config.WorkerLevel level = (Config.WorkerLevel)owner.config.worker_levels.get(position - 1);
                    textView.setText(level.getName());
                    selected = owner.workerLevel != null && owner.workerLevel.getId().equals(level.getId());
                }
                break;
            case 3:
                if(position == 0) {
                    textView.setText("全部");
                    selected = owner.department == null;
                } else {
                    Config.Place department = (Config.Place)owner.config.primaryDepartments.get(position - 1);
                    textView.setText(department.getName());
                    selected = owner.department != null && owner.department.getId().equals(department.getId());
                }
        }

        // Both branches set a colour, because a recycled view may still carry the other one.
        if(selected) {
            textView.setTextColor(owner.getResources().getColor(R.color.globalTintColor));
        } else {
            textView.setTextColor(owner.getResources().getColor(R.color.secondaryTextColor));
        }

        return convertView;
    }
}
