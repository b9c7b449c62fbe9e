/*
 * Shows one month of a patient's care logs as a list of day keys, each of which can match a
 * RecordInfo in logsByDate. onRefresh posts two requests on the EventBus: the record list, which
 * is only fetched while records is empty, and the care log for currentMonthKey. onResponse clears
 * the matching loading flag and calls refreshLogs, which rebuilds the title, logsByDate and
 * dayKeys only after both flags are false. onResume triggers loading through a runnable posted to
 * the refresh layout whenever either data set is missing. onActivityResult merges one edited
 * RecordInfo back in without reloading.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MonthCareLog;
import com.cydaza.yihu.model.RecordInfo;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.request.MonthCareLogRequest;
import com.cydaza.yihu.request.RecordListRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CareLogsActivity extends BaseActivity
        implements OnRefreshListener {

    private MyApp app;

    CareLogsAdapter logsAdapter;

    String patientId;

    ArrayList<RecordItem> records = new ArrayList<>();

    MonthCareLog monthLog;

    private SimpleDateFormat monthLabelFormat = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat isoMonthFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * Starts as the device's current month in yyyy-MM form. It is sent with every month log
     * request and compared with today's month in refreshLogs.
     */
    String currentMonthKey = isoMonthFormat.format(new Date());

    private String currentMonthLabel;

    int monthIndex = 0;
    SwipeRefreshLayout refreshLayout;
    ArrayList<String> dayKeys = new ArrayList<>();
    HashMap<String, RecordInfo> logsByDate = new HashMap<>();
    private MonthCareLogRequest monthLogRequest;
    /**
     * Both flags are set in onRefresh and cleared by the matching reply, so refreshLogs does
     * nothing until every request it started has answered.
     */
    private boolean loadingRecords = false;
    private boolean loadingLogs = false;
    private ListView listView;
    private View header;

    /**
     * Turns the yyyy-MM key back into a Date and formats it as the title label. The ▽ mark is
     * added only when month_list holds more than one month. Callers must ensure monthLog is
     * non-null; refreshLogs checks this first. A parse failure is only logged, and the title keeps
     * its previous text.
     */
    void updateTitle() {
        try {
            Date date = isoMonthFormat.parse(currentMonthKey);
            currentMonthLabel = monthLabelFormat.format(date);
            if (monthLog.month_list.size() > 1) {
                setTitleText(currentMonthLabel + "▽");
            } else {
                setTitleText(currentMonthLabel);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void refreshLogs() {
        if (loadingRecords || loadingLogs) {
            return;
        }
        // The spinner stops in both branches, so a failed load never leaves it spinning.
        refreshLayout.setRefreshing(false);
        // A missing record list or month log counts as a network failure. In that case dayKeys
        // keeps its previous contents.
        if (records.size() == 0 || monthLog == null) {
            header.findViewById(R.id.no_network).setVisibility(View.VISIBLE);
            ToastUtils.show(this, "网络不给力，请稍后再试");
        } else {
            updateTitle();

            logsByDate.clear();

            String earliest = null;
            String latest = null;
            // The earliest and latest dates are found with String.compareTo, which matches
            // calendar order only when every date shares one zero-padded format. A later entry
            // with a duplicate date overwrites the earlier one in the map.
            for (RecordInfo info : monthLog.log_info) {
                logsByDate.put(info.date, info);
                if (earliest == null || earliest.compareTo(info.date) > 0) {
                    earliest = info.date;
                }
                latest = latest != null && latest.compareTo(info.date) >= 0 ? latest : info.date;
            }
            // When log_info is empty, both ends default to now, so only today is listed unless the
            // current-month branch below widens the range.
            Date start = earliest != null ? DateUtil.parseDate(earliest) : new Date();
            Date end = latest != null ? DateUtil.parseDate(latest) : new Date();


            // 本月：至少显示到3天前，若3天前已跨月则从本月1日开始
            if (isoMonthFormat.format(new Date()).equals(currentMonthKey)) {
                end = new Date();
                Calendar thirdDayAgo = Calendar.getInstance();
                thirdDayAgo.add(Calendar.DATE, -3);
                Calendar firstDayOfMonth = Calendar.getInstance();
                firstDayOfMonth.set(Calendar.DATE, 1);
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(start);
                // If today is the 10th, thirdDayAgo is the 7th of the same month, and start moves
                // back to the 7th only when the earliest log is later than that. If today is the
                // 2nd, thirdDayAgo falls in the previous month, so start becomes the 1st of this
                // month.
                if (thirdDayAgo.get(Calendar.MONTH) == firstDayOfMonth.get(Calendar.MONTH)) {
                    if (thirdDayAgo.before(startCal)) {
                        start = thirdDayAgo.getTime();
                    }
                } else {
                    start = firstDayOfMonth.getTime();
                }
            }

            // Keys are built newest first: index 0 is end and each next key is one day earlier.
            // The +1 counts both end days.
            dayKeys.clear();
            int number = (int) DateUtil.daysBetweenDates(end, start) + 1;
            for (int i = 0; i < number; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(end);
                cal.add(Calendar.DATE, -i);
                String dateKey = DateUtil.formatCalendarDate(cal);
                dayKeys.add(dateKey);
            }
        }
        // Runs in the failure branch too, so the list redraws with whatever it currently holds.
        logsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Event response) {
        // Record list replies are matched by type, not by request id. records is cleared before
        // the result check, so a failed reply leaves it empty, and refreshLogs reports that as a
        // failure.
        if (response instanceof RecordListRequest) {
            loadingRecords = false;
            records.clear();
            if (response.getResultCode() == ResultCode.OK) {
                RecordListRequest request = (RecordListRequest) response;
                records.addAll(request.getRecords());
            }
            refreshLogs();
        } else if (response.getRequestId() == monthLogRequest.getRequestId()) {
            loadingLogs = false;
            if (response.getResultCode() == ResultCode.OK) {
                MonthCareLogRequest request = (MonthCareLogRequest) response;
                monthLog = request.getLog();
            } else {
                ToastUtils.show(CareLogsActivity.this, response.getMessage());
            }
            refreshLogs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the edit result with request code 4. The loop removes the first entry with the
        // same date and breaks at once, so the list is never changed while it is still being
        // iterated. The new record is then appended and put into the map. dayKeys is not rebuilt,
        // so a date outside the current range is not listed.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            RecordInfo updatedRecord = (RecordInfo) data.getSerializableExtra("record_info");
            if (updatedRecord != null) {
                for (RecordInfo info : monthLog.log_info) {
                    if (info.date.equals(updatedRecord.date)) {
                        monthLog.log_info.remove(info);
                        break;
                    }
                }
                monthLog.log_info.add(updatedRecord);
                logsByDate.put(updatedRecord.date, updatedRecord);
                logsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carelogs);
        EventBus.getInstance().register(this);

        app = (MyApp) getApplication();

        // Sent as the patient id in every month log request.
        patientId = this.getIntent().getStringExtra("patient");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        logsAdapter = new CareLogsAdapter(this, this);
        listView = (ListView) findViewById(R.id.list);
        // Inflated against listView without attaching it, so its layout params are resolved. It
        // holds the no_network view that refreshLogs reveals.
        header = LayoutInflater.from(this).inflate(R.layout.carelog_empty_item, listView, false);
        listView.addHeaderView(header);
        listView.setAdapter(logsAdapter);
        listView.setOnItemClickListener(new CareLogsItemListener(this));

        // currentMonthLabel is still null at this point; updateTitle fills it after the first
        // month log arrives.
        setTitleText(currentMonthLabel);
        setBackButton();
        findViewById(R.id.title).setOnClickListener(new CareLogMonthClickListener(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The record list is requested only while empty, and the month log is always re-requested.
        // When records already exist, loadingRecords stays false, so the month reply alone
        // completes a refresh.
        if (records.size() == 0) {
            loadingRecords = true;
            EventBus.getInstance().post(new RecordListRequest(app.getUserInfo().getUid()));
        }
        loadingLogs = true;
        monthLogRequest = new MonthCareLogRequest(app.getUserInfo().getToken(), app.getUserInfo().getUid(),
                patientId, currentMonthKey);
        EventBus.getInstance().post(monthLogRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The work is posted to the refresh layout's queue so it runs after the view is attached.
        if (records.size() == 0 || monthLog == null) {
            refreshLayout.post(new CareLogsRefreshRunnable(this));
        }
    }

}
