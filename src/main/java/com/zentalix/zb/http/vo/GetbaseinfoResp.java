/*
 * Unlike most reply types here, it has setters as well as getters, so the addresses can be changed
 * after parsing. Each accessor reads or writes its field directly, and a field is null until it is
 * set.
 */
package com.zentalix.zb.http.vo;

/**
 * The server addresses this client uses.
 */
public class GetbaseinfoResp extends Resp {
	private String mobileUrl;
	private String bopIp;
	private String appid;

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getBopIp() {
		return bopIp;
	}

	public void setBopIp(String bopIp) {
		this.bopIp = bopIp;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
