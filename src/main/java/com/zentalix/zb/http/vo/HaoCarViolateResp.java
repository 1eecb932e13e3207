/*
 * Holds one record from a reply and has getters only. Fen is an int and reads 0 when unfilled.
 * Money and handled are kept as the reply's text rather than as numbers or flags.
 */
package com.zentalix.zb.http.vo;

/**
 * One violation record of a car.
 */
public class HaoCarViolateResp extends Resp {
	private String date;
	private String area;
	private String code;
	private int fen;
	private String money;
	private String handled;
	private String payNo;
	private String act;

	public String getDate() {
		return date;
	}

	public String getArea() {
		return area;
	}

	public String getCode() {
		return code;
	}

	public int getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}

	public String getHandled() {
		return handled;
	}

	public String getPayNo() {
		return payNo;
	}

	public String getAct() {
		return act;
	}
}
