/*
 * Reacts to taps on rows of the record info list. It maps the list position to an index in the
 * activity's record items and ignores items that have no saved value. By item type it then either
 * shows a toast, only while the record is editable, or opens the group selection screen with
 * can_edit false.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;

class RecordInfoItemClickListener implements AdapterView.OnItemClickListener {
    final RecordInfoActivity activity;

    RecordInfoItemClickListener(RecordInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a worker name is set, the list has one header row above the items, so positions
        // shift down by one; tapping position 3 reads item 2.
        if (activity.recordInfo.worker_name != null) {
            position--;
        }
        // The header itself is no item.
        if (position < 0) {
            return;
        }
        RecordItem recordItem = activity.recordItems.get(position);
        RecordValue value = activity.valuesById.get(recordItem.id);
        if (value == null) {
            return;
        }
        // Text items of type 4, and any other type not listed, fall through with no action.
        if (recordItem.type == 1 || recordItem.type == 5) {
            if (activity.editable) {
                ToastUtils.show(activity, "请点击右上角“编辑”按钮进行编辑");
            }
        } else if (recordItem.type == 6) {
            Intent intent = new Intent(activity, RecordGroupSelectActivity.class);
            intent.putExtra("can_edit", false);
            intent.putExtra("record_item", recordItem);
            intent.putExtra("record_value", value);
            activity.startActivity(intent);
        } else if (recordItem.type == 2 || recordItem.type == 3) {
            if (activity.editable) {
                ToastUtils.show(activity, "请点击右上角“编辑”按钮进行编辑");
            }
        }
    }
}
