package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.NewTrafficinfoCountResp;

/**
 * Reads the reply to newtrafficinfocount into NewTrafficinfoCountResp records.
 */
public class newtrafficinfocountResponseXmlHandler extends ResponseXmlHandler {
	public newtrafficinfocountResponseXmlHandler() {
		super(NewTrafficinfoCountResp.class);
	}
}
