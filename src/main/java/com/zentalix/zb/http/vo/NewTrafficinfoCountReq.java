package com.zentalix.zb.http.vo;

/**
 * Counts the traffic news published since a date (command newtrafficinfocount).
 */
public class NewTrafficinfoCountReq extends Req {
	private String startdate;
	private String appid;

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
