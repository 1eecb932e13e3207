package com.zentalix.zb.http.services;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.vo.Req;

/**
 * A request waiting in the HttpServices queue: its command, its fields, the client that sends it
 * and the handler that receives the result.
 */
public interface ITask {
	String getCmd();

	Req getReqVo();

	HttpClient getHttpClient();

	MessageHandler getHandler();
}
