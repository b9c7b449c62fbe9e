/*
 * Edits four worker filters: gender, native province, worker level and department. The filter list
 * selects currentFilter through its own listener, and this activity handles clicks on the value
 * list. Initial values come from intent extras, and the option lists come from the Config loaded
 * by PrefsStore. In the value list, row 0 clears the current filter and row n picks entry n-1 of
 * the matching list. Gender is stored by name; the other three are stored by id.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.base.BaseActivity;

public class FilterWorkersActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Selects which field a value click changes: 0 gender, 1 province, 2 level, 3 department. Any
     * other value changes nothing, because the switch has no default.
     */
    int currentFilter;
    String gender;
    String province;
    String level;
    String department;
    /**
     * The order of these names must match the case numbers in onItemClick.
     */
    String[] filterNames = {"性别", "籍贯", "护理员级别", "擅长科室"};
    /**
     * Indexed with position - 1 because row 0 of the value list means no filter.
     */
    String[] genderNames = {"男", "女"};

    Config config;

    final BaseAdapter filterAdapter = new FilterWorkersTabAdapter(this);
    final BaseAdapter valueAdapter = new FilterWorkersOptionAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_workers);

        config = PrefsStore.getConfig(this);

        this.gender = getIntent().getStringExtra("filter_gender");
        this.province = getIntent().getStringExtra("filter_province");
        this.level = getIntent().getStringExtra("filter_level");
        this.department = getIntent().getStringExtra("filter_department");

        ListView list = (ListView) findViewById(R.id.filter_list);
        list.setAdapter(filterAdapter);
        list.setOnItemClickListener(new FilterWorkersTabListener(this));

        ListView listValue = (ListView) findViewById(R.id.value_list);
        listValue.setAdapter(valueAdapter);
        listValue.setOnItemClickListener(this);

        findViewById(R.id.reset_button).setOnClickListener(new FilterWorkersResetListener(this));
        findViewById(R.id.finish_button).setOnClickListener(new FilterWorkersApplyListener(this));

        setTitleText("筛选");
        setBackButton();
    }

    /**
     * Example: on the gender filter, row 2 sets gender to genderNames[1]; on the province filter,
     * row 3 stores config.provinces.get(2).getId(). The inner checks only skip assigning an equal
     * value, so the end state is always the clicked option.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String choosedName;
        Config.Place place;
        switch (currentFilter) {
            case 0:
                if (position == 0) {
                    if (gender != null) {
                        gender = null;
                    }
                } else {
                    choosedName = genderNames[position - 1];
                    if (gender == null || !gender.equals(choosedName)) {
                        gender = choosedName;
                    }
                }
                break;
            case 1:
                if (position == 0) {
                    if (province != null) {
                        province = null;
                    }
                } else {
                    place = config.provinces.get(position - 1);
                    if (province == null || !province.equals(place.getId())) {
                        province = place.getId();
                    }
                }
                break;
            case 2:
                if (position == 0) {
                    if (level != null) {
                        level = null;
                    }
                } else {
                    Config.WorkerLevel workerLevel = config.worker_levels.get(position - 1);
                    if (level == null || !level.equals(workerLevel.getId())) {
                        level = workerLevel.getId();
                    }
                }
                break;
            case 3:
                if (position == 0) {
                    if (department != null) {
                        department = null;
                    }
                } else {
                    // The department filter draws its options from primaryDepartments and stores
                    // the chosen Place id.
                    place = config.primaryDepartments.get(position - 1);
                    if (department == null || !department.equals(place.getId())) {
                        department = place.getId();
                    }
                }
                break;
        }
        // Redraws the value list so the new selection shows.
        valueAdapter.notifyDataSetChanged();
    }
}
