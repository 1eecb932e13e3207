package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.HaoCarViolateResp;

/**
 * Reads the reply to haoCarViolate into HaoCarViolateResp records.
 */
public class haoCarViolateResponseXmlHandler extends ResponseXmlHandler {
	public haoCarViolateResponseXmlHandler() {
		super(HaoCarViolateResp.class);
	}
}
