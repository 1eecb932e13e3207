/*
 * Write-only request: the setters fill the fields, and each field becomes a child element of the
 * request XML, so renaming a field renames the element the server receives. The address and token
 * come from Req's transient fields and stay out of that XML.
 */
package com.zentalix.zb.http.vo;

/**
 * Registers an account with the code sent to its number (command reguser).
 */
public class ReguserReq extends Req {
	private String account;
	private String password;
	private String checkcode;
	private String share_account;
	private String city;
	private String sex;
	private String email;
	private String username;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public void setShare_account(String share_account) {
		this.share_account = share_account;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
