package com.zentalix.zb.defaulted.msghandler;

import android.os.Handler;
import android.os.Message;

import com.zentalix.zb.http.xmlhandler.ResponseXmlHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the result of a queued task on the thread that created it. Subclasses call
 * super.handleMessage first, then read the statuses, message and records. CommandExecute sends the
 * HTTP status in arg1, the XML status in arg2 and the reply's handler in obj.
 */
public class MessageHandler extends Handler {
	private int httpRespStatus;
	private int xmlRespStatus;
	private String message;
	private List datas = new ArrayList();

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		httpRespStatus = msg.arg1;
		xmlRespStatus = msg.arg2;
		if (msg.obj instanceof ResponseXmlHandler) {
			ResponseXmlHandler reply = (ResponseXmlHandler) msg.obj;
			message = reply.getMessage();
			datas = reply.getDatas();
		}
	}

	public int getHttpRespStatus() {
		return httpRespStatus;
	}

	public int getXmlRespStatus() {
		return xmlRespStatus;
	}

	public String getMessage() {
		return message;
	}

	public List getDatas() {
		return datas;
	}
}
