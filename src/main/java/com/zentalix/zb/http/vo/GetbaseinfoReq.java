/*
 * Request fields for the server-address lookup. Each setter stores its argument unchanged and
 * unchecked, and a field that is never set stays null.
 */
package com.zentalix.zb.http.vo;

/**
 * Asks which server addresses this client uses (command getbaseinfo).
 */
public class GetbaseinfoReq extends Req {
	private String appid;
	private String appname;
	private String operators;
	private String province;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
