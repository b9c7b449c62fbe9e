/*
 * Turns an Order from the server into display text, colors and a timeline, and converts it back
 * into Worker, Patient, MyPoiItem and Place objects for booking. The four status methods branch on
 * order_status with equals, so it must be non-null. Where they handle wait_confirm, they treat it
 * like wait_service. buildTimeline collects whichever timestamps are present and sorts them with
 * TimelineComparator.
 */
package com.cydaza.yihu.store;

import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.Worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrderUtils {
	public static String getStatusText(Order order) {
		String statusText = null;
		// Any status not matched below, including an empty one, gets a generic in-progress label
		// rather than null.
		if (order.order_status.equals("wait_pay")) {
			statusText = "待支付";
		} else if (order.order_status.equals("wait_confirm")
				|| order.order_status.equals("wait_service")) {
			statusText = "待服务";
		} else if (order.order_status.equals("in_service")) {
			statusText = "服务中";
		} else if (order.order_status.equals("wait_evaluate")) {
			statusText = "待评价";
		} else if (order.order_status.equals("end_service")) {
			statusText = "已完成";
		} else if (order.order_status.equals("cancel")) {
			statusText = "已取消";
		} else {
			statusText = "处理中";
		}
		return statusText;
	}

	public static String getStatusDescription(Order order) {
		String description = null;
		if (order.order_status.equals("wait_pay")) {
			// pay_way 5 gets a note about paying the caregiver in cash instead of a reminder to
			// pay.
			if (order.pay_way == 5) {
				// 5是现金支付
				description = "已提交现金支付申请，服务前以现金方式支付给护理员。";
			} else {
				description = "订单未支付,请尽快完成支付";
			}
		} else if (order.order_status.equals("wait_confirm")
				|| order.order_status.equals("wait_service")) {
			Date startTime = DateUtil.parseDateTime(order.start_time);
			// A positive count reads as in N days, 0 as today, and a negative count as starting
			// soon; e.g. days = 3 gives the three-days text. Sign and rounding come from
			// DateUtil.daysBetweenDates.
			long days = DateUtil.daysBetweenDates(startTime, new Date());
			if (days > 0) {
				description = "护理员将在" + days + "天后提供服务";
			} else if (days == 0) {
				description = "护理员将在今天提供服务";
			} else {
				description = "服务即将开始";
			}
		} else if (order.order_status.equals("in_service")) {
			// Same scheme as above, but counted to reality_end_time, so the text says when service
			// ends rather than starts.
			Date end = DateUtil.parseDateTime(order.reality_end_time);
			long days = DateUtil.daysBetweenDates(end, new Date());
			if (days > 0) {
				description = "服务将在" + days + "天后结束";
			} else if (days == 0) {
				description = "服务将在今天结束,若要续单请联系客服";
			} else {
				description = "服务即将结束,若要续单请联系客服";
			}
		} else if (order.order_status.equals("wait_evaluate")) {
			description = "服务已完成，请对服务做出评价";
		} else if (order.order_status.equals("end_service")) {
			description = "服务已完成，感谢您的信任";
		} else if (order.order_status.equals("cancel")) {
			description = "该订单已被取消";
		} else {
			description = "订单正在处理中";
		}

		return description;
	}

	public static String getStatusTag(Order order) {
		// Stays null when no action applies, so callers must check for null before showing a tag.
		String tag = null;
		if (order.order_status.equals("wait_pay")) {
			tag = "支付";
		} else if (order.order_status.equals("wait_evaluate")) {
			tag = "评价";
		} else if (order.order_status.equals("in_service")) {
			// Extension is offered only for orders in service whose location can be rebuilt;
			// toLocation returns null when latitude, longitude or address is empty.
			MyPoiItem location = toLocation(order);
			if (location != null) {
				tag = "延长服务";
			}
		}

		return tag;
	}

	public static int getStatusColor(Order order) {
		// wait_pay and wait_evaluate share the waiting color. Pending, in-service and unknown
		// statuses use the in-service color. end_service and cancel use the complete color.
		int color = R.color.order_status_wait;
		if (order.order_status.equals("wait_pay")) {
			color = R.color.order_status_wait;
		} else if (order.order_status.equals("wait_confirm")
				|| order.order_status.equals("wait_service")) {
			color = R.color.order_status_in;
		} else if (order.order_status.equals("in_service")) {
			color = R.color.order_status_in;
		} else if (order.order_status.equals("wait_evaluate")) {
			color = R.color.order_status_wait;
		} else if (order.order_status.equals("end_service")) {
			color = R.color.order_status_complete;
		} else if (order.order_status.equals("cancel")) {
			color = R.color.order_status_complete;
		} else {
			color = R.color.order_status_in;
		}

		return color;
	}

	/** 构建订单的时间轴 */
	public static ArrayList<TimelineItem> buildTimeline(Order order) {
		ArrayList<TimelineItem> items = new ArrayList<TimelineItem>();

		// The end entry is added only for orders in end_service or wait_evaluate, even if an end
		// time is recorded in other states.
		if (order.reality_end_time != null) {
			if (order.order_status.equals("end_service")
					|| order.order_status.equals("wait_evaluate")) {
				TimelineItem endItem = new TimelineItem();
				endItem.time = DateUtil.parseDateTime(order.reality_end_time);
				endItem.description = "服务结束,等待评价";
				items.add(endItem);
			}
		}

		if (order.create_time != null) {
			TimelineItem orderItem = new TimelineItem();
			orderItem.time = DateUtil.parseDateTime(order.create_time);
			orderItem.description = "下单成功,等待支付";
			items.add(orderItem);
		}
		if (order.pay_time != null) {
			TimelineItem payItem = new TimelineItem();
			payItem.time = DateUtil.parseDateTime(order.pay_time);
			payItem.description = "支付成功,等待服务";
			items.add(payItem);
		}

		if (order.begin_service_time != null) {
			TimelineItem beginItem = new TimelineItem();
			beginItem.time = DateUtil
					.parseDateTime(order.begin_service_time);
			beginItem.description = "服务开始";
			items.add(beginItem);
		}

		if (order.evaluate_time != null) {
			TimelineItem evaluateItem = new TimelineItem();
			evaluateItem.time = DateUtil.parseDateTime(order.evaluate_time);
			evaluateItem.description = "评价完成,订单结束";
			items.add(evaluateItem);
		}

		if (order.cancel_time != null) {
			TimelineItem cancelItem = new TimelineItem();
			cancelItem.time = DateUtil.parseDateTime(order.cancel_time);
			cancelItem.description = "订单取消";
			items.add(cancelItem);
		}

		// Entries are appended in a fixed order but sorted ascending by time here.
		// Collections.sort is stable, so equal times keep the order they were added.
		Collections.sort(items, new TimelineComparator());
		return items;
	}

	public static Worker toWorker(Order order) {
		Worker worker = new Worker();
		worker.worker_id = Integer.toString(order.worker_no);
		worker.name = order.worker_name;
		worker.level = order.worker_level;
		worker.level_name = order.worker_level_name;
		// base_price is parsed as a float and truncated toward zero, so "88.9" becomes 88; a null
		// or non-numeric value throws.
		worker.price = (int) Float.parseFloat(order.base_price);

		return worker;
	}

	public static Patient toPatient(Order order) {
		Patient patient = new Patient();
		patient.name = order.patient_name;
		// Each missing string leaves its field at the default, while a present but non-integer
		// string throws NumberFormatException.
		if (order.gender != null) {
			patient.gender = Integer.parseInt(order.gender);
		}

		if (order.age != null) {
			patient.age = Integer.parseInt(order.age);
		}
		if (order.height != null) {
			patient.height = Integer.parseInt(order.height);
		}
		if (order.weight != null) {
			patient.weight = Integer.parseInt(order.weight);
		}

		return patient;
	}

	/** 转换订单关联的的位置信息,若没有位置信息则返回null */
	public static MyPoiItem toLocation(Order order) {
		MyPoiItem location = null;
		if (StringUtils.isEmpty(order.latitude) == false
				&& StringUtils.isEmpty(order.longitude) == false
				&& StringUtils.isEmpty(order.locate_address) == false) {
			location = new MyPoiItem();
			// district_id may be null here; BookingParams.toParams then falls back to its own
			// districtId.
			location.adCode = order.district_id;
			location.latitude = Double.parseDouble(order.latitude);
			location.longitude = Double.parseDouble(order.longitude);
			location.title = order.locate_address;
		}

		return location;
	}

	/**
	 * Fills only id and name, from the order's city fields.
	 */
	public static Place toPlace(Order order) {
		Place city = new Place();
		city.setId(order.city_id);
		city.setName(order.city_name);

		return city;
	}
}
