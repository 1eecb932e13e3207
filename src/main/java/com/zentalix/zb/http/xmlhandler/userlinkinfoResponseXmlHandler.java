package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.UserlinkInfoResp;

/**
 * Reads the reply to userlinkinfo into UserlinkInfoResp records.
 */
public class userlinkinfoResponseXmlHandler extends ResponseXmlHandler {
	public userlinkinfoResponseXmlHandler() {
		super(UserlinkInfoResp.class);
	}
}
