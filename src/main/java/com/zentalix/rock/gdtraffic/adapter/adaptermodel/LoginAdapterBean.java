/*
 * Holds one stored account's user name and password as plain fields filled through setters;
 * LoginAdapter shows only the user name.
 */
package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

/**
 * A saved account in the login screen's list.
 */
public class LoginAdapterBean {
	private String username;
	private String password;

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
}
