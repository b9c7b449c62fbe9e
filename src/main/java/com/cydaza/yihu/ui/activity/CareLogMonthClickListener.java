package com.cydaza.yihu.ui.activity;

import android.support.v7.app.AlertDialog.Builder;
import android.view.View;

import java.util.Arrays;

/**
 * Month picker for care logs.
 */
class CareLogMonthClickListener implements View.OnClickListener {

    final CareLogsActivity activity;

    CareLogMonthClickListener(CareLogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no month log, or only one month, no picker is shown.
        if (activity.monthLog != null && activity.monthLog.month_list.size() > 1) {
            // months are listed newest first
            String months[] = new String[activity.monthLog.month_list.size()];
            for (int i = 0; i < months.length; i++) {
                // Example: [a, b, c] becomes [c, b, a].
                months[i] = activity.monthLog.month_list.get(months.length - i - 1);
            }
            final Builder builder = new Builder(activity);
            DialogChoiceClick listener = new DialogChoiceClick(this, months);
            // monthIndex is used as the checked row in the reversed array: the month shown, none
            // while that month has no log.
            activity.monthIndex = Arrays.asList(months).indexOf(activity.currentMonthKey);
            builder.setSingleChoiceItems(months, activity.monthIndex, listener);
            builder.show();
        }
    }

}
