/*
 * Main screen with three tabs (appointment map, worker list, personal) in a FragmentTabHost,
 * mirrored by three RadioButtons. Button clicks switch tabs through onClick, and syncTabSelection
 * maps the current tab index back to the checked button. onCreate also enables push, posts a push
 * alias task, and runs the Umeng update check. onNewIntent reacts to action strings and extras
 * from later launches, onResponse stores a refreshed user in MyApp, and Back either returns to tab
 * 0 or asks for a second press within 2 s before finishing.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.AppInitializer;
import com.qoo.common.util.ToastUtils;
import com.umeng.message.PushAgent;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.ui.base.BaseFragmentActivity;
import com.cydaza.yihu.ui.appointment.AppointmentMapFragment;
import com.cydaza.yihu.ui.appointment.PersonalFragment;
import com.cydaza.yihu.ui.appointment.WorkerListFragment;

public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private FragmentTabHost tabHost;

    private RadioButton homeTab;

    private RadioButton attendantTab;

    private RadioButton personalTab;

    /**
     * True after a first Back on tab 0; exitTask is posted 2000 ms later and removed when a second
     * Back finishes the activity.
     */
    boolean exitPending = false;

    MyApp app;

    private Handler handler = new Handler();

    private Runnable exitTask = new ResetMainFlagTask(this);

    /**
     * Indexes follow addTab order; any other index leaves the buttons unchanged.
     */
    final void syncTabSelection() {
        switch (tabHost.getCurrentTab()) {
            case 0:
                homeTab.setChecked(true);
                break;
            case 1:
                attendantTab.setChecked(true);
                break;
            case 2:
                personalTab.setChecked(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppInitializer.init(this);

        EventBus.getInstance().register(this);

        app = (MyApp) this.getApplication();
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; fragment content is placed in realtabcontent.
        tabHost.setup(this, this.getSupportFragmentManager(),
                R.id.realtabcontent);
        // This order fixes indexes 0, 1 and 2, which onClick, syncTabSelection, onBackPressed and
        // onNewIntent all rely on.
        tabHost.addTab(tabHost.newTabSpec("Home").setIndicator("Home"),
                AppointmentMapFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Attendant").setIndicator("Attendant"),
                WorkerListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Personal").setIndicator("Personal"),
                PersonalFragment.class, null);
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        homeTab = (RadioButton) this.findViewById(R.id.home_tab);
        attendantTab = (RadioButton) this.findViewById(R.id.attend_tab);
        personalTab = (RadioButton) this.findViewById(R.id.personal_tab);
        homeTab.setOnClickListener(this);
        attendantTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        Handler handler = new Handler();
        // Posted so the alias task runs on the main thread after onCreate returns.
        handler.post(new PushAliasTask(this, mPushAgent));

        // Umeng update settings
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
        com.umeng.update.UmengUpdateAgent.update(this);
        com.umeng.update.UmengUpdateAgent.forceUpdate(this);
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof UserRequest) {
            // Only successful replies replace the user; failures are ignored.
            if (event.getResultCode() == ResultCode.OK) {
                UserRequest request = (UserRequest) event;
                User user = request.getUser();
                this.app.setUser(user);
            }
        }
    }

    /**
     * Runs when an intent is delivered to an already running instance. The action check and the
     * two extras checks are independent, so one intent can trigger several of them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // add for launch specified action
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.cydaza.action.SELECT_HOSPITAL")) {
                // The button is looked up by id and may be absent from the current view, hence the
                // null check; the click is posted to the button to run on a later UI pass.
                Button btnHospital = (Button) findViewById(R.id.hospital_btn);
                if (btnHospital != null) {
                    btnHospital.post(new ButtonClickTask(this,
                            btnHospital));
                }
            } else if (intent.getAction().equals("com.cydaza.action.SELECT_DATE")) {
                Button btnDate = (Button) findViewById(R.id.visit_date);
                if (btnDate != null) {
                    btnDate.post(new DateButtonClickTask(this,
                            btnDate));
                }
            }
        }

        // open the order detail
        String orderNo = intent.getStringExtra("order_no");
        if (orderNo != null) {
            Intent newIntent = new Intent(this, OrderInfoActivity.class);
            newIntent.putExtra("order_no", orderNo);
            startActivity(newIntent);
        }

        // add for invoice
        String invoice = intent.getStringExtra("invoice");
        // Any non-null invoice extra switches to tab 2, the personal tab.
        if (invoice != null) {
            // 个人中心Fragment
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * Three cases: on tabs 1 or 2, Back goes to tab 0; on tab 0 the first press shows a toast and
     * arms exitPending; a second press while it is still set finishes the activity. For example,
     * from tab 2 it takes three presses to exit.
     */
    @Override
    public void onBackPressed() {
        if (tabHost.getCurrentTab() != 0) {
            tabHost.setCurrentTab(0);
        } else if (exitPending == false) {
            exitPending = true;
            ToastUtils.show(this, "再按一次退出程序");
            handler.postDelayed(exitTask, 2000);
        } else {
            handler.removeCallbacks(exitTask);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab:
                tabHost.setCurrentTab(0);
                break;
            case R.id.attend_tab:
                tabHost.setCurrentTab(1);
                break;
            case R.id.personal_tab:
                tabHost.setCurrentTab(2);
                break;
        }
    }
}
