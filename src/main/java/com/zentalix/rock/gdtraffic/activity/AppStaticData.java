/*
 * Holds process-wide mutable static values that any activity can read or overwrite, with no
 * locking. They keep their values for the life of the process.
 */
package com.zentalix.rock.gdtraffic.activity;

import com.zentalix.zb.http.vo.MobileclientcfgResp;

public class AppStaticData {
	public static boolean isCommonVersion=true;
	public static boolean isInitSelectContactDatas = false;
	public static boolean isChangeCity = false;// 是否跳转到更改城市页面
	public static boolean isDefaultUser = true;// 是否为默认用户
	public static String currentId = "";
	public static String curClassName ="";
	/**
	 * Starts as an empty response object rather than null, so readers can use it before a real
	 * response is stored.
	 */
	public static MobileclientcfgResp mobileclientcfgResp = new MobileclientcfgResp();

	public static String START_TOTAL = "START_TOTAL";
	public static String IS_POSITION_CITY = "IS_POSITION_CITY";
	public static String SMS_CONTENT = "";
	public static String DefaultCity = "DefaultCity";
}
