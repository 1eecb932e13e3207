package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.TrafficinfoResp;

/**
 * Reads the reply to trafficinfo into TrafficinfoResp records.
 */
public class trafficinfoResponseXmlHandler extends ResponseXmlHandler {
	public trafficinfoResponseXmlHandler() {
		super(TrafficinfoResp.class);
	}
}
