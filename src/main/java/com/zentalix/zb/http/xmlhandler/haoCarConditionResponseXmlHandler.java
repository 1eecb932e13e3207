package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.HaoCarConditionResp;

/**
 * Reads the reply to haoCarCondition into HaoCarConditionResp records.
 */
public class haoCarConditionResponseXmlHandler extends ResponseXmlHandler {
	public haoCarConditionResponseXmlHandler() {
		super(HaoCarConditionResp.class);
	}
}
