package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.IllegalinfoResp;

/**
 * Reads the reply to illegalinfo into IllegalinfoResp records.
 */
public class illegalinfoResponseXmlHandler extends ResponseXmlHandler {
	public illegalinfoResponseXmlHandler() {
		super(IllegalinfoResp.class);
	}
}
