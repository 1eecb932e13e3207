package com.zentalix.zb.http.vo;

/**
 * A contact to send a text to: name and one phone number.
 */
public class UserlinkInfoResp extends Resp {
	private String username;
	private String mobiles;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobiles() {
		return mobiles;
	}

	public void setMobiles(String mobiles) {
		this.mobiles = mobiles;
	}
}
