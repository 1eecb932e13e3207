package com.zentalix.zb.defaulted.callback;

import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * Receives the server addresses on the main thread: those of the server, or the defaults when it
 * could not answer. The status is the reply's XML status, or the HTTP status when there was none.
 */
public interface GetAppIdCallBack {
	void callback(GetbaseinfoResp baseinfo, int status);
}
