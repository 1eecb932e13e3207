/*
 * Request fields for creating the order. Each setter stores its argument unchanged and unchecked,
 * and a field that is never set stays null. The record field has the same name as the one the
 * violation replies carry.
 */
package com.zentalix.zb.http.vo;

/**
 * Creates a payment order for one violation record (command illegalorder).
 */
public class IllegalorderReq extends Req {
	private String carnumber;
	private String cardrivenumber;
	private String carcode;
	private String record;

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public void setCardrivenumber(String cardrivenumber) {
		this.cardrivenumber = cardrivenumber;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public void setRecord(String record) {
		this.record = record;
	}
}
