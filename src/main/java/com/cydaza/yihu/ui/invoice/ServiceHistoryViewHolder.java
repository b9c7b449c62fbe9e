package com.cydaza.yihu.ui.invoice;

import android.widget.TextView;

/**
 * Holds the two text views of one history row. ServiceHistoryAdapter stores it as the row's tag.
 */
class ServiceHistoryViewHolder {
    final ServiceHistoryFragment host;
    TextView hospitalView;
    TextView timeView;

    ServiceHistoryViewHolder(ServiceHistoryFragment host) {
        this.host = host;
    }
}
