/*
 * Routes a tap on a record item to the matching editor by item type. Each editor is started for a
 * result with its own request code, which the activity's result handling must match: 3 for picture
 * types 1 and 5, 1 for choice types 2 and 3, and 2 for grouped type 6.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;

import me.iwf.photopicker.utils.PhotoPickerIntent;

class RecordItemClick implements AdapterView.OnItemClickListener {
    final RecordEditActivity activity;

    RecordItemClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 4 rows and any unlisted types do nothing here; text is typed straight into the row.
        RecordItem item = activity.items.get(position);
        if (item.type == 1 || item.type == 5) {
            // The tapped item's id is kept on the activity before the picker opens. The picker
            // allows one photo and offers the camera.
            activity.selectedImageKey = item.id;
            PhotoPickerIntent imagePicker = new PhotoPickerIntent(activity);
            imagePicker.setShowCamera(true);
            imagePicker.setPhotoCount(1);
            activity.startActivityForResult(imagePicker, 3);
        } else if (item.type == 2 || item.type == 3) {
            Intent intent = new Intent(activity, RecordItemSelectActivity.class);
            intent.putExtra("record_item", item);
            RecordValue value = activity.values.get(item.id);
            // An existing answer is sent along so the selection screen can start from it; without
            // one, only the item is sent.
            if (value != null) {
                intent.putExtra("record_value", value);
            }
            activity.startActivityForResult(intent, 1);
        } else if (item.type == 6) {
            Intent intent = new Intent(activity, RecordGroupSelectActivity.class);
            intent.putExtra("record_item", item);
            RecordValue value = activity.values.get(item.id);
            if (value != null) {
                intent.putExtra("record_value", value);
            }
            activity.startActivityForResult(intent, 2);
        }
    }
}
