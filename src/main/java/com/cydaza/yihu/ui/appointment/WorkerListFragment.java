/*
 * Shows a paged, pull-to-refresh list of workers filtered by city, hospital, service dates,
 * service address, sort order and four extra filters. A config with cities, areas, hospitals and
 * holidays is fetched first through a ConfigRequest on the EventBus; its reply picks a default
 * city if none is set and calls reloadWorkers, which clears the list and restarts the refresh.
 * onRefresh and loadMore post WorkerListRequests carrying every current filter, and onResponse
 * handles only the reply to the latest one, replacing the list on page 1 and appending later
 * pages. Popup listeners write choices back through setCity, setHospital, setSortIndex,
 * onTimeChanged and onFilterChanged.
 */
package com.cydaza.yihu.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.AppInitializer;
import com.qoo.common.util.PrefUtils;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.qoo.common.view.wheel.WheelView;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.Config.WorkerLevel;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.PageParam;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.ConfigRequest;
import com.cydaza.yihu.request.WorkerListRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.adapter.WorkerListAdapter;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own refresh listener, where onRefresh builds page-1 requests, and as the click
 * listener of the five search bar buttons.
 */
public class WorkerListFragment extends BaseFragment
implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    /**
     * Badge drawables chosen in updateButtons by the number of active filters minus one, so one
     * active filter uses the first entry.
     */
    private int[] filterIcons  = {
            R.mipmap.img_filter_num_1,
            R.mipmap.img_filter_num_2,
            R.mipmap.img_filter_num_3,
            R.mipmap.img_filter_num_4,
            2130903116,
            2130903117,
            2130903118,
            2130903119,
            2130903120
    };

    /**
     * Cell ids of one row in the city grid; the array length sets how many cities each row holds.
     */
    private int [] gridCellIds = {
            R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4
    };

    //***********    view components    *****************
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * footerView is the loading row shown under the list only while a loadMore request runs.
     */
    private View footerView, locationView;

    /**
     * Set in onAttach and used by the adapters and popups through fragment.inflater, so it must
     * exist before any view is built.
     */
    LayoutInflater inflater;
    private Button cityButton, hospitalButton, dateButton, sortButton, filterButton;
    private TextView dateText;
    /**
     * Non-null only while a config request's dialog is up; onResponse cancels it and clears the
     * field.
     */
    private LoadingDialog loadingDialog;
    View emptyView, errorView;
    //******** end of view components  ************

    //*******   Data models and parameters  ****************
    Config config;
    /**
     * Service address, taken from prefs, the last known map fix or the address picker, and sent as
     * latitude and longitude with each worker request.
     */
    MyPoiItem location;
    Place city;
    /**
     * Null means any hospital; set through setHospital and reset whenever the city changes.
     */
    Place hospital;
    /**
     * Both ends must be set for the range to reach the label, the booking params and the date
     * popup's wheel positions; worker requests add each end on its own.
     */
    Calendar startDate, endDate;
    /**
     * nativeProvince, workerLevel, department and gender are the four extra filters. Null means
     * unset, so each null one is left out of requests and not counted toward the badge.
     */
    Place nativeProvince;
    WorkerLevel workerLevel;

    /**
     * Index into both sortLabels and sortKeys, which must stay in the same order and length.
     */
    int sortIndex = 0;
    String[] sortLabels = {"距离最近", "好评最多", "等级最高", "价钱最低", "年龄最小"};
    private String[] sortKeys = {"distance", "star_down", "level_down", "price_up", "birth_down"};

    String[] filterLabels = {"性别", "籍贯", "护理员级别", "擅长科室"};
    String[] genderLabels = {"男", "女"};
    Place department;
    String gender;
    //********  end of data models **********

    private final ArrayList<Worker> workers = new ArrayList<Worker>();
    /**
     * Wraps the workers list itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    WorkerListAdapter adapter;
    /**
     * The most recent request from onRefresh or loadMore; replies whose request id differs are
     * dropped in onResponse.
     */
    WorkerListRequest workerRequest;
    /**
     * Paging state from the last successful reply; it is null until then, which keeps loadMore
     * from firing.
     */
    private PageParam pageParam;
    /**
     * True from the moment loadMore posts its request until onResponse handles the matching reply;
     * it blocks a second loadMore, and pull refresh stays disabled meanwhile.
     */
    private boolean loadingMore = false;

    /**
     * Full-screen popup, since both sizes are -1 (match parent); the anchor only supplies the
     * window token, and the transparent background lets outside touches dismiss it together with
     * setOutsideTouchable.
     */
    private void showVersionTip() {
        View contentView = inflater.inflate(R.layout.view_hint_worker_list, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        contentView.setOnClickListener(new ToggleTabClickListener(this, contentView, popupWindow));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(cityButton, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onResponse(Event event)
    {
        if(event instanceof ConfigRequest)
        {
            if(event.getResultCode()== ResultCode.OK)
            {
                config = ((ConfigRequest) event).getConfig();
                // The config is cached in prefs so onCreate can reuse it next time without a
                // request.
                PrefsStore.saveConfig(getActivity(), config);
                // With no city chosen yet, the first open city becomes the default and is saved;
                // this needs open_cities to be non-empty.
                if(city==null)
                {
                    city = config.open_cities.get(0);
                    PrefsStore.saveSelectedCity(getActivity(), city);
                    updateButtons();
                }
                // Every successful config load reloads the list, including the load that setCity
                // starts.
                reloadWorkers();
            }
            else
            {
                // Failure hides the list and shows the error view, whose retry button has its own
                // listener.
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            // The dialog closes on success and on failure alike.
            if(loadingDialog!=null&&loadingDialog.isShowing())
            {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
        else if(event instanceof WorkerListRequest)
        {
            // Only the reply to the request held in workerRequest is handled; any earlier reply
            // falls through untouched.
            if(workerRequest!=null&&workerRequest.getRequestId()==event.getRequestId())
            {
                if(event.getResultCode()== ResultCode.OK)
                {
                    pageParam = ((WorkerListRequest)event).getPageParam();
                    ArrayList<Worker> newWorkers = ((WorkerListRequest)event).getWorkers();
                    // Page 1 means a fresh load: the old list is cleared and either the list or
                    // the empty view is shown. Later pages are only appended.
                    if(pageParam.currentPage==1)
                    {
                        workers.clear();
                        if(newWorkers.size()==0)
                        {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                        }
                        else
                        {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }
                    }
                    workers.addAll(newWorkers);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // A failure with nothing listed shows the error view; with workers already
                    // listed, it keeps them and toasts the server message.
                    if(workers.size()==0)
                    {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ToastUtils.show(getActivity(),event.getMessage());
                    }
                }

                // Undoes both loading states: footer and disabled refresh from a loadMore (whose
                // reply may have been dropped when a refresh replaced it), and the spinner.
                if(loadingMore)
                {
                    loadingMore = false;
                    listView.removeFooterView(footerView);
                    refreshLayout.setEnabled(true);
                }
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Compared by reference, so passing an equal but distinct Place still counts as a change. A
     * change drops the cached config in memory and prefs and clears the hospital, then fetches a
     * new config whose reply reloads workers.
     */
    public void setCity(Place city)
    {
        if(this.city!=city)
        {
            this.city = city;
            PrefsStore.saveSelectedCity(getActivity(), this.city);
            PrefsStore.saveConfig(getActivity(), null);
            config = null;
            hospital = null;
            updateButtons();
            loadConfig();
        }
    }

    /**
     * No-op for the same index; otherwise it relabels the sort button and reloads.
     */
    public void setSortIndex(int sortIndex)
    {
        if(this.sortIndex!=sortIndex)
        {
            this.sortIndex = sortIndex;
            updateButtons();
            reloadWorkers();
        }
    }

    /**
     * Null means no hospital. If both are null, nothing happens; a change of id, or a switch
     * between null and non-null, stores the new value and reloads. Example: current id A and new
     * id A, nothing happens; A to null, the button returns to 服务医院 and the list reloads.
     */
    public void setHospital(Place hospital)
    {
        if(hospital!=null||this.hospital!=null)
        {
            if(this.hospital==null||hospital==null||!this.hospital.getId().equals(hospital.getId()))
            {
                this.hospital = hospital;
                updateButtons();
                reloadWorkers();
            }
        }
    }

    /**
     * Reads startDate and endDate as already set; it only refreshes the labels and reloads
     * workers.
     */
    public void onTimeChanged()
    {
        updateButtons();
        reloadWorkers();
    }

    /**
     * Same pattern for the four filter fields: they are read as already set, then the badge and
     * the list update.
     */
    public void onFilterChanged()
    {
        updateButtons();
        reloadWorkers();
    }

    /**
     * Relabels the address line and reloads, since the location is sent with every worker request.
     */
    public void updateLocationText()
    {
        TextView locationText = (TextView)findViewById(R.id.span_location);
        if(location!=null)
        {
            locationText.setText("服务地址: " + location.title);
        }
        else
        {
            locationText.setText("请选择服务地址");
        }
        reloadWorkers();
    }

    /**
     * Recomputes every search bar label and the filter badge from the fields, so it can be called
     * after any change.
     */
    public void updateButtons()
    {
        int filters  = 0;
        if(startDate!=null&&endDate!=null)
        {
            dateText.setText(String.format("服务时间: %s - %s 共%d天",
                    dateFormat.format(startDate.getTime()),
                    dateFormat.format(endDate.getTime()),
                    DateUtil.daysBetweenCalendars(endDate, startDate)));
        }
        else dateText.setText("");
        // A null city leaves the city button's text as it was.
        if(city!=null)cityButton.setText(city.getName());
        if(hospital!=null)hospitalButton.setText(hospital.getName());
        else hospitalButton.setText("服务医院");
        sortButton.setText(sortLabels[sortIndex]);
        // Counts the set filters, from 0 to 4. For example, gender and department set gives 2, so
        // the badge is filterIcons[1].
        if(gender!=null) filters++;
        if(nativeProvince!=null) filters++;
        if(workerLevel!=null) filters++;
        if(department!=null) filters++;

        // setCompoundDrawables draws with each drawable's bounds, so the bounds are set from the
        // minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_filter_arrow);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

        if(filters>0)
        {
            Drawable drawable1 = getResources().getDrawable(filterIcons[filters-1]);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            filterButton.setCompoundDrawables(drawable1, null, drawable, null);
        }
        else filterButton.setCompoundDrawables(null,null,drawable,null);

    }

    /**
     * The non-cancelable dialog blocks the UI until onResponse handles the ConfigRequest reply.
     */
    public void loadConfig()
    {
        // A restart while a config request is pending replaces the dialog: the old one goes.
        if(loadingDialog!=null&&loadingDialog.isShowing()) loadingDialog.cancel();
        loadingDialog = LoadingDialog.show(getActivity());
        loadingDialog.setCancelable(false);
        ConfigRequest request = new ConfigRequest();
        // Without a city the request carries no city parameter, and the reply's first open city
        // becomes the default.
        if(city!=null)request.addCityParam(city.getId());
        EventBus.getInstance().post(request);
    }


    /**
     * Empties the list at once so stale workers vanish, then posts RefreshStarter to the refresh
     * layout's queue instead of running it within this call.
     */
    public void reloadWorkers()
    {
        workers.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.post(new RefreshStarter(this));
    }

    /**
     * Fetches the next page only when no refresh or other loadMore is running, a page has loaded
     * and the last page isn't reached. Example: currentPage 2 of pageCount 5 requests page 3; at 5
     * of 5 nothing happens.
     */
    public void loadMore()
    {
        if(!refreshLayout.isRefreshing()&&!loadingMore&&pageParam!=null&&pageParam.currentPage!=pageParam.pageCount)
        {
            loadingMore = true;
            // Pull refresh is disabled until the reply arrives.
            refreshLayout.setEnabled(false);
            // Removed again in onEvent when the reply arrives; not selectable, as it is no worker.
            listView.addFooterView(footerView, null, false);
            WorkerListRequest request = new WorkerListRequest();
            // Same parameters as onRefresh; the two builders must be kept in step so later pages
            // match the first. applyFlag(true) is set for city id 110100 or when a start date is
            // set.
            if(city!=null&&city.getId().equals("110100")) request.applyFlag(true);
            if(startDate!=null)
            {
                request.addStartTime(DateUtil.formatCalendarDate(startDate));
                request.applyFlag(true);
            }
            if(endDate!=null)request.addEndTime(DateUtil.formatCalendarDate(endDate));
            if(city!=null)request.addCityId(city.getId());
            if(hospital!=null)request.addHospitalId(hospital.getId());
            request.addSort(sortKeys[sortIndex]);
            if(gender!=null)request.addGender(gender);
            if(nativeProvince!=null)request.addNativeProvince(nativeProvince.getId());
            if(workerLevel!=null)request.addWorkerLevel(workerLevel.getId());
            if(department!=null)request.addDepartmentId(department.getId());

            if(location!=null)
                request.addLocation(Double.toString(location.latitude), Double.toString(location.longitude));
            // The page number is the only difference from onRefresh's request, which names no
            // page.
            request.addPage(pageParam.currentPage + 1);
            workerRequest = request;
            EventBus.getInstance().post(workerRequest);
        }
    }

    /**
     * Label format for the service-time line; as a field initializer, it is ready before
     * updateButtons runs even though it is declared here.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 4: // 选择服务地址返回
                if(resultCode== Activity.RESULT_OK)
                {
                    // The chosen address replaces the current one, and updateLocationText also
                    // reloads the list.
                    location = (MyPoiItem)data.getSerializableExtra("my_poi_item");
                    updateLocationText();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so the inflater is in place before any
        // adapter or popup needs it.
        inflater = LayoutInflater.from(activity);
        // Replies reach onResponse only while the fragment is registered; onDetach undoes this.
        EventBus.getInstance().register(this);
    }

    /**
     * Highlighted row of the left column in the hospital and filter popups; both reset it to 0 on
     * opening, which in AreaAdapter is the 全部 row.
     */
    int selectedAreaIndex;

    /**
     * 加载一些ui组件
     */
    @Override
    public void onClick(View view)
    {
        // Every popup reads lists from config, so without it a tap only restarts the config load.
        if(config==null)
        {
            loadConfig();
            return;
        }
        // Taps on a button that is already selected are ignored; each popup's dismiss listener is
        // handed the button.
        if(view.isSelected())return;

        view.setSelected(true);
        switch (view.getId())
        {
            case R.id.searchbar_item1:      //用这个popwindow来选择城市
            {
                View contentView = inflater.inflate(R.layout.view_select_city, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,-1,-1, true);
                popupWindow.setOnDismissListener(new CityDeselectListener(this, view));
                PlaceTagClickListener listener = new PlaceTagClickListener(this, popupWindow);
                LinearLayout linearlayout = (LinearLayout)contentView.findViewById(R.id.place_grid);
                // Rows needed for four cities per row, rounded up: 9 cities give (9+3)/4 = 3 rows,
                // the last holding one city. At most 20 rows are built.
                int gridLength = (config.open_cities.size()+gridCellIds.length-1)/gridCellIds.length;
                for(int i=0;i<gridLength&&i<20;i++)
                {
                    LinearLayout linear = (LinearLayout)inflater.inflate(R.layout.view_select_city_line, linearlayout, false);
                    // The bound check stops at the last city, so a short last row fills only its
                    // first cells.
                    for(int j=0;j<gridCellIds.length&&gridCellIds.length*i+j<config.open_cities.size();j++)
                    {
                        Place city = config.open_cities.get(gridCellIds.length*i+j);
                        TextView tv = (TextView)linear.findViewById(gridCellIds[j]);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(city.getName());
                        // Each cell carries its Place as tag, since one listener serves all cells.
                        tv.setTag(city);
                        tv.setOnClickListener(listener);
                        // The current city's cell starts selected; cities are compared by id.
                        if(city.getId().equals(this.city.getId()))
                        {
                            tv.setSelected(true);
                        }
                        else tv.setSelected(false);
                    }
                    linearlayout.addView(linear);
                }
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(view);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                contentView.findViewById(R.id.cancelbtn).setOnClickListener(new CloseClickListener(this, popupWindow));
                return;
            }
            case R.id.searchbar_item2://加载医院列表
            {
                View contentView = inflater.inflate(R.layout.view_select_hospital, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,-1, -1, true);
                popupWindow.setOnDismissListener(new MenuDeselectListener(this, view));
                // Reset so the 全部 row is highlighted each time the popup opens.
                selectedAreaIndex = 0;
                // A separate list copied from config.hospitals and shared by the hospital adapter
                // and both item listeners, so altering it leaves the config list unchanged.
                final ArrayList hospitals = new ArrayList();
                hospitals.addAll(config.hospitals);
                final AreaAdapter areaAdapter = new AreaAdapter(this);
                HospitalAdapter hospitalAdapter = new HospitalAdapter(this, hospitals);
                final ListView listView1 = (ListView)contentView.findViewById(R.id.sliding_area_list);
                final ListView listView2 = (ListView)contentView.findViewById(R.id.sliding_date_list);
                final Button button = (Button)contentView.findViewById(R.id.dateselect_button_clear);
                button.setOnClickListener(new ClearHospitalListener(this, popupWindow));
                listView1.setAdapter(areaAdapter);
                listView2.setAdapter(hospitalAdapter);
                listView1.setOnItemClickListener(new AreaFilterListener(this, hospitals, areaAdapter, hospitalAdapter));
                listView2.setOnItemClickListener(new PlaceSelectListener(this, hospitals, popupWindow));
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(view, 0, 2);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();

                return;
            }
            case R.id.searchbar_item3://用这个popwindow来选择时间
                View contentView = inflater.inflate(R.layout.view_select_date, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,-1, -1, true);
                popupWindow.setOnDismissListener(new AnchorDeselectListener(this, view));
                // Day labels with the weekday, shared by both wheels and passed to
                // DateWheelListener.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("M月d日(E)");
                ArrayList startDays = new ArrayList();
                ArrayList endDays = new ArrayList();
                Calendar calendar = Calendar.getInstance();
                int i = 0;
                // Start wheel: 30 days from today, with today first.
                while(i<30)
                {
                    startDays.add(simpledateformat.format(calendar.getTime()));
                    calendar.add(Calendar.DATE, 1);
                    i++;
                }
                // End wheel: 90 days starting the day after the chosen start (tomorrow when none
                // is chosen), since the add comes before the format.
                calendar = startDate != null && endDate != null ? (Calendar) startDate.clone() : Calendar.getInstance();
                int j =0;
                while(j<90)
                {
                    calendar.add(Calendar.DATE,1);
                    endDays.add(simpledateformat.format(calendar.getTime()));
                    j++;
                }
                WheelView wheelview1 = (WheelView)contentView.findViewById(R.id.start_day_wheel);
                WheelView wheelview2 = (WheelView)contentView.findViewById(R.id.end_day_wheel);
                wheelview1.setViewAdapter(new WheelStringAdapter(this,getActivity(), R.layout.view_select_date_item, startDays));
                wheelview2.setViewAdapter(new WheelTextAdapter(this, getActivity(), R.layout.view_select_date_item, endDays));
                wheelview1.addChangingListener(new DateWheelListener(this, endDays, simpledateformat, wheelview2));
                // With a range set, the start wheel sits at startDate's offset from today, and the
                // end wheel at the gap minus one, because its first entry is the day after
                // startDate. Example: a 5-day range puts the end wheel at index 4.
                if(startDate != null && endDate != null)
                {
                    Calendar timecalendar = Calendar.getInstance();
                    wheelview1.setCurrentItem((int)DateUtil.daysBetweenCalendars(startDate, timecalendar));
                    wheelview2.setCurrentItem((int)DateUtil.daysBetweenCalendars(endDate, startDate) - 1);
                } else
                {
                    // Defaults: the start is today and the end is the fifth entry, five days after
                    // today.
                    wheelview1.setCurrentItem(0);
                    wheelview2.setCurrentItem(4);
                }
                contentView.findViewById(R.id.cancel).setOnClickListener(new PopupDismissClickListener(this, popupWindow));
                contentView.findViewById(R.id.done).setOnClickListener(new DateRangeConfirmListener(this, wheelview1, wheelview2, popupWindow));
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(view, 0, 2);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                contentView.findViewById(R.id.cancelbtn).setOnClickListener(new CancelClickListener(this, popupWindow));
                return;
            case R.id.searchbar_item4: //用这个选择排序的方式
                View contentViews = inflater.inflate(R.layout.view_select_sort,null);
                final PopupWindow mPopupWindows = new PopupWindow(contentViews,-1, -1, true);
                mPopupWindows.setOnDismissListener(new ButtonDeselectListener(this, view));
                ListView listView = (ListView)contentViews.findViewById(R.id.list_view);
                OptionListAdapter optionListAdapter = new OptionListAdapter(this);
                listView.setAdapter(optionListAdapter);
                listView.setOnItemClickListener(new ItemSelectDismissListener(this, mPopupWindows));
                mPopupWindows.setBackgroundDrawable(new ColorDrawable(0));
                mPopupWindows.showAsDropDown(view, 0, 2);
                mPopupWindows.setOutsideTouchable(true);
                mPopupWindows.update();
                contentViews.findViewById(R.id.cancelbtn).setOnClickListener(new DismissClickListener(this, mPopupWindows));
                return;
            case R.id.searchbar_item5:      //用这个popwindow来选择护理员级别等
            {
                View popupView = inflater.inflate(R.layout.view_select_filter, null);
                final PopupWindow popupWindowf = new PopupWindow(popupView, -1, -1, true);
                popupWindowf.setOnDismissListener(new TabDeselectListener(this, view));
                // Also resets the shared selectedAreaIndex, here for the filter category column.
                selectedAreaIndex = 0;
                TagListAdapter tagListAdapter = new TagListAdapter(this);
                FilterMenuAdapter filterMenuAdapter = new FilterMenuAdapter(this);
                final ListView listView0 = (ListView)popupView.findViewById(R.id.sliding_area_list);
                final ListView listView2f = (ListView)popupView.findViewById(R.id.sliding_date_list);
                final Button bt = (Button)popupView.findViewById(R.id.dateselect_button_clear);
                bt.setOnClickListener(new ResetFilterClickListener(this, popupWindowf));
                listView0.setAdapter(tagListAdapter);
                listView2f.setAdapter(filterMenuAdapter);
                listView0.setOnItemClickListener(new TabSwitchListener(this, tagListAdapter, filterMenuAdapter));
                listView2f.setOnItemClickListener(new FilterItemClickListener(this, popupWindowf));
                popupWindowf.setBackgroundDrawable(new ColorDrawable(0));
                popupWindowf.showAsDropDown(view, 0, 2);
                popupWindowf.setOutsideTouchable(true);
                popupWindowf.update();
                return;
            }
            default:
                return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the config, city and address saved earlier, so a cached config skips the first
        // request in onStart.
        config = PrefsStore.getConfig(getActivity());
        city = PrefsStore.getSelectedCity(getActivity());
        location = PrefsStore.getSelectedPosition(getActivity());
        // Built once per fragment instance and reused across view re-creations.
        adapter = new WorkerListAdapter(getActivity(), workers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Setup runs only when the base class returns no view, so listeners and buttons are wired
        // once per root view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView==null)
        {
            rootView = inflater.inflate(R.layout.fragment_worker_list, container, false);
            refreshLayout = (SwipeRefreshLayout)findViewById(R.id.workers_refresh_layout);
            refreshLayout.setOnRefreshListener(this);
            listView = (ListView)findViewById(R.id.list_view);
            footerView = inflater.inflate(R.layout.include_list_footer, listView, false);
            // The footer is added before setAdapter and removed right after: on older Android
            // versions footers can only be added before the adapter is set, and this lets loadMore
            // add it later.
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);
            listView.setOnItemClickListener(new WorkerItemClickListener(this));
            listView.setOnScrollListener(new LoadMoreScrollListener(this));
            findViewById(R.id.voice_search_layout).setOnClickListener(new SearchClickListener(this));

            emptyView = findViewById(R.id.empty_view);
            errorView = findViewById(R.id.error_container);
            errorView.findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));

            cityButton = (Button)findViewById(R.id.searchbar_item1);
            hospitalButton = (Button)findViewById(R.id.searchbar_item2);
            dateButton = (Button)findViewById(R.id.searchbar_item3);
            sortButton = (Button)findViewById(R.id.searchbar_item4);
            filterButton = (Button)findViewById(R.id.searchbar_item5);
            dateText = (TextView)findViewById(R.id.service_time_text);
            cityButton.setOnClickListener(this);
            hospitalButton.setOnClickListener(this);
            dateButton.setOnClickListener(this);
            sortButton.setOnClickListener(this);
            filterButton.setOnClickListener(this);

            locationView = findViewById(R.id.location_layout);
            locationView.setOnClickListener(new PositionSelectClickListener(this));

            TextView locationText = (TextView)findViewById(R.id.span_location);
            // Without a saved address, the map SDK's last known fix is used when its error code is
            // 0; it is not saved to prefs here.
            if(location==null)
            {
                AMapLocation mapLocation =LocationManagerProxy.getInstance(getActivity()).getLastKnownLocation("lbs");
                if(mapLocation!=null) {
                    if (mapLocation.getAMapException().getErrorCode() == 0) {
                        location = new MyPoiItem(mapLocation);
                    }
                }
            }

            // A location with an empty title shows the prompt text instead.
            if(location!=null&&!StringUtils.isEmpty(location.title))
                locationText.setText("服务地址: " + location.title);
            else locationText.setText("请选择服务地址");
            updateButtons();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach.
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Builds a request for the first page with every current filter; no page is added. Storing it
     * in workerRequest makes any reply still in flight stale.
     */
    @Override
    public void onRefresh()
    {
        WorkerListRequest request = new WorkerListRequest();
        if(city!=null&&city.getId().equals("110100")) request.applyFlag(true);
        if(startDate!=null)
        {
            request.addStartTime(DateUtil.formatCalendarDate(startDate));
            request.applyFlag(true);
        }
        if(endDate!=null)request.addEndTime(DateUtil.formatCalendarDate(endDate));
        if(city!=null)request.addCityId(city.getId());
        if(hospital!=null)request.addHospitalId(hospital.getId());
        request.addSort(sortKeys[sortIndex]);
        if(gender!=null)request.addGender(gender);
        if(nativeProvince!=null)request.addNativeProvince(nativeProvince.getId());
        if(workerLevel!=null)request.addWorkerLevel(workerLevel.getId());
        if(department!=null)request.addDepartmentId(department.getId());

        if(location!=null)
            request.addLocation(Double.toString(location.latitude), Double.toString(location.longitude));
        workerRequest = request;
        EventBus.getInstance().post(workerRequest);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // With no config, loading it will reload workers on success; with a config but an empty
        // list, workers load directly. A non-empty list is kept as it is.
        if(config==null) loadConfig();
        else if(workers.size()==0) reloadWorkers();

        // Shows the tip once per version code. The stored number is raised before the tip is
        // shown, once the window is attached: the popup needs its token.
        int localVersion = PrefUtils.getInt(getActivity(), "WorkerListFragmentVer");
        int mVer = AppInitializer.getInstance(getActivity()).getVersionCode();
        if(mVer>localVersion)
        {
            PrefUtils.putInt(getActivity(), "WorkerListFragmentVer", mVer);
            cityButton.post(new Runnable() {
                @Override
                public void run() {
                    showVersionTip();
                }
            });
        }
    }
    
}
