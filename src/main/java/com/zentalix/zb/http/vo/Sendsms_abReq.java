package com.zentalix.zb.http.vo;

import java.util.List;

/**
 * Sends one text to a list of contacts (commands sendsms and sendsms_ab).
 */
public class Sendsms_abReq extends Req {
	private String content;
	private String source_type;
	private List<UserlinkInfoResp> mobiles;

	public void setContent(String content) {
		this.content = content;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setMobiles(List<UserlinkInfoResp> mobiles) {
		this.mobiles = mobiles;
	}
}
