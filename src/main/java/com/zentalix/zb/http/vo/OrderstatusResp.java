package com.zentalix.zb.http.vo;

/**
 * The state of a violation order and the page that pays it.
 */
public class OrderstatusResp extends Resp {
	private int status;
	private String resubmit;

	public int getStatus() {
		return status;
	}

	public String getResubmit() {
		return resubmit;
	}
}
