/*
 * Map screen for booking a care worker. Each time the map camera comes to rest, it queries nearby
 * workers and runs a one-item POI search, and that search decides whether the area's city is open
 * for service. A bottom popup collects service type, patient state, dates and address into
 * orderCreator, and submitOrder then posts the order. Request objects are posted on EventBus, and
 * their results come back in onResponse, matched by type or by a stored request id. Once an order
 * has candidate workers, hasWorkers gates the UI and a popup lists up to nine of them. Grabbed
 * workers go to a filter screen under request code 7, together with the minute and second
 * countdown.
 */
package com.cydaza.yihu.ui.appointment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.bumptech.glide.Glide;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.PrefUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.qoo.common.view.wheel.WheelView;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.AWorker;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Reserve;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.request.ConfigRequest;
import com.cydaza.yihu.request.GrabbedWorkersRequest;
import com.cydaza.yihu.request.NearbyWorkerRequest;
import com.cydaza.yihu.request.ReserveCreateRequest;
import com.cydaza.yihu.request.ReserveRequest;
import com.cydaza.yihu.request.UpdateReserveRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.activity.FilterGrabWorkerActivity;
import com.cydaza.yihu.ui.activity.PositionSelectActivity;
import com.cydaza.yihu.ui.activity.WorkerInfoActivity;
import com.cydaza.yihu.ui.adapter.AWorkerAdapter;
import com.cydaza.yihu.ui.base.BaseFragment;
import com.cydaza.yihu.ui.view.AppointmentView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The fragment is its own click, radio, location, info-window, camera, marker, location-source and
 * POI listener, so every callback below runs on this one instance and shares its fields.
 */
