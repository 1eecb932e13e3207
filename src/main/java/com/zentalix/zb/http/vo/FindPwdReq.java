package com.zentalix.zb.http.vo;

/**
 * Resets the password of an account with the code sent to it (command findpwd).
 */
public class FindPwdReq extends Req {
	private String account;
	private String validcode;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}
}
