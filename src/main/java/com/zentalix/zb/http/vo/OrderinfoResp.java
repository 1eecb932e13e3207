/*
 * Read-only record filled by ResponseXmlHandler from the record's child elements of the same
 * names.
 */
package com.zentalix.zb.http.vo;

/**
 * What a violation order is for.
 */
public class OrderinfoResp extends Resp {
	private String location;
	private String reason;
	private String order_title;

	public String getLocation() {
		return location;
	}

	public String getReason() {
		return reason;
	}

	public String getOrder_title() {
		return order_title;
	}
}
