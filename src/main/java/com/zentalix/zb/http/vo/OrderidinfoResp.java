package com.zentalix.zb.http.vo;

/**
 * The two ids of a violation order.
 */
public class OrderidinfoResp extends Resp {
	private String cxy_orderid;
	private String nvm_orderid;

	public String getCxy_orderid() {
		return cxy_orderid;
	}

	public String getNvm_orderid() {
		return nvm_orderid;
	}
}
