package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.GetversionResp;

/**
 * Reads the reply to getversion into GetversionResp records.
 */
public class getversionResponseXmlHandler extends ResponseXmlHandler {
	public getversionResponseXmlHandler() {
		super(GetversionResp.class);
	}
}
