/*
 * Shows one record item's option groups for selection. The confirm button appears only when
 * can_edit, which defaults to true, allows it. The intent supplies the item and an optional
 * current value, whose two levels become selectedIds: each group id mapped to the ids chosen in
 * it.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.HashSet;

public class RecordGroupSelectActivity extends BaseActivity {

    GroupOptionAdapter adapter;
    RecordItem recordItem;
    boolean canEdit = true;
    HashMap<String, HashSet<String>> selectedIds = new HashMap<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_group_select);
        findViewById(R.id.refresh_layout).setEnabled(false);
        canEdit = getIntent().getBooleanExtra("can_edit", true);
        recordItem = (RecordItem) getIntent().getSerializableExtra("record_item");
        RecordValue recordValue = (RecordValue) getIntent().getSerializableExtra("record_value");
        // Example: a value with group g holding children a and b gives selectedIds {g: {a, b}}. A
        // repeated child id is kept once, and a missing value leaves the map empty.
        if (recordValue != null) {
            for (RecordValue value : recordValue.values) {
                HashSet<String> valueIds = new HashSet<>();
                for (RecordValue child : value.values) {
                    valueIds.add(child.id);
                }
                selectedIds.put(value.id, valueIds);
            }
        }
        adapter = new GroupOptionAdapter(this, this);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // record_item must be in the intent, since its name becomes the title.
        setTitleText(recordItem.name);
        setBackButton();
        if (canEdit) {
            setActionButton("确定", new GroupSelectConfirmClick(this));
        }
    }
}
