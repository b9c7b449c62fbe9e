/*
 * Builds the result of the group selection screen and returns it to the caller. The result is a
 * RecordValue for the whole item, holding one child per group that has at least one chosen option;
 * each child holds one grandchild per chosen option id.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydaza.yihu.model.RecordValue;

import java.util.HashSet;

class GroupSelectConfirmClick implements View.OnClickListener {
    final RecordGroupSelectActivity activity;

    GroupSelectConfirmClick(RecordGroupSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecordValue groupValue = new RecordValue();
        groupValue.id = activity.recordItem.id;
        for (String groupKey : activity.selectedIds.keySet()) {
            HashSet<String> options = activity.selectedIds.get(groupKey);
            // Groups with an empty set are left out. If nothing is picked at all, the returned
            // value has an empty values list.
            if (options.size() > 0) {
                RecordValue value = new RecordValue();
                value.id = groupKey;
                for (String option : options) {
                    RecordValue subValue = new RecordValue();
                    subValue.id = option;
                    value.values.add(subValue);
                }
                groupValue.values.add(value);
            }
        }

        Intent data = new Intent();
        data.putExtra("record_value", groupValue);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
