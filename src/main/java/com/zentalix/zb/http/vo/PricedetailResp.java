package com.zentalix.zb.http.vo;

/**
 * The price of a violation order.
 */
public class PricedetailResp extends Resp {
	private String fine;

	public String getFine() {
		return fine;
	}
}
