package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.TrafficinfoContentResp;

/**
 * Reads the reply to trafficinfocontent into TrafficinfoContentResp records.
 */
public class trafficinfocontentResponseXmlHandler extends ResponseXmlHandler {
	public trafficinfocontentResponseXmlHandler() {
		super(TrafficinfoContentResp.class);
	}
}
