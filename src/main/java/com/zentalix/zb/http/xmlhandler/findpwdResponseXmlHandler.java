package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.FindPwdResp;

/**
 * Reads the reply to findpwd into FindPwdResp records.
 */
public class findpwdResponseXmlHandler extends ResponseXmlHandler {
	public findpwdResponseXmlHandler() {
		super(FindPwdResp.class);
	}
}