public class AppointmentMapFragment extends BaseFragment implements
		OnClickListener, OnCheckedChangeListener, AMapLocationListener,
		InfoWindowAdapter, OnCameraChangeListener, OnInfoWindowClickListener,
		OnMarkerClickListener, LocationSource, PoiSearch.OnPoiSearchListener {

	/**
	 * Anchor for the date picker popup, which drops down beneath it.
	 */
	private View topBar;
	/**
	 * Anchor for the service-options popup, which is shown at the bottom of the screen.
	 */
	View bottomBar;
	private ImageView statusIcon;
	private TextView searchStatusText;
	private TextView cityText;
	private ImageView centerPin;
	private AppointmentView appointmentView;
	private AMap aMap;
	private MapView mapView;
	/**
	 * Last location saved in PrefsStore; when present, initMap centres the camera on it instead of
	 * turning on live location.
	 */
	private MyPoiItem lastLocation;
	/**
	 * Kept so onResponse can match the nearby-workers reply by request id; a newer request
	 * replaces it, so only the latest reply draws markers.
	 */
	private NearbyWorkerRequest nearbyRequest;
	/**
	 * Kept so onResponse can match the grabbed-workers reply by request id.
	 */
	private GrabbedWorkersRequest workerRequest;
	private LocationManagerProxy locationManager;
	/**
	 * Set by activate and cleared by deactivate; location fixes are forwarded only while it is
	 * non-null.
	 */
	private OnLocationChangedListener locationListener;
	/**
	 * Formats dates without padding, e.g. 5 March as 3月5日, for the range text in the options
	 * popup.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
	/**
	 * Null until the first camera settle; onCameraChangeFinish uses that null to skip the first
	 * settle.
	 */
	private CameraPosition lastCameraPosition = null;
	
	/**
	 * Candidate workers returned when an order is created or fetched; pickRandomWorkers removes
	 * the ones it shows from this list.
	 */
	ArrayList<AWorker> availableWorkers = new ArrayList<AWorker>();
	/**
	 * Workers who grabbed the order, handed to the filter screen; emptied after each hand-off so
	 * onResume does not relaunch that screen.
	 */
	ArrayList<Worker> filterWorkers = new ArrayList<Worker>();
	Activity activity;
	MyApp app;
	private PopupWindow workerListPopup;
	private View closeButton;
	private View optionsView;
	private View workerListView;
	/**
	 * Three-character prefixes of open city ids, compared in onPoiSearched with the prefix of a
	 * POI's province code.
	 */
	private ArrayList<String> openCityCodes = new ArrayList<String>();
	
	/**
	 * False once the map centre lies in a city outside openCityCodes; tapping the status icon then
	 * only shows a toast instead of opening the options.
	 */
	private boolean serviceAvailable = true;
	/**
	 * True for service type 1 and false for type 2; only non-hourly orders must have an address
	 * before they are submitted.
	 */
	private boolean isHourlyService = true;
	private TextView dateRangeText;
	PopupWindow optionsPopup;
	private Config config;
	
	/**
	 * Holds the order being built (id, city, district, location, address, time range, service
	 * type, patient state); also passed to other screens as the order_creater extra.
	 */
	com.cydaza.yihu.store.BookingParams orderCreator;
	

	/**
	 * Service dates restored from a fetched order; showDatePicker reads them to preselect its
	 * wheels.
	 */
	Calendar startTime;
	Calendar endTime;

	private Config.Place city;
	/**
	 * True while an order with candidate workers is active; it blocks new bookings from the status
	 * icon and stops POI results from changing the location.
	 */
	boolean hasWorkers = false;
	
	/**
	 * Remaining time sent to the filter screen; reset to 15:00 for a new order and overwritten
	 * from the grabbed-workers reply.
	 */
	int minute = 15;
	int second = 0;
	/**
	 * Runs the polling and countdown tasks, and the delayed resubmit, on the main thread.
	 */
	Handler handler = new Handler();
	AWorkerAdapter workerAdapter;// 选中的零时订单的护工列表

	/**
	 * Asks for a single POI (page size 1, first page) of the listed categories within 100 m of the
	 * point; onPoiSearched receives the result and reads only its first item.
	 */
	private void searchPoi(LatLonPoint position) {
		Query query = new Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", "");
		query.setPageSize(1);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(activity, query);
		poiSearch.setBound(new SearchBound(position, 100));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Copies a fetched order back into orderCreator so the options popup and the worker list show
	 * it again. Service types other than 1 and 2 leave isHourlyService as it was. Latitude and
	 * longitude arrive as strings, so a non-numeric value throws NumberFormatException. The
	 * district comes from the district_id preference written in onActivityResult, not from the
	 * order.
	 */
	private void restoreReserve(Reserve reserve) {
		orderCreator.setId(reserve.getId());
		startTime = Calendar.getInstance();
		endTime = Calendar.getInstance();
		startTime.setTime(DateUtil.parseDate(reserve.getStart_time()));
		endTime.setTime(DateUtil.parseDate(reserve.getEnd_time()));
		// The config may not have arrived yet: the days are then kept with no holidays.
		orderCreator.setTimeRange(startTime, endTime, config == null ? new ArrayList<String>() : config.holidays);
		orderCreator.setServiceType(reserve.getService_type());
		if (reserve.getService_type() == 1){
			isHourlyService = true;
		}else if(reserve.getService_type() == 2){
			isHourlyService = false;
		}
		reserve.setPatient_state(reserve.getPatient_state());
		orderCreator.setPatientState(reserve.getPatient_state());
		MyPoiItem poi = new MyPoiItem();
		poi.latitude = Double.parseDouble(reserve.getLatitude());
		poi.longitude = Double.parseDouble(reserve.getLongitude());
		poi.title = reserve.getLocate_address();
		poi.adCode = PrefUtils.getString(activity,"district_id");
		orderCreator.setLocation(poi);
		orderCreator.setContactAddress(reserve.getContact_address());
	}

	/**
	 * 
	 * 展示附近抢单的护工
	 */
	private void showWorkerMarkers(ArrayList<Worker> workers) {
		// First removes the on-screen markers that carry a Worker object, leaving all other
		// markers, then adds one marker per worker.
		List<Marker> markers = aMap.getMapScreenMarkers();
		ArrayList<Marker> removeList = (ArrayList<Marker>) markers;
		for (int i = 0; i < removeList.size(); i++) {
			Worker work = (Worker) markers.get(i).getObject();
			if (work != null) {
				markers.get(i).remove();
			}
		}
		for (int i = 0; i < workers.size(); i++) {
			Worker worker = workers.get(i);
			MarkerOptions options = new MarkerOptions();
			// The worker is attached with setObject below; the info-window and click handlers read
			// it back from the marker.
			options.position(new LatLng(worker.latitude, worker.longitude));
			options.title(workers.get(i).worker_id);
			options.snippet(worker.pic);
			// The icon is chosen by gender and in_service; a gender other than 女 or 男, or null,
			// sets no icon, so the map's default marker is drawn.
			if (worker.gender != null && worker.gender.equals("女")) {
				if (worker.in_service) {
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_f_busy));
				} else {
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_f_free));
				}
			} else if (worker.gender != null && worker.gender.equals("男")) {
				if (worker.in_service) {
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_m_busy));
				} else {
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_m_free));
				}
			}
			aMap.addMarker(options).setObject(worker);
		}
		aMap.invalidate();
	}

	/**
	 * Stores the range in orderCreator together with config.holidays and writes text such as "
	 * 3月5日 - 3月9日 共N天", where N comes from DateUtil.daysBetweenCalendars. If either end is null,
	 * only a hint is set.
	 */
	void showDateRange(Calendar startTime, Calendar endTime) {
		if (startTime != null && endTime != null) {
			orderCreator.setTimeRange(startTime, endTime,config.holidays);
			dateRangeText.setText(String.format(" %s - %s 共%d天",
					dateFormat.format(startTime.getTime()),
					dateFormat.format(endTime.getTime()),
					DateUtil.daysBetweenCalendars(endTime, startTime)));
		} else {
			dateRangeText.setHint("请选择服务开始和结束时间");
		}

	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * Bounces the centre pin 30 px up and back (300 ms, one reverse repeat). The first settle,
	 * such as the initial camera move in initMap, only records the position. Each later settle
	 * queries nearby workers and the POI under the new centre.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
		animation.setDuration(300);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		centerPin.startAnimation(animation);
		
		cameraPosition.target.toString();
		if (lastCameraPosition == null) {
			lastCameraPosition = cameraPosition;
		} else {
			lastCameraPosition = cameraPosition;
			requestNearbyWorkers();
			searchPoi(new LatLonPoint(cameraPosition.target.latitude,
					cameraPosition.target.longitude));
		}
	}

	/**
	 * Serves both the service-type group and the patient-state group, which share this listener;
	 * the ids map to service types 1 and 2 and to patient states 1, 2 and 0.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.option_activate_service:
			isHourlyService = true;
			orderCreator.setServiceType(1);
			break;
		case R.id.option_orderlong_service:
			isHourlyService = false;
			orderCreator.setServiceType(2);
			break;
		case R.id.option_kind_of_disease_be:
			orderCreator.setPatientState(1);
			break;
		case R.id.option_kind_of_disease_bd:
			orderCreator.setPatientState(2);
			break;
		case R.id.option_kind_of_disease_health:
			orderCreator.setPatientState(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the AppointmentView animation, which onClick later checks through isRunning.
	 */
	private void showSearching() {
		appointmentView.start();
		statusIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_searching));
		searchStatusText.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * Returns the screen to its idle look and closes the worker list if it is showing.
	 */
	final void resetStatus() {
		statusIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_unbooking));
		appointmentView.stop();
		searchStatusText.setVisibility(android.view.View.GONE);
		if (workerListPopup != null && workerListPopup.isShowing()) {
			workerListPopup.dismiss();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 4 identifies the address picker's result in onActivityResult.
		case R.id.start_service_add:
			startActivityForResult(new Intent(activity,
					PositionSelectActivity.class),
					4);
			break;
		case R.id.map_dialog_friend_add:
			showDatePicker();
			break;

		case R.id.appointment_status_icon:
			// With no active order, an idle animation opens the options. A running animation,
			// which onPoiSearched also starts for a closed city, leads only to the closed-city
			// toast.
			if (app.isLoggedIn()) {
				if (!hasWorkers) {
					if (!appointmentView.isRunning()) {
						showServiceOptions();
					} else {
						if(!serviceAvailable){
							ToastUtils.show(getActivity(), "您当前所在城市还未开通服务，我们正在全力以赴～");
						}
					}
				}
			} else {
				new AlertDialog.Builder(activity).setMessage("请先登录")
						.setNegativeButton("再看看", new CloseDialogListener(this))
						.setPositiveButton("去登录", new LoginRedirectListener(this))
						.show();
			}
			break;
		case R.id.search_status_text:
			// An active order not reached from a notification opens the list. One reached from a
			// notification with grabbed workers opens the filter screen. From a notification with
			// no grabbed workers, the list opens even without hasWorkers.
			if (hasWorkers && !app.isFromNotification() && !workerListPopup.isShowing()){
				workerListPopup.showAsDropDown(rootView.findViewById(R.id.worker_list_anchor), 0, 0); //直接弹出列表
			} else if (hasWorkers && app.isFromNotification() && filterWorkers.size() > 0) {
				startFilterGrab();
			} else if (app.isFromNotification() && filterWorkers.size() <= 0 && !workerListPopup.isShowing()){
				workerListPopup.showAsDropDown(rootView.findViewById(R.id.worker_list_anchor), 0, 0); //直接弹出列表
			}
			break;

		case R.id.worker_info_cancel:
			searchStatusText.setVisibility(View.VISIBLE);
			if (workerListPopup.isShowing()) {
				workerListPopup.dismiss();
			}
			break;
		case R.id.cancel_button:
			cancelOrder();
			break;
//		确认预约
		case R.id.confirm_reserve:
			// An unset service type 0 defaults to hourly type 1.
			if (orderCreator.getServiceType() == 0){
				orderCreator.setServiceType(1);
			}
			// Patient state is required only while its picker is on screen.
			if (optionsView.findViewById(R.id.patient_state_picker).isShown()){
				if (((RadioGroup) optionsView.findViewById(R.id.patient_state_picker)).getCheckedRadioButtonId() == -1){
					ToastUtils.show(activity,"请选择病患状态");
					return;
				}
			}

			if (orderCreator.getStartTime() == null || orderCreator.getEndTime() == null) {
				ToastUtils.show(activity,"请选择服务开始时间与结束时间");
				return;
			}
			// Hourly orders may go ahead without a chosen address.
			if (!isHourlyService && orderCreator.getLocation() == null) {
				ToastUtils.show(activity,"请选择服务地址");
				return;
			}
			// The popup closes only when every check passes; each failed check returns early and
			// leaves it open.
			submitOrder();
			optionsPopup.dismiss();
			break;

		default:
			break;
		}
	}
        

	/**
	 * Code 4 is the address picker: the chosen POI becomes the order location, and its adCode is
	 * saved as district_id, which restoreReserve reads back later. Code 7 is the filter screen.
	 * There, send_again cancels the order and posts SubmitOrderTask 1500 ms later, so the cancel
	 * request goes out first; over_time shows the timeout dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4) {
			if (resultCode == activity.RESULT_OK) {
				MyPoiItem poi = (MyPoiItem) data
						.getSerializableExtra("my_poi_item");
				if (poi != null) {
					orderCreator.setLocation(poi);
					orderCreator.setDistrictId(poi.adCode);
					PrefUtils.putString(activity,"district_id", poi.adCode);
					((TextView) optionsView.findViewById(R.id.auto_center_address)).setText(orderCreator.getLocation().title);
				}
			}
		}else if (requestCode == 7){//过滤抢单返回的数据
			if (resultCode == activity.RESULT_OK) {
				if (data.getStringExtra("reserve")!= null && data.getStringExtra("reserve").equals("send_again")){
					cancelOrder();
                    handler.postDelayed(new SubmitOrderTask(this),1500);
				}else if (data.getStringExtra("reserve")!= null && data.getStringExtra("reserve").equals("over_time")){
					showOverTimeDialog();
				}
			}
		}
        
	}

	/**
	 * Keeps the activity and app so onCreate can use them before any view exists.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		app = (MyApp) activity.getApplication();
	}

	/**
	 * A cached config spares a request; the config is fetched only when none is cached, and its
	 * open cities are then recorded in onResponse.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.getWindow().setSoftInputMode(32);
		EventBus.getInstance().register(this);
		lastLocation = com.cydaza.yihu.store.PrefsStore.getLastLocation(activity);
		config = com.cydaza.yihu.store.PrefsStore.getConfig(activity);
		if (config == null) {
			requestCityConfig();
		} else {
			for(int i = 0; i < config.open_cities.size(); i++){
				// Keeps the first three characters of each open city id; for example, an id 310115
				// gives 310.
				String cityCode = config.open_cities.get(i).getId().substring(0, 3);
				openCityCodes.add(cityCode);
			}
		}
		city = com.cydaza.yihu.store.PrefsStore.getSelectedCity(activity);
		// Each creation of the fragment starts with an empty order draft.
		orderCreator = new com.cydaza.yihu.store.BookingParams();
	}

	/**
	 * The base class may return a view it has already built; inflation and wiring run only when it
	 * returns null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_appointment, null);
			topBar = rootView.findViewById(R.id.appointment_topbar);
			bottomBar = rootView.findViewById(R.id.appointment_bottombar);
			statusIcon = ((ImageView) rootView
					.findViewById(R.id.appointment_status_icon));
			statusIcon.setOnClickListener(this);
			appointmentView = ((AppointmentView) rootView
					.findViewById(R.id.appointment_view));
			appointmentView.stop();
			cityText = (TextView) rootView.findViewById(R.id.appoitment_city);
			searchStatusText = (TextView) rootView
					.findViewById(R.id.search_status_text);
			searchStatusText.setOnClickListener(this);

			// Gets the MapView from the XML layout and creates it
			mapView = (MapView) findViewById(R.id.map);
			// The MapView has to receive onCreate with the saved state before initMap calls
			// getMap.
			mapView.onCreate(savedInstanceState);
			centerPin = ((ImageView) findViewById(R.id.map_center_pin));

			initMap();
			if (city != null) {
				cityText.setText(city.getName());
				orderCreator.setCity(city);
			}
			initWorkerListPopup();
		}
		// Detaches a reused root from its old parent, because a view that still has a parent
		// cannot be added to another one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Posted by onResume and removed by onPause, so they run only while the fragment is resumed.
	 */
	private Runnable countdownTask = new CountdownTask(this);
	private Runnable pollWorkersTask = new PeriodicRefreshTask(this);

	/**
	 * Unregisters first so no replies arrive after destruction, then releases the map.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
		mapView.onDestroy();
	}

	/**
	 * Branches are tried in order and the first match wins. ConfigRequest and the create, update
	 * and reserve requests are matched by type; the nearby and grabbed-worker replies are matched
	 * by their stored request ids.
	 */
	@Override
	public void onResponse(Event event) {
		if (event instanceof ConfigRequest) {
			hideLoading();
			if (event.getResultCode() == ResultCode.OK) {
				config = ((ConfigRequest) event).getConfig();
				PrefsStore.saveConfig(getActivity(), config);
				// Open city prefixes are added as in onCreate; with no selected city, the first
				// open city becomes the default and is saved.
				for (int i = 0; i < config.open_cities.size(); i++) {
					openCityCodes.add(config.open_cities.get(i).getId().substring(0, 3));
				}
				if (city == null) {
					city = config.open_cities.get(0);
					PrefsStore.saveSelectedCity(getActivity(), city);
					cityText.setText(city.getName());
					orderCreator.setCity(city);
				}
			}
//			获取一定范围内的抢单的护工		
		} else if (nearbyRequest != null
				&& nearbyRequest.getRequestId() == event.getRequestId()) {
			if (event.getResultCode() == ResultCode.OK) {
				showWorkerMarkers(((NearbyWorkerRequest) event).getWorkers());
			} else {
				ToastUtils.show(activity, "网络不给力");
			}
//			提交预约单的返回结果	
		} else if (event instanceof ReserveCreateRequest) {
			hideLoading();
			if (event.getResultCode() == ResultCode.OK) {
//				创建的零时订单的订单id，以便查看护工列表
				int order_id = ((ReserveCreateRequest) event).getReserveId();
				// Stored so requestWorkers and cancelOrder can address this order.
				orderCreator.setId(order_id);
//				显示的护工可以为乱序显示
				availableWorkers = ((ReserveCreateRequest) event).getWorkers();
				// An empty list leaves hasWorkers and the screen unchanged; a non-empty list
				// restarts the countdown at 15:00 and opens the worker list.
				if (availableWorkers.size() > 0) {
					hasWorkers = true;
                    minute = 15;
                    second = 0;
					showSearching();
					showWorkerList();
				}
//				附近暂无护工，重新预约。
			} else if(event.getMessage().equals("附近暂无护工")){
				showRetryDialog();
			} else {
				ToastUtils.show(activity, event.getMessage());
			}
		}else if(workerRequest != null && event.getRequestId() == workerRequest.getRequestId()){
			if (event.getResultCode() == ResultCode.OK){
				ArrayList<Worker> workers = ((GrabbedWorkersRequest) event).getWorkers() ;
				int overTime = ((GrabbedWorkersRequest) event).getTime();
				// The remaining time arrives in seconds; for example, 754 gives minute 12 and
				// second 34.
				minute = overTime/60;
				second = overTime%60;
				// An empty grabbed list keeps the previous filterWorkers. When the order was
				// reached from a notification, the list is only stored, and the status text opens
				// the filter screen later.
				if (workers.size() > 0){
					filterWorkers.clear();
					filterWorkers.addAll(workers);
//					根据是否从通知表跳入来判断是否要立即跳转到抢单列表
					if (!app.isFromNotification()){
						startFilterGrab();
						if(workerListPopup != null && workerListPopup.isShowing()){
							workerListPopup.dismiss();
						}
					}
				}
			}
			
		}else if (event instanceof UpdateReserveRequest) {
			hideLoading();
			if (event.getResultCode() == ResultCode.OK) {
				// A successful cancel clears the active order and the notification flag, so the
				// status icon opens new bookings again.
				if (((UpdateReserveRequest) event).isSuccess()) {
                    hasWorkers = false;
                    resetStatus();
                    app.setFromNotification(false);
				}
			} else {
				ToastUtils.show(activity, event.getMessage());
			}
//			获取当前订单状态信息
		} else if (event instanceof ReserveRequest) {
			if (event.getResultCode() == ResultCode.OK) {
				Reserve reserve = ((ReserveRequest) event).getReserve();
				if(reserve != null){
					// The order's fields are restored before the workers are handled, so
					// showWorkerList finds the time range it dereferences.
					restoreReserve(reserve);
				}
				availableWorkers = ((ReserveRequest) event).getWorkers();
				if (availableWorkers != null && availableWorkers.size() > 0) {
					hasWorkers = true;
					showSearching();
					// Fetches who grabbed this order, using the id restored just above.
					requestWorkers();
//					通知中点击直接跳入抢单页面
					if (app.isFromNotification() && workerListPopup != null && workerListPopup.isShowing()){
						workerListPopup.dismiss();
					}else if (workerListPopup != null && !workerListPopup.isShowing() && !app.isFromNotification()){
						showWorkerList();
					}
				}
			} else{
				// For an error while service is available, only the 无预约 message resets the screen.
				// While service is unavailable, the closed-city notice is shown, and the icon
				// shows searching unless an order is active.
				if(event.getResultCode() == ResultCode.ERROR){
					if (serviceAvailable){
						if(event.getMessage().equals("无预约")){
							hasWorkers = false;
							resetStatus();
							if(workerListPopup != null && workerListPopup.isShowing()){
								workerListPopup.dismiss();
							}
						}
					}else {
						showNoWorkerNotice();
						serviceAvailable = false;
						if(!hasWorkers){
							statusIcon.setImageDrawable(getResources()
									.getDrawable(R.drawable.icon_searching));
						}
					}
					
				}
			}
		}
	}

	/**
	 * Opens the worker's profile with the current order draft; markers without a Worker object do
	 * nothing.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Worker worker = (Worker) marker.getObject();
		if (worker != null) {
			Intent intent = new Intent(activity, WorkerInfoActivity.class);
			intent.putExtra("order_creater", orderCreator);
			intent.putExtra("worker", worker);
			startActivity(intent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Forwards each fix to the listener the map passed to activate; fixes that arrive after
	 * deactivate are dropped.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationListener != null && amapLocation != null) {
			locationListener.onLocationChanged(amapLocation);
		}
	}

	/**
	 * Toggles the info window and returns true, so the map's own marker-click handling does not
	 * run.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (aMap != null) {
			if (!marker.isInfoWindowShown()) {
				marker.showInfoWindow();
			} else {
				marker.hideInfoWindow();
			}
		}

		return true;
	}

	/**
	 * Stops both handler tasks while paused; onResume posts them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		handler.removeCallbacks(pollWorkersTask);
		handler.removeCallbacks(countdownTask);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * The city name is shown for any result, but while an order is active, location and
	 * availability are left alone. Otherwise the first POI's province-code prefix is checked
	 * against openCityCodes. A match makes that POI the order location and district and shows the
	 * idle icon. A miss shows the notice and keeps the searching animation running, which onClick
	 * treats as a closed city.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onPoiSearched(PoiResult result, int index) {
		if (result != null && result.getPois() != null && result.getPois().size() > 0) {
			String city = result.getPois().get(0).getCityName();
			cityText.setText(city);
			if(!hasWorkers){
				String cityCode = result.getPois().get(0).getProvinceCode().substring(0, 3);
				if (this.openCityCodes.contains(cityCode)){
					MyPoiItem poi = new MyPoiItem();
					poi.latitude = result.getPois().get(0).getLatLonPoint().getLatitude();
					poi.longitude = result.getPois().get(0).getLatLonPoint().getLongitude();
					poi.title = result.getPois().get(0).getTitle();
					poi.adCode = result.getPois().get(0).getAdCode();
					orderCreator.setDistrictId(result.getPois().get(0).getAdCode());
					orderCreator.setLocation(poi);
					
					serviceAvailable = true;
					statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_unbooking));
					appointmentView.stop();
				}else{
//					未开通城市
					showNoWorkerNotice();
					serviceAvailable = false;
					appointmentView.start();
					statusIcon.setImageDrawable(getResources()
							.getDrawable(R.drawable.icon_searching));
				}
			}
		}

	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	/**
	 * Fetches the order status on every resume. Both tasks are removed before they are posted, so
	 * repeated resumes never schedule them twice; polling starts after 5000 ms and the countdown
	 * after 1000 ms. Grabbed workers that arrived while not from a notification open the filter
	 * screen at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		requestOrderStatus();
		handler.removeCallbacks(pollWorkersTask);
		handler.removeCallbacks(countdownTask);
		handler.postDelayed(pollWorkersTask, 5000L);
		handler.postDelayed(countdownTask, 1000L);
		if (!app.isFromNotification() && filterWorkers.size() > 0){
			startFilterGrab();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

    /**
     * Skipped when no user is logged in; the reply is handled in the ReserveRequest branch of
     * onResponse.
     */
    private void requestOrderStatus(){
            if(app != null && app.getUserInfo() != null) {
                ReserveRequest request2 = new ReserveRequest(app
                        .getUserInfo().getToken());
                EventBus.getInstance().post(request2);
            }


    }

	
	/**
	 * Needs a logged-in user, because the token is read without a check; the loading view is
	 * hidden in the ReserveCreateRequest branch.
	 */
	final void submitOrder(){
//		预约的请求格式
		ReserveCreateRequest createReserve = new ReserveCreateRequest(orderCreator,
				app.getUserInfo().getToken());
		EventBus.getInstance().post(createReserve);
		showLoading();
	}
	
	/**
	 * Sends the order id as a string; the reply is matched against workerRequest's id.
	 */
	final void requestWorkers(){
		workerRequest = new GrabbedWorkersRequest(orderCreator.getId()+"",app.getUserInfo().getToken() );
		EventBus.getInstance().post(workerRequest);
	}
	
