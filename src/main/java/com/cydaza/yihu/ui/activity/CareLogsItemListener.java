/*
 * Handles taps on the care-log list by turning the tapped row into a record date and choosing what
 * to open. Days from today backwards that already have a log open the read-only record view. Days
 * with no log open the editor only when they lie within three days back, and any other day shows a
 * toast. Both screens are started with request code 4 and receive the date, patient and record
 * item definitions.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.store.DateUtil;

import java.util.Date;

class CareLogsItemListener implements AdapterView.OnItemClickListener {

    final CareLogsActivity activity;

    CareLogsItemListener(CareLogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is skipped and later rows shift by one, so position 1 reads the adapter's first
        // record date.
        if (position == 0) {
            return;
        }

        java.util.Date date = DateUtil.parseDate(activity.logsAdapter.getRecordDate(position-1));

        // By the checks below, a count of zero or less means today or earlier; for example, a date
        // two days back gives -2.
        long days = DateUtil.daysBetweenDates(date, new Date());
        if(days<=0){
            //日子是过去的，可以看或记录
            String key = DateUtil.formatDate(date);
            if (activity.logsByDate.containsKey(key)) {
                Intent intent = new Intent(activity, RecordInfoActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("record_items", activity.records);
                intent.putExtra("patient", activity.patientId);
                intent.putExtra("record_info", activity.logsByDate.get(key));
                activity.startActivityForResult(intent, 4);
            }else{
                 // The window runs from 0 down to -3, so -3 still opens the editor and -4 shows
                 // the toast.
                 if(days>=-3){//在三天内，可以记录
                     Intent intent = new Intent(activity, RecordEditActivity.class);
                     intent.putExtra("date", date);
                     intent.putExtra("patient", activity.patientId);
                     intent.putExtra("record_items", activity.records);
                     activity.startActivityForResult(intent, 4);
                 }else{
                     ToastUtils.show(activity, "只能记录近三天的日志哦~");
                 }
            }
        }else{
            ToastUtils.show(activity, "不可以记录未来的日子哦~");
        }
    }
}
