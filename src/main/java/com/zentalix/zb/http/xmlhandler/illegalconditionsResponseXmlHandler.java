package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.IllegalconditionsResp;

/**
 * Reads the reply to illegalconditions into IllegalconditionsResp records.
 */
public class illegalconditionsResponseXmlHandler extends ResponseXmlHandler {
	public illegalconditionsResponseXmlHandler() {
		super(IllegalconditionsResp.class);
	}
}
