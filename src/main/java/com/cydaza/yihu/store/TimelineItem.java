/*
 * Mutable holder pairing one event time with its display text.
 */
package com.cydaza.yihu.store;

import java.util.Date;

/** 订单时间轴中的一个项目 */
public class TimelineItem {
	public Date time;
	public String description;
}
