package com.zentalix.zb.http.vo;

/**
 * Adds a car to the account, or updates the one with the primary key (command callBackInfo).
 */
public class CxyBindAccountReq extends Req {
	private String carnumber;
	private String carcode;
	private String cardrivenumber;
	private String cityid;
	private String provinceid;
	private String primarykey;

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public void setCardrivenumber(String cardrivenumber) {
		this.cardrivenumber = cardrivenumber;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}
}
