/*
 * Confirms the choice on the item select screen. With at least one option selected, it builds a
 * value whose id is the item id and whose children each carry one chosen option id, returns it as
 * an OK result, and closes the screen. With nothing selected, it shows a toast and the screen
 * stays open.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.model.RecordValue;

class RecordItemSelectDoneClickListener implements View.OnClickListener {
    final RecordItemSelectActivity activity;

    RecordItemSelectDoneClickListener(RecordItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIds.size() > 0) {
            RecordValue value = new RecordValue();
            value.id = activity.recordItem.id;
            // Children are added in the set's iteration order.
            for (String option : activity.selectedIds) {
                RecordValue child = new RecordValue();
                child.id = option;
                value.values.add(child);
            }
            Intent intent = new Intent();
            intent.putExtra("record_value", value);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastUtils.show(activity, "你还没有选择");
        }
    }

}
