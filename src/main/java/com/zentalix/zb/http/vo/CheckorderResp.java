/*
 * Groups the four parts of one order into a single record. Each getter returns its part as stored,
 * which is null when that part was not filled, so callers must check before use.
 */
package com.zentalix.zb.http.vo;

/**
 * A violation order with its parts.
 */
public class CheckorderResp extends Resp {
	private OrderinfoResp orderinfoResp;
	private OrderidinfoResp orderidinfoResp;
	private PricedetailResp pricedetailResp;
	private OrderstatusResp orderstatusResp;

	public OrderinfoResp getOrderinfoResp() {
		return orderinfoResp;
	}

	public OrderidinfoResp getOrderidinfoResp() {
		return orderidinfoResp;
	}

	public PricedetailResp getPricedetailResp() {
		return pricedetailResp;
	}

	public OrderstatusResp getOrderstatusResp() {
		return orderstatusResp;
	}
}
