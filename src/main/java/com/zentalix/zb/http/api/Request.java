package com.zentalix.zb.http.api;

/**
 * One HTTP call made by HttpClient: the address, the XML body to post (none means GET) and, once
 * sent, the reply's bytes.
 */
public class Request {
	private String accessUrl;
	private byte[] body;
	private byte[] response;

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte[] getResponse() {
		return response;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}
}
