package com.zentalix.zb.http.vo;

/**
 * Changes the password of an account (command editpwd).
 */
public class EditPwdReq extends Req {
	private String account;
	private String newpassword;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
}
