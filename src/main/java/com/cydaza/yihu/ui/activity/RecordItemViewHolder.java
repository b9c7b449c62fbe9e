package com.cydaza.yihu.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views that RecordItemAdapter caches on each row's tag to avoid repeated lookups.
 */
class RecordItemViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView valueView;
    TextView extraView;
    EditText inputView;
    ImageView pictureView;
    /** The watcher of the item the row shows now; a rebound row drops it first. */
    RecordTextWatcher textWatcher;

    final RecordEditActivity activity;
    RecordItemViewHolder(RecordEditActivity activity) {
        this.activity = activity;
    }
}
