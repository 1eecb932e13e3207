package com.zentalix.zb.http.vo;

/**
 * A client configuration entry: a menu page with its code, title, link and news type.
 */
public class MobileclientcfgResp extends Resp {
	private String clientcode;
	private String title;
	private String weburl;
	private int typeid;

	public String getClientcode() {
		return clientcode;
	}

	public String getTitle() {
		return title;
	}

	public String getWeburl() {
		return weburl;
	}

	public int getTypeid() {
		return typeid;
	}
}
