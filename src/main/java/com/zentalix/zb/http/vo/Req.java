package com.zentalix.zb.http.vo;

/**
 * Base of every request. The address and the token travel outside the request's fields: the
 * other fields of a subclass are the child elements of the request XML.
 */
public abstract class Req {
	private transient String accessUrl;
	private transient String token;

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
