package com.zentalix.zb.http.vo;

/**
 * Asks for the body of one traffic news item (command trafficinfocontent).
 */
public class TrafficinfoContentReq extends Req {
	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
