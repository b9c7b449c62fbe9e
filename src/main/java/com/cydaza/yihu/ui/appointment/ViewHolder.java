/*
 * Holds the views of one order row, found once when OrderListAdapter inflates the row and kept as
 * the row's tag so recycled rows skip the lookups.
 */
package com.cydaza.yihu.ui.appointment;

import android.widget.Button;
import android.widget.TextView;

import com.qoo.common.view.CircleImageView;

class ViewHolder {
    public TextView timeText;
    public TextView dayCountText;
    public CircleImageView avatar;
    public TextView workerName;
    public TextView statusText;
    public Button actionButton;

    ViewHolder() {
    }
}
