package com.zentalix.zb.http.vo;

/**
 * Lists the contacts backed up under a client id (command userlinkinfo).
 */
public class UserlinkInfoReq extends Req {
	private String clientid;

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
}
