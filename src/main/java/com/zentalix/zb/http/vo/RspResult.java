package com.zentalix.zb.http.vo;

/**
 * The XML status and message of a reply that did not succeed.
 */
public class RspResult {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return status + ":" + message;
	}
}
