package com.zentalix.zb.http.vo;

/**
 * The number length rules of a plate prefix: 0 no check, 99 the whole number, 1 to 98 that many
 * last characters.
 */
public class CardrivenumberinfoResp extends Resp {
	private String carEngineLen;
	private String carCodeLen;

	public String getCarEngineLen() {
		return carEngineLen;
	}

	public String getCarCodeLen() {
		return carCodeLen;
	}
}
