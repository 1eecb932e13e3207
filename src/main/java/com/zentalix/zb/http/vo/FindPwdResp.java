package com.zentalix.zb.http.vo;

/**
 * The password an account was reset to.
 */
public class FindPwdResp extends Resp {
	private String password;

	public String getPassword() {
		return password;
	}
}
