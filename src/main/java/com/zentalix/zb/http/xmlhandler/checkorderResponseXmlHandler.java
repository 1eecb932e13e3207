package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.CheckorderResp;

/**
 * Reads the reply to checkorder into CheckorderResp records.
 */
public class checkorderResponseXmlHandler extends ResponseXmlHandler {
	public checkorderResponseXmlHandler() {
		super(CheckorderResp.class);
	}
}
