package com.zentalix.zb.http.vo;

/**
 * Asks for the newest client version (command getversion).
 */
public class GetversionReq extends Req {
	private String clienttype;
	private String softname;

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	public void setSoftname(String softname) {
		this.softname = softname;
	}
}
