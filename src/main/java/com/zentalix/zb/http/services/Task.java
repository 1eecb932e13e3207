/*
 * A plain mutable holder for one queued request. Each setter stores its argument as given, and
 * each getter returns that field, which is null until its setter is called. Nothing here checks
 * the values, or that all four are set before the task is queued.
 */
package com.zentalix.zb.http.services;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.vo.Req;

/**
 * A request for the HttpServices queue, filled by its setters.
 */
public class Task implements ITask {
	private String cmd;
	private Req reqVo;
	private HttpClient httpClient;
	private MessageHandler handler;

	@Override
	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	@Override
	public Req getReqVo() {
		return reqVo;
	}

	public void setReqVo(Req reqVo) {
		this.reqVo = reqVo;
	}

	@Override
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	@Override
	public MessageHandler getHandler() {
		return handler;
	}

	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}
}
