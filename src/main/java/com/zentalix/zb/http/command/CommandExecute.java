package com.zentalix.zb.http.command;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.SaxXmlRequest;
import com.zentalix.zb.http.api.Request;
import com.zentalix.zb.http.services.ITask;
import com.zentalix.zb.http.xmlhandler.ResponseXmlHandler;
import com.zentalix.zb.util.LogUtil;

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Runs one queued task on the calling (worker) thread: posts the request XML to the request's
 * address, reads the reply with the command's handler and sends the outcome to the task's
 * handler in every case: HTTP status in arg1 (0 when unreachable), XML status in arg2, the reply's
 * handler in obj.
 */
public class CommandExecute {
	private final ITask task;

	public CommandExecute(ITask task) {
		this.task = task;
	}

	public void startExecute(ResponseXmlHandler rsHandler) {
		Request request = new Request();
		request.setAccessUrl(task.getReqVo().getAccessUrl());
		int httpStatus = 0;
		int xmlStatus = 0;
		try {
			request.setBody(new SaxXmlRequest(task.getCmd(), elements(task.getReqVo()), null, null, null).getBody());
			httpStatus = task.getHttpClient().sendRequest(request);
			if (httpStatus == 200 && request.getResponse() != null) {
				String xml = new String(request.getResponse(), "UTF-8");
				SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), rsHandler);
				xmlStatus = rsHandler.getXmlRespStatus();
			}
		} catch (AuthFailureError e) {
			LogUtil.info(CommandExecute.class, e);
		} catch (Exception e) {
			LogUtil.info(CommandExecute.class, "unreadable reply to " + task.getCmd() + ": " + e);
		}
		Message msg = task.getHandler().obtainMessage();
		msg.arg1 = httpStatus;
		msg.arg2 = xmlStatus;
		msg.obj = rsHandler;
		task.getHandler().sendMessage(msg);
	}

	/**
	 * The request elements of an object: one per field that is set, text escaped for XML, an
	 * object as its own elements, and a list as one "item" element per value.
	 */
	public static Map<String, Object> elements(Object vo) {
		Map<String, Object> elements = new LinkedHashMap<String, Object>();
		for (Class<?> c = vo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(vo);
					if (value != null) {
						elements.put(field.getName(), markup(value));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return elements;
	}

	/** The XML content of one value. */
	public static String markup(Object value) {
		StringBuilder xml = new StringBuilder();
		if (value instanceof List) {
			for (Object item : (List) value) {
				xml.append("<item>").append(markup(item)).append("</item>");
			}
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		} else {
			for (Map.Entry<String, Object> element : elements(value).entrySet()) {
				xml.append('<').append(element.getKey()).append('>').append(element.getValue())
						.append("</").append(element.getKey()).append('>');
			}
		}
		return xml.toString();
	}
}
