package com.zentalix.zb.http.vo;

/**
 * Lists the traffic news of one type published between two dates (command trafficinfo).
 */
public class TrafficinfoReq extends Req {
	private String appid;
	private String startdate;
	private String enddate;
	private Integer typeid;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setTypeid(Integer typeid) {
		this.typeid = typeid;
	}
}
