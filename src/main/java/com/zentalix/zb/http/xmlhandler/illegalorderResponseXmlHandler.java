package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.IllegalorderResp;

/**
 * Reads the reply to illegalorder into IllegalorderResp records.
 */
public class illegalorderResponseXmlHandler extends ResponseXmlHandler {
	public illegalorderResponseXmlHandler() {
		super(IllegalorderResp.class);
	}
}
