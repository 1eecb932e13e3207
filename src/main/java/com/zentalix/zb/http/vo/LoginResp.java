package com.zentalix.zb.http.vo;

/**
 * The session of a login: its token and whether the account is a trial one.
 */
public class LoginResp extends Resp {
	private String token;
	private boolean defaultuser;

	public String getToken() {
		return token;
	}

	public boolean isDefaultuser() {
		return defaultuser;
	}
}
