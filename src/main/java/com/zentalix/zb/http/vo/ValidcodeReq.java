package com.zentalix.zb.http.vo;

/**
 * Asks for a verification code sent by SMS to a registered number (command validcode).
 */
public class ValidcodeReq extends Req {
	private String account;

	public void setAccount(String account) {
		this.account = account;
	}
}
