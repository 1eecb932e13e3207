package com.zentalix.zb.http.xmlhandler;

import com.zentalix.zb.http.vo.QueryCxyByAccountResp;

/**
 * Reads the reply to queryCxyByAccount into QueryCxyByAccountResp records.
 */
public class queryCxyByAccountResponseXmlHandler extends ResponseXmlHandler {
	public queryCxyByAccountResponseXmlHandler() {
		super(QueryCxyByAccountResp.class);
	}
}
