package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * Reads the reply to getbaseinfo into GetbaseinfoResp records.
 */
public class getbaseinfoResponseXmlHandler extends ResponseXmlHandler {
	public getbaseinfoResponseXmlHandler() {
		super(GetbaseinfoResp.class);
	}
}
