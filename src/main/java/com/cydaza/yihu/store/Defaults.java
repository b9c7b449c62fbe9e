/*
 * Holds one public, non-final static default city code that any code may reassign.
 */
package com.cydaza.yihu.store;

public class Defaults {
	public static String cityCode = "110100"; // 默认的城市编号
}
