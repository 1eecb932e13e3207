package com.zentalix.zb.http.vo;

/**
 * A new violation order: its ids, or none when ordering is refused, and the payment page.
 */
public class IllegalorderResp extends Resp {
	private String errMessage;
	private String cxy_orderId;
	private String netviom_orderId;
	private String submitwzfurl;

	public String getErrMessage() {
		return errMessage;
	}

	public String getCxy_orderId() {
		return cxy_orderId;
	}

	public String getNetviom_orderId() {
		return netviom_orderId;
	}

	public String getSubmitwzfurl() {
		return submitwzfurl;
	}
}