//	取消订单
	final void cancelOrder(){
		// Sends the cancel for orderCreator's id; on success, the UpdateReserveRequest branch
		// clears hasWorkers.
		showLoading();
		UpdateReserveRequest cancelRequest = new UpdateReserveRequest(app
				.getUserInfo().getToken(), orderCreator.getId()
				);
		EventBus.getInstance().post(cancelRequest);
	}


	/**
	 * Runs once per map instance. Zoom 15 is set first, then the camera moves to the saved
	 * location; without a saved location, live location is turned on so the map calls activate.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			// 隐藏地图放大缩小按钮
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
			aMap.setOnCameraChangeListener(this);
			aMap.setMyLocationEnabled(false);
			aMap.setLocationSource(this);// 设置定位监听
			// map2d 5.x draws the location fix, and centres on it, only with a location style.
			aMap.setMyLocationStyle(new MyLocationStyle());
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);
			if (lastLocation != null) {
				aMap.moveCamera(CameraUpdateFactory
						.changeLatLng(new LatLng(lastLocation.latitude,
								lastLocation.longitude)));
			} else {
				aMap.setMyLocationEnabled(true);
			}
		}
	}

	/**
	 * Asks for workers within range 5000 of the last camera target, in the selected city, or with
	 * a null city id when none is chosen.
	 */
	private void requestNearbyWorkers() {
		if (lastCameraPosition != null) {
			nearbyRequest = new NearbyWorkerRequest();
			nearbyRequest.addLocation(lastCameraPosition.target.latitude,
					lastCameraPosition.target.longitude);
			nearbyRequest.addCityId(city == null ? null : city.getId());
			nearbyRequest.addRange("5000");
			EventBus.getInstance().post(nearbyRequest);//向服务器发送请求一定距离内的护工
		}
	}

	/**
	 * 预约周期服务的配置框
	 */
	private void showServiceOptions() {
		// Builds a new options popup on every call.
		optionsView = LayoutInflater.from(activity).inflate(
				R.layout.appointment_options_popup_top, null);
		
		optionsPopup = new PopupWindow(optionsView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		optionsPopup.setBackgroundDrawable(new ColorDrawable(0));
		optionsPopup.setOutsideTouchable(true);
		optionsPopup.showAtLocation(bottomBar, Gravity.BOTTOM, 0, 0);
		optionsPopup.setAnimationStyle(R.style.anim_pop_bottombar);
		optionsPopup.update();

		optionsView.findViewById(R.id.map_dialog_friend_add).setOnClickListener(this);
		optionsView.findViewById(R.id.start_service_add).setOnClickListener(
				this);
		
		((RadioGroup) optionsView.findViewById(R.id.service_type_picker))
				.setOnCheckedChangeListener(this);
		// The listener is attached before the radios are preset, so setChecked fires
		// onCheckedChanged and keeps isHourlyService in step with the restored type.
		if(orderCreator.getServiceType() == 1){
			((RadioButton)optionsView.findViewById(R.id.option_activate_service)).setChecked(true);
		}else if (orderCreator.getServiceType() == 2){
			((RadioButton)optionsView.findViewById(R.id.option_orderlong_service)).setChecked(true);
		}
		
		((RadioGroup) optionsView.findViewById(R.id.patient_state_picker))
				.setOnCheckedChangeListener(this);

		// States 0, 1 and 2 check the health, be and bd options; any other value leaves all three
		// unchecked, which confirm_reserve rejects while the picker is shown.
		if (orderCreator.getPatientState() == 0) {
			((RadioButton) optionsView.findViewById(R.id.option_kind_of_disease_health)).setChecked(true);
		} else if (orderCreator.getPatientState() == 1) {
			((RadioButton) optionsView.findViewById(R.id.option_kind_of_disease_be)).setChecked(true);
		} else if (orderCreator.getPatientState() == 2) {
			((RadioButton) optionsView.findViewById(R.id.option_kind_of_disease_bd)).setChecked(true);
		}
		dateRangeText = (TextView) optionsView
				.findViewById(R.id.content_text);
		// dateRangeText has to be assigned first, because showDateRange writes into it.
		if (orderCreator.getStartTime() != null && orderCreator.getEndTime() != null) {
			showDateRange(orderCreator.getStartTime(), orderCreator.getEndTime());
		}
		if (orderCreator.getLocation() != null) {
			((TextView) optionsView.findViewById(R.id.auto_center_address))
					.setText(orderCreator.getLocation().title);
		}
		optionsView.findViewById(R.id.confirm_reserve).setOnClickListener(this);
	}

	private void showDatePicker() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.appointment_date_picker, null);

		final PopupWindow popup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// This local pattern also adds the weekday to each wheel entry.
		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日(E)");
		ArrayList<String> startDatePool = new ArrayList<String>();
		ArrayList<String> endDatePool = new ArrayList<String>();
		Calendar today = Calendar.getInstance();
		// The start wheel offers 30 days beginning today.
		for (int i = 0; i < 30; i++) {
			startDatePool.add(dateFormat.format(today.getTime()));
			today.add(Calendar.DAY_OF_MONTH, 1);
		}

		// The end wheel offers 90 days beginning tomorrow; this local startTime shadows the field,
		// which is read below as this.startTime.
		Calendar startTime = Calendar.getInstance();
		for (int i = 0; i < 90; i++) {
			startTime.add(Calendar.DAY_OF_MONTH, 1);
			endDatePool.add(dateFormat.format(startTime.getTime()));
		}

		final WheelView startDate = (WheelView) view
				.findViewById(R.id.start_date_picker);
		final WheelView endDate = (WheelView) view
				.findViewById(R.id.end_date_picker);
		startDate.setViewAdapter(new ListWheelAdapter(this, getActivity(),
				R.layout.wheelview_item, startDatePool));
		endDate.setViewAdapter(new TextWheelAdapter(this, getActivity(),
				R.layout.wheelview_item, endDatePool));
		// Changing the start date hands the end wheel and its date pool to the listener.
		startDate.addChangingListener(new BookingDateWheelListener(this, endDatePool, dateFormat, endDate));

		// Preselects a restored range. Without one, the first start entry (today) and the fifth
		// end entry (five days from today) are chosen.
		if (this.startTime != null && endTime != null) {
			Calendar now = Calendar.getInstance();
			startDate.setCurrentItem((int) DateUtil.daysBetweenCalendars(
					this.startTime, now));// 起始日期
			endDate.setCurrentItem((int) DateUtil.daysBetweenCalendars(this.endTime,
					this.startTime) - 1);// 结束日期
		} else {
			startDate.setCurrentItem(0);// 起始日期
			endDate.setCurrentItem(4);// 结束日期
		}

		view.findViewById(R.id.cancel_button).setOnClickListener(
				new CancelPopupListener(this, popup));
		view.findViewById(R.id.confirm_date_button).setOnClickListener(
				new BookingDateConfirmListener(this, startDate, endDate, popup));
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAsDropDown(topBar, 0, 0);
		popup.setOutsideTouchable(true);
		popup.update();
		view.findViewById(R.id.date_picker_cancel).setOnClickListener(
				new ClosePopupListener(this, popup));
	}

	private void initWorkerListPopup() {
		// Built once from onCreateView; outside touches do not close it, so it is dismissed only
		// by the close button or from code.
		workerListView = LayoutInflater.from(activity).inflate(
				R.layout.appointment_selected_workerlist, null);
		workerListPopup = new PopupWindow(workerListView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		workerListPopup.setBackgroundDrawable(new ColorDrawable(0));
		workerListPopup.setOutsideTouchable(false);
		workerListPopup.update();
	}

	private TextView hintText;

	/**
	 * Start time and end time must be set before this runs, because each is dereferenced; an
	 * hourly order may have no position, and then no address is shown.
	 */
	private void showWorkerList() {
		// Start and end times must be set before this runs; the day count is formatted with %s, so
		// the value from daysBetweenCalendars is printed as it is.
		TextView textView = (TextView) workerListView
				.findViewById(R.id.content_text);
		textView.setText(String.format(" %s至%s 共%s天",
				DateUtil.formatDate(orderCreator.getStartTime().getTime()),
				DateUtil.formatDate(orderCreator.getEndTime().getTime()),
				DateUtil.daysBetweenCalendars(orderCreator.getEndTime(),	orderCreator.getStartTime())));
		
		if (orderCreator.getLocation() != null) {
			((TextView) workerListView.findViewById(R.id.auto_center_address))
					.setText(orderCreator.getLocation().title);
		}
//      关闭护工列表按钮
		closeButton = workerListView.findViewById(R.id.worker_info_cancel);
		closeButton.setOnClickListener(this);
//		取消预约按钮
		workerListView.findViewById(R.id.cancel_button).setOnClickListener(this);
		hintText = ((TextView) workerListView.findViewById(R.id.show_text_hint));
		// Each call takes up to nine more workers out of availableWorkers, so a second call shows
		// different workers.
		workerAdapter = new AWorkerAdapter(activity,
				pickRandomWorkers());
		RecyclerView list = (RecyclerView) workerListView
				.findViewById(R.id.worker_list);
		// Three columns laid out vertically, since 1 is StaggeredGridLayoutManager.VERTICAL.
		list.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
		list.setItemAnimator(new DefaultItemAnimator());
		list.setAdapter(workerAdapter);
        if(!workerListPopup.isShowing()) {
			workerListPopup.showAsDropDown(rootView.findViewById(R.id.worker_list_anchor), 0, 0); //直接弹出列表
        }
	}

	/**
	 * 
	 * 随机选取至多9个护工
	 * 
	 * @return
	 */
	private ArrayList<AWorker> pickRandomWorkers() {
		// Picks without repeats by removing each choice from availableWorkers; for example, 12
		// candidates yield 9 and leave 3, while 5 candidates yield all 5 and leave none.
		ArrayList<AWorker> randomWorkers = new ArrayList<AWorker>();
		Random random = new Random();
		int size = 0;
		if (availableWorkers.size() < 9) {
			size = availableWorkers.size();
		} else {
			size = 9;
		}
		for (int i = 0; i < size; i++) {
			int j = random.nextInt(availableWorkers.size());
			if (j < availableWorkers.size()) {
				randomWorkers.add(availableWorkers.remove(j));
			}
		}
		return randomWorkers;
	}

	private AlertDialog orderFailedDialog;
	private AlertDialog overTimeDialog;
	private AlertDialog noWorkerDialog;

	/**
	 * Creates the dialog only when none is showing, so repeated calls do not stack copies.
	 */
	final void showOrderFailedDialog(){
		View title = LayoutInflater.from(activity).inflate(R.layout.dialog_title, null);
		title.findViewById(R.id.send_3).setVisibility(View.VISIBLE);
		if (orderFailedDialog == null || (orderFailedDialog != null && !orderFailedDialog.isShowing())){
			orderFailedDialog = new AlertDialog.Builder(getActivity()).setCustomTitle(title).
					setNegativeButton("取消预约", new DialogResetListener(this)).
					setPositiveButton("重新发送", new ConfirmDialogListener(this)).show();
		}else if (orderFailedDialog != null && orderFailedDialog.isShowing()){
			
		}
	}
	
	/**
	 * Clears the notification flag first, so onResume and the status text treat the order as not
	 * reached from a notification; like the other dialogs, it is not stacked.
	 */
	final void showOverTimeDialog(){
		app.setFromNotification(false);
		View title = LayoutInflater.from(activity).inflate(R.layout.dialog_title, null);
		title.findViewById(R.id.send_1).setVisibility(View.VISIBLE);
		if (overTimeDialog == null || (overTimeDialog != null && !overTimeDialog.isShowing())){
			overTimeDialog = new AlertDialog.Builder(activity).setCustomTitle(title).
					setPositiveButton("重新发送", new RetryDialogListener(this)).
					setNegativeButton("取消", new NoOpDialogListener(this)).show();
		}else if (overTimeDialog != null && overTimeDialog.isShowing()){
			
		}
	}
	/**
	 * Built fresh on every call, with no check for a dialog already showing.
	 */
	private void showRetryDialog(){
		View title = LayoutInflater.from(activity).inflate(R.layout.dialog_title, null);
		title.findViewById(R.id.send_2).setVisibility(View.VISIBLE);
		new AlertDialog.Builder(activity).setCustomTitle(title).
				setPositiveButton("重新预约", new ShowPopupClickListener(this)).
				setNegativeButton("取消", new DeclineRebookListener(this)).show();
	}
	
//	跳入过滤抢单界面
	private void startFilterGrab(){
		// Marks the flow as coming from a notification, so onResume and later grabbed-worker
		// replies do not relaunch this screen; filterWorkers is emptied after the launch.
		app.setFromNotification(true);
		Intent intent = new Intent(activity,FilterGrabWorkerActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("order_creater", orderCreator);      
		mBundle.putSerializable("filter_worker", filterWorkers);
		mBundle.putInt("second", second);
		mBundle.putInt("minute", minute);
		intent.putExtras(mBundle);
        startActivityForResult(intent, 7);
        filterWorkers.clear();
	}

	/**
	 * Shown only when no copy is already on screen.
	 */
	private void showNoWorkerNotice() {
		if (noWorkerDialog == null || (noWorkerDialog != null && !noWorkerDialog.isShowing())) {
			View title = LayoutInflater.from(activity).inflate(
					R.layout.dialog_title_2, null);
			noWorkerDialog = new AlertDialog.Builder(getActivity())
					.setCustomTitle(title)
					.setNegativeButton("知道了", new CancelDialogClickListener(this))
					.show();
		} else if (noWorkerDialog != null && noWorkerDialog.isShowing()) {

		}
	}

	/**
	 * Returning null here leaves the whole info window to getInfoWindow.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	/**
	 * Inflates a fresh view for each info window that is shown.
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.window_info, null);
		fillWorkerInfoWindow(arg0, view);
		return view;
	}

	/**
	 * Markers without a Worker leave the view as inflated. The detail line joins age, gender and
	 * native province, e.g. 45岁 | 女 | 四川; a missing birth date drops the age part.
	 */
	public void fillWorkerInfoWindow(Marker marker, View root) {
		Worker aWorker = (Worker) marker.getObject();
		if (aWorker != null) {

			Glide.with(activity).load(aWorker.pic).centerCrop()
					.placeholder(R.drawable.default_man_icon)
					.into(((CircleImageView) root.findViewById(R.id.window_info_user_icon)));
			// Busy workers get the busy border and a disabled 服务中 label; free workers get the free
			// border and an enabled 空闲 label.
			if (aWorker.in_service) {
				((CircleImageView) root.findViewById(R.id.window_info_user_icon)).setBorderColor(getResources().getColor(R.color.color_worker_busy));
				((TextView) root.findViewById(R.id.window_info_hire)).setText("服务中");
				root.findViewById(R.id.window_info_hire).setEnabled(false);
			} else {
				((CircleImageView) root.findViewById(R.id.window_info_user_icon)).setBorderColor(getResources().getColor(R.color.color_worker_free));
				((TextView) root.findViewById(R.id.window_info_hire)).setText("空闲");
				root.findViewById(R.id.window_info_hire).setEnabled(true);
			}
			
			StringBuffer sb = new StringBuffer();
			if (aWorker.birth != null) {
				sb.append(DateUtil.getAge(DateUtil.parseDate(aWorker.birth)));
				sb.append("岁 | ");
			}
			if (aWorker.gender != null) {
				sb.append(aWorker.gender);
			}
			if (aWorker.native_province != null) {
				sb.append(" | ");
				sb.append(aWorker.native_province);
			}
			((TextView) root.findViewById(R.id.worker_desc)).setText(aWorker.name);
			((TextView) root.findViewById(R.id.worker_info)).setText(sb.toString());
			((TextView) root.findViewById(R.id.worker_price)).setText(aWorker.price+"");
		}
	}

	/**
	 * Starts updates only when no manager exists yet, asking for at least 10000 ms and 10 m
	 * between fixes, which are delivered to onLocationChanged.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(activity);
			locationManager.requestLocationData("lbs", 2 * 5000, 10, this);
		}
	}

	/**
	 * Stops and destroys the manager and nulls it, so the next activate builds a new one.
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * The loading view is hidden in the ConfigRequest branch of onResponse; the selected city id
	 * is sent only when one is known.
	 */
	public void requestCityConfig() {
		showLoading();
		ConfigRequest config = new ConfigRequest();
		if (city != null){
			config.addCityParam(city.getId());
		}
		EventBus.getInstance().post(config);
	}

}
