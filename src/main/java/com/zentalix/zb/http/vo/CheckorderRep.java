package com.zentalix.zb.http.vo;

/**
 * Lists the violation orders of a car with one status: 1 pending, 3 handled, 5 all (command
 * checkorder).
 */
public class CheckorderRep extends Req {
	private String carnumber;
	private String carcode;
	private String carengine;
	private int orderstatus;

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public void setCarengine(String carengine) {
		this.carengine = carengine;
	}

	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
}
