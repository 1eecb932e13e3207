package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.CardrivenumberinfoResp;

/**
 * Reads the reply to cardrivenumberinfo into CardrivenumberinfoResp records.
 */
public class cardrivenumberinfoResponseXmlHandler extends ResponseXmlHandler {
	public cardrivenumberinfoResponseXmlHandler() {
		super(CardrivenumberinfoResp.class);
	}
}
