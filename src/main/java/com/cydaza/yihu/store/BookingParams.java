/*
 * Collects the choices of a booking in progress, works out its price and turns it into HTTP form
 * parameters. Setters may run in any order. setTimeRange must run before the price methods,
 * because it derives days and dates from the chosen range. getPayPrice applies the coupon to
 * getOriginalPrice, and toParams emits the booking as name/value pairs.
 */
package com.cydaza.yihu.store;

import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.Worker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookingParams implements Serializable {
	private Calendar startTime, endTime;
	private Patient patient;
	private Worker worker;
	private MyPoiItem location;
	private String districtId;
	private String contactAddress;
	private Place city;
	private Place hospital;
	private Place department;
	private String roomNo;
	private int serviceType = 3; // 下单类型
	/**
	 * Set only by setTimeRange, from DateUtil.findMatchingDays with the holidays list; each entry
	 * adds two unit prices to the original price.
	 */
	private ArrayList<Calendar> dates;
	/**
	 * Day count from DateUtil.daysBetweenCalendars(end, start); each day adds one unit price.
	 */
	private int days;
	private String remark; // 备注
	private int extraFee;
	private Coupon coupon; // 优惠券
	private int paymentMethod;
	private int id; // 预约单编号
	private int patientState;
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPatientState() {
		return patientState;
	}

	public void setPatientState(int patientState) {
		this.patientState = patientState;
	}

	public int getState() {
		return state;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public int getExtraFee() {
		return extraFee;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setCity(Place city) {
		this.city = city;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public void setLocation(MyPoiItem location) {
		this.location = location;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	public void setWorker(Worker worker) {
		this.worker = worker;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	/**
	 * Stores both ends and recomputes days and dates from them in one step. Call it again whenever
	 * the range or the holidays change, since nothing else updates those two fields.
	 */
	public void setTimeRange(Calendar startTime, Calendar endTime,
			ArrayList<String> holidays) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.days = (int) DateUtil.daysBetweenCalendars(endTime, startTime);

		this.dates = DateUtil.findMatchingDays(startTime, endTime, holidays);
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setExtraFee(int extraFee) {
		this.extraFee = extraFee;
	}

	public void setHospital(Place hospital) {
		this.hospital = hospital;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setDepartment(Place department) {
		this.department = department;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public int getDays() {
		return days;
	}

	public ArrayList<Calendar> getDates() {
		return dates;
	}

	public Worker getWorker() {
		return worker;
	}

	public Patient getPatient() {
		return patient;
	}

	public Place getCity() {
		return city;
	}

	public Place getHospital() {
		return hospital;
	}

	public Place getDepartment() {
		return department;
	}

	public String getRemark() {
		return remark;
	}

	public MyPoiItem getLocation() {
		return location;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public int getUnitPrice() {
		// With no worker chosen the unit price is 0, so both price results below are 0 as well.
		return this.worker != null ? this.worker.price : 0;
	}

	/** 费用原价 */
	public int getOriginalPrice() {
		// Example: unit price 100, days 3 and one matching date give 100*3 + 100*2*1 = 500. Needs
		// setTimeRange first, since dates is read here.
		return getUnitPrice() * this.days + getUnitPrice() * 2 * this.dates.size();
	}
	
	/** 实际支付费用 */
	public int getPayPrice() {
		int ret = 0;
		if (this.coupon != null) {
			// Type 0 is a fixed amount off. An original 500 with discount 50 gives 450, and the
			// result is clamped at 0 when the discount exceeds the price.
			if (this.coupon.discount_type == 0) {
				ret = getOriginalPrice() - (int) this.coupon.discount;
				if (ret < 0) {
					ret = 0;
				}
			} else {
				// Any other type scales by discount/10 and rounds up: discount 8.5 on 500 gives
				// ceil(425.0) = 425, and 8.3 on 499 gives ceil(414.17) = 415.
				ret = (int) Math.ceil(getOriginalPrice() * this.coupon.discount / (float) 10);
			}
		} else {
			ret = getOriginalPrice();
		}
		return ret;
	}

	/**
	 * Most pairs are added only when their source is non-null or non-empty; the exceptions are
	 * noted below. Pair order follows the order of the checks.
	 */
	public ArrayList<NameValuePair> toParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (this.startTime != null) {
			params.add(new BasicNameValuePair("start_time", DateUtil
					.formatCalendarDate(this.startTime)));
		}
		if (this.endTime != null) {
			params.add(new BasicNameValuePair("end_time", DateUtil
					.formatCalendarDate(this.endTime)));
		}
		if (this.city != null) {
			params.add(new BasicNameValuePair("city_id", this.city.getId()));
		}
		if (this.hospital != null) {
			params.add(new BasicNameValuePair("hospital_id", this.hospital
					.getId()));
		}
		if (this.department != null) {
			params.add(new BasicNameValuePair("department_id", this.department
					.getId()));
		}
		if (StringUtils.isEmpty(this.roomNo) == false) {
			params.add(new BasicNameValuePair("room_no", this.roomNo));
		}
		if (StringUtils.isEmpty(this.remark) == false) {
			params.add(new BasicNameValuePair("remark", this.remark));
		}
		if (this.worker != null) {
			params.add(new BasicNameValuePair("worker_no", this.worker.worker_id));
		}
		if (this.patient != null) {
			// The name is sent whenever a patient is set, even if the name itself is null or
			// empty.
			params.add(new BasicNameValuePair("name", this.patient.name));
			if (StringUtils.isEmpty(this.patient.idcard) == false) {
				params.add(new BasicNameValuePair("idcard", this.patient.idcard));
			}
			// Numeric details are sent only when positive; a zero or negative value is left out
			// entirely.
			if (this.patient.gender > 0) {
				params.add(new BasicNameValuePair("gender",
						Integer.toString(this.patient.gender)));
			}
			if (this.patient.age > 0) {
				params.add(new BasicNameValuePair("age", Integer
						.toString(this.patient.age)));
			}
			if (this.patient.height > 0) {
				params.add(new BasicNameValuePair("height", Integer
						.toString(this.patient.height)));
			}
			if (this.patient.weight > 0) {
				params.add(new BasicNameValuePair("weight", Integer
						.toString(this.patient.weight)));
			}
		}
		if (location != null) {
			params.add(new BasicNameValuePair("locate_address", location.title));

			// The location's own district code wins. Only when it is null is the separately set
			// districtId sent, and that fallback goes out even if districtId is null too.
			if (location.adCode == null) {
				params.add(new BasicNameValuePair("district_id", this
						.districtId));
			} else {
				params.add(new BasicNameValuePair("district_id", location.adCode));
			}

			params.add(new BasicNameValuePair("latitude", Double
					.toString(location.latitude)));
			params.add(new BasicNameValuePair("longitude", Double
					.toString(location.longitude)));
		}
		if (contactAddress != null) {
			params.add(new BasicNameValuePair("contact_address",
					this.contactAddress));
		}
		if (this.coupon != null) {
			params.add(new BasicNameValuePair("coupon_id", this.coupon.id));
		}
		return params;
	}
}
