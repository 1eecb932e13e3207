package com.zentalix.zb.http.vo;

import java.util.List;

/**
 * The notices of a road camera.
 */
public class NoticemessageResp extends Resp {
	private List<String> messages;

	public List<String> getMessages() {
		return messages;
	}
}
