package com.zentalix.zb.http.vo;

import org.litepal.crud.DataSupport;

/**
 * An account that logged in on this phone; the newest lastLoginTime logs in automatically.
 */
public class User extends DataSupport {
	private String username;
	private String password;
	private long lastLoginTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
