/*
 * Collects the rest of a booking for a chosen worker before it is confirmed. A BookingParams draft
 * arrives in the "order_creater" extra and is shown by bindOrderInfo. The date, hospital and
 * department popups change it in place, as do the patient and position screens through
 * onActivityResult, and on confirm the remark and room fields are copied in. Config from
 * PrefsStore supplies the holidays, hospitals and departments; while it is null every tap is
 * ignored. Once the required fields are set, the same draft is passed to OrderConfirmActivity
 * under the same key.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.qoo.common.view.wheel.WheelView;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.base.BaseActivity;
import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.WebPageFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderInputActivity extends BaseActivity implements OnClickListener {
	/**
	 * Loaded once in onCreate and may be null; onClick and setServiceDates both check it before
	 * using it.
	 */
	Config config;
	BookingParams draft;
	/**
	 * Index of the parent row in the department popup; each popup sets it back to 0 before
	 * choosing which children to list first.
	 */
	int selectedIndex;
	LayoutInflater inflater;
	/**
	 * Month-day pattern for the range label; the date wheels use their own pattern that also shows
	 * the weekday.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_input);
		config = PrefsStore.getConfig(this);
		
		inflater = LayoutInflater.from(this);
		// Required: bindOrderInfo reads the draft and its worker right away, so the caller must
		// put a draft with a worker in this extra.
		draft = (BookingParams) getIntent().getSerializableExtra("order_creater");
		bindOrderInfo();
		// The agreement toggle starts selected, so the confirm button stays enabled until the user
		// clears it.
		findViewById(R.id.accepted).setSelected(true);

		findViewById(R.id.date_bar).setOnClickListener(this);
		findViewById(R.id.patient_bar).setOnClickListener(this);
		findViewById(R.id.position_bar).setOnClickListener(this);
		findViewById(R.id.area_bar).setOnClickListener(this);
		findViewById(R.id.hospital_bar).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.accepted).setOnClickListener(this);
		findViewById(R.id.protocol_link).setOnClickListener(this);

		if (draft.getLocation() != null) {
			((TextView) findViewById(R.id.txtPositionHint)).setText(draft.getLocation().title);
		}
		// Service type 1 gets a ward-style room hint; every other type gets a home-address hint.
		if (draft.getServiceType() == 1) {
			((TextView) findViewById(R.id.room_number)).setHint("科室/病房号/床号");
		}
		else
		{
			((TextView) findViewById(R.id.room_number)).setHint("单元号/门牌号号");
		}
		if (draft.getRoomNo() != null) {
			((TextView) findViewById(R.id.room_number)).setText(draft.getRoomNo());
		}

		setBackButton();
		setTitleText("预约");
	}

	private void bindOrderInfo() {
		Worker worker = draft.getWorker();
		Picasso.with(this).load(worker.pic).fit().placeholder(R.drawable.head_loading)
				.into((CircleImageView) findViewById(R.id.img_head));
		((TextView) findViewById(R.id.worker_name)).setText(worker.name);
		((TextView) findViewById(R.id.worker_number)).setText("编号:" + worker.worker_id);
		if (worker.level_name != null) {
			((TextView) findViewById(R.id.tips)).setText(worker.level_name);
		}

		// Goes through setServiceDates so that a restored range is applied to the draft again and
		// the day-count label is filled.
		setServiceDates(draft.getStartTime(), draft.getEndTime());

		Patient patient = draft.getPatient();
		if (patient != null) {
			((TextView) findViewById(R.id.patient_name)).setText(patient.name);
		}
		MyPoiItem item = draft.getLocation();
		if (item != null) {
			((TextView) findViewById(R.id.txtPositionHint)).setText(item.title);
		}
		if (!StringUtils.isEmpty(draft.getRoomNo())) {
			((EditText) findViewById(R.id.room_number)).setText(draft.getRoomNo());
		}

		// setHospital and setDepartment store the value back into the draft and fill their labels;
		// the hospital name goes into txtArea and the department name into txtHospital.
		if (draft.getHospital() != null) {
			setHospital(draft.getHospital());
			((TextView) findViewById(R.id.txtArea)).setText(draft.getHospital().getName());
		}

		if (draft.getDepartment() != null) {
			setDepartment(draft.getDepartment());
			((TextView) findViewById(R.id.txtHospital)).setText(draft.getDepartment().getName());
		}
	}

	void setHospital(Place hospital) {
		draft.setHospital(hospital);
		TextView hospitalText = ((TextView) findViewById(R.id.txtArea));
		if (hospital != null) {
			hospitalText.setText(hospital.getName());
		} else {
			hospitalText.setText("");
		}
	}

	void setServiceDates(Calendar start, Calendar end) {
		// If either end is missing, both the range label and the day-count label are cleared.
		if (start == null || end == null) {
			((TextView) findViewById(R.id.date_range)).setText("");
			((TextView) findViewById(R.id.amount)).setText("");
		} else {
			// The text is read back from the draft after setDates, so it shows what the draft
			// stored rather than the raw arguments. Without a config the draft keeps its own days.
			if (config != null) {
				draft.setTimeRange(start, end, config.holidays);
			}
			((TextView) findViewById(R.id.date_range)).setText(String.format("%s - %s",
					dateFormat.format(draft.getStartTime().getTime()), dateFormat.format(draft.getEndTime().getTime())));
			((TextView) findViewById(R.id.amount)).setText(String.format("  共%d天", draft.getDays()));
		}
	}

	void setDepartment(Place department) {
		draft.setDepartment(department);
		TextView departmentText = (TextView) findViewById(R.id.txtHospital);
		if (department != null) {
			departmentText.setText(department.getName());
		} else {
			departmentText.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match the calls in onClick: 5 for the patient list and 4 for position
		// selection. A null extra leaves the draft unchanged.
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

			Patient patient = (Patient) data.getSerializableExtra("patient");
			if (patient != null) {
				draft.setPatient(patient);
				((TextView) findViewById(R.id.patient_name)).setText(patient.name);
			}
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			MyPoiItem item = (MyPoiItem) data.getSerializableExtra("my_poi_item");
			if (item != null) {
				draft.setLocation(item);
				((TextView) findViewById(R.id.txtPositionHint)).setText(item.title);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Without config the popups have no lists to show, so the whole handler does nothing,
		// including confirm and the protocol link.
		if (config == null) {
			// config not loaded
			return;
		}

		hideKeyboard();
		switch (v.getId()) {
		case R.id.protocol_link: {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://m.care.example/protocol.html?src=app");
			Intent intent = new Intent(this, MyFragmentActivity.class);
			intent.putExtra("RootFragment", WebPageFragment.class.getName());
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		case R.id.date_bar: {
			final View view = inflater.inflate(R.layout.booking_date, null);
			final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			SimpleDateFormat sdf = new SimpleDateFormat("M月d日(E)");
			// days holds 30 entries starting today, so index 0 is today; dayspan holds 90 entries
			// starting tomorrow, because maxEndDate is advanced before each format.
			final ArrayList<String> days = new ArrayList<String>();
			final ArrayList<String> dayspan = new ArrayList<String>();
			Calendar beginPromper = Calendar.getInstance();
			for (int i = 0; i < 30; ++i) {
				days.add(sdf.format(beginPromper.getTime()));
				beginPromper.add(Calendar.DATE, 1);
			}

			Calendar maxEndDate = Calendar.getInstance();
			for (int i = 0; i < 90; ++i) {
				maxEndDate.add(Calendar.DATE, 1);
				dayspan.add(sdf.format(maxEndDate.getTime()));
			}

			final WheelView begin = (WheelView) view.findViewById(R.id.begin_date);
			final WheelView end = (WheelView) view.findViewById(R.id.end_date);
			begin.setViewAdapter(new ListWheelAdapter(this, this, R.layout.date_cell, days));
			end.setViewAdapter(new ItemWheelAdapter(this, this, R.layout.date_cell, dayspan));

			// The begin wheel's listener is given the end wheel, its list and the same format.
			begin.addChangingListener(new DateWheelListener(this, dayspan, sdf, end));

			// Restores an existing range. The begin index is the day count from today to the
			// draft's start, and the end index is the start-to-end count less one. For example,
			// counts of 2 and 5 select the third begin entry and end index 4, which is also the
			// end index used when there is no range.
			if (draft.getStartTime() != null && draft.getEndTime() != null) {
				Calendar today = Calendar.getInstance();
				begin.setCurrentItem(
						(int) DateUtil.daysBetweenCalendars(draft.getStartTime(), today));
				end.setCurrentItem(
						(int) DateUtil.daysBetweenCalendars(draft.getEndTime(), draft.getStartTime()) - 1);
			} else {
				begin.setCurrentItem(0);
				end.setCurrentItem(4);
			}

			view.findViewById(R.id.left).setOnClickListener(new ClosePopupListener(this, popup));
			view.findViewById(R.id.confirm).setOnClickListener(new DateRangeConfirmListener(this, begin, end, popup));

			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAsDropDown(v, 0, 2);
			// Outside touch is switched on after the popup is shown, so update() is needed for it
			// to take effect on the open popup.
			popup.setOutsideTouchable(true);
			popup.update();
			view.findViewById(R.id.container).setOnClickListener(new HidePopupListener(this, popup));
		}
			break;
		case R.id.area_bar: {
			final View view = inflater.inflate(R.layout.select_department_popup, null);
			final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			/*
			 * adapters
			 */
			selectedIndex = 0;
			// A fresh list of the config hospitals is shared by the child adapter and both
			// listeners, so they all see the same entries.
			final ArrayList<Place> hospitals = new ArrayList<Place>();
			hospitals.addAll(config.hospitals);
			AreaListAdapter parents = new AreaListAdapter(this);
			PlaceListAdapter children =
					new PlaceListAdapter(this, hospitals);
			ListView parentList = (ListView) view.findViewById(R.id.parents);
			ListView childrenList = (ListView) view.findViewById(R.id.children);
			parentList.setAdapter(parents);
			childrenList.setAdapter(children);
			parentList.setOnItemClickListener(
					new AreaSelectListener(this, hospitals, parents, children));

			childrenList.setOnItemClickListener(new HospitalSelectListener(this, hospitals, popup));

			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			popup.setOutsideTouchable(true);
			popup.update();
			view.findViewById(R.id.container).setOnClickListener(new PopupCloseListener(this, popup));
		}
			break;
		case R.id.hospital_bar: {
			final View view = inflater.inflate(R.layout.select_department_popup, null);
			final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			/*
			 * adapters
			 */
			selectedIndex = 0;
			final ArrayList<Place> parentDepartments = new ArrayList<Place>();
			final ArrayList<Place> departments = new ArrayList<Place>();

			// Entries whose parent id is "0" form the left list. The right list starts with the
			// children of the first of them, so config must hold at least one top-level department
			// or get(0) throws.
			for (int i = 0; i < config.departments.size(); ++i) {
				Place d = config.departments.get(i);
				if (d.getParentId().equals("0")) {
					parentDepartments.add(d);
				}
			}
			Place selectedParent = parentDepartments.get(selectedIndex);
			for (int i = 0; i < config.departments.size(); ++i) {
				Place d = config.departments.get(i);
				if (d.getParentId().equals(selectedParent.getId())) {
					departments.add(d);
				}
			}
			ParentDepartmentListAdapter parents = new ParentDepartmentListAdapter(this, parentDepartments);
			DepartmentListAdapter children = new DepartmentListAdapter(this, departments);
			ListView parentList = (ListView) view.findViewById(R.id.parents);
			ListView childrenList = (ListView) view.findViewById(R.id.children);
			parentList.setAdapter(parents);
			childrenList.setAdapter(children);
			parentList.setOnItemClickListener(new DepartmentSelectListener(this, departments, parentDepartments, parents, children));

			childrenList.setOnItemClickListener(new PlaceSelectListener(this, departments, popup));

			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			popup.setOutsideTouchable(true);
			popup.update();
			view.findViewById(R.id.container).setOnClickListener(new CancelPopupListener(this, popup));
		}
			break;
		case R.id.patient_bar: {
			Intent intent = new Intent(this, PatientListActivity.class);
			Patient patient = draft.getPatient();
			// Only a patient that has an id is passed as the current selection.
			if (patient != null && patient.id != null) {
				intent.putExtra("patient", patient);
			}
			startActivityForResult(intent, 5);
		}
			break;
		case R.id.position_bar: {

			startActivityForResult(new Intent(this, PositionSelectActivity.class), 4);
		}
			break;
		case R.id.accepted: {
			// Toggling the agreement also toggles whether confirm can be pressed.
			v.setSelected(v.isSelected() ? false : true);
			findViewById(R.id.confirm).setEnabled(v.isSelected());
		}
			break;
		case R.id.confirm: {
			// The checks run in order and stop at the first gap: dates, then the address only when
			// the service type is not 1, then the patient.
			if (draft.getStartTime() == null || draft.getEndTime() == null) {
				ToastUtils.show(this, "请选择服务开始时间与结束时间");
				return;
			}
			if (draft.getServiceType() != 1 && draft.getLocation() == null) {
				ToastUtils.show(this, "请选择服务地址");
				return;
			}
			if (draft.getPatient() == null) {
				ToastUtils.show(this, "请填写被护理人信息");
				return;
			}
			// The two text fields are copied into the draft only here, just before it is handed
			// on.
			draft.setRemark(((EditText) findViewById(R.id.description)).getText().toString());
			draft.setRoomNo(((EditText) findViewById(R.id.room_number)).getText().toString());
			Intent intent = new Intent(this, OrderConfirmActivity.class);
			intent.putExtra("order_creater", draft);
			startActivity(intent);
		}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}
}
