package com.zentalix.zb.http.vo;

/**
 * The HTML body of a traffic news item.
 */
public class TrafficinfoContentResp extends Resp {
	private String content;

	public String getContent() {
		return content;
	}
}
