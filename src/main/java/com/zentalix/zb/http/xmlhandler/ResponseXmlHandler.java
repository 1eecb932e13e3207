/*
 * Each SAX start tag pushes a Node onto the open stack and each end tag pops it, so the stack
 * mirrors the element path below the response element, which is never pushed. A Node holds the
 * object its element fills and the parent object and field it belongs to. Objects are created at
 * the start tag so their children can fill them, while plain text is converted only at the end
 * tag. Finished records join datas in document order.
 */
package com.zentalix.zb.http.xmlhandler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads the one reply form of every command:
 * <pre>
 * &lt;response status="200" message="..."&gt;
 *   &lt;record&gt;&lt;title&gt;...&lt;/title&gt;&lt;orderinfoResp&gt;&lt;location&gt;...&lt;/location&gt;&lt;/orderinfoResp&gt;&lt;/record&gt;
 * &lt;/response&gt;
 * </pre>
 * Each record becomes an instance of the response class whose fields are set from the child
 * elements of the same name: text for plain fields (strings, numbers, booleans, dates written
 * yyyy-MM-dd HH:mm:ss), nested elements for object fields, and repeated elements for list fields.
 * Unknown elements are skipped; without a response class the records are skipped.
 */
public class ResponseXmlHandler extends DefaultHandler {
	/**
	 * Null leaves every record's value null, so records are parsed but never added.
	 */
	private final Class respClass;
	private final List datas = new ArrayList();
	private final LinkedList<Node> open = new LinkedList<Node>();
	private String message;
	private int xmlRespStatus;

	private static class Node {
		boolean record;
		Object owner;
		Field field;
		Object value;
		final StringBuilder text = new StringBuilder();
	}

	public ResponseXmlHandler() {
		this(null);
	}

	public ResponseXmlHandler(Class respClass) {
		this.respClass = respClass;
	}

	public List getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public int getXmlRespStatus() {
		return xmlRespStatus;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		Node node = new Node();
		if (open.isEmpty()) {
			if (qName.equals("response")) {
				String status = attributes.getValue("status");
				// A missing status reads as 0; a non-numeric one throws NumberFormatException out
				// of the parse.
				xmlRespStatus = status == null ? 0 : Integer.parseInt(status.trim());
				message = attributes.getValue("message");
				return;
			}
			// Top-level elements other than record are pushed too, with no value, so their
			// children find no owner and are ignored.
			node.record = qName.equals("record");
			node.value = node.record && respClass != null ? create(respClass) : null;
		} else {
			node.owner = open.peek().value;
			// A null owner, because the parent was a plain field or unknown, leaves field null and
			// makes the whole subtree a no-op.
			node.field = node.owner == null ? null : field(node.owner.getClass(), qName);
			if (node.field != null && !simple(type(node.field))) {
				// For a list of objects each occurrence appends a new one; a list of plain values
				// instead gets one entry per tag at its end tag.
				node.value = create(type(node.field));
				assign(node.owner, node.field, node.value);
			}
		}
		open.push(node);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!open.isEmpty()) {
			// SAX may split one text across several calls, so it accumulates until the end tag.
			open.peek().text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (open.isEmpty()) {
			return;
		}
		Node node = open.pop();
		if (node.record) {
			if (node.value != null) {
				datas.add(node.value);
			}
		} else if (node.field != null && node.value == null) {
			Object value = convert(node.text.toString().trim(), type(node.field));
			// Text that does not convert leaves the field at its default, e.g.
			// <newaccount>abc</newaccount> keeps 0.
			if (value != null) {
				assign(node.owner, node.field, value);
			}
		}
	}

	private static Field field(Class<?> c, String name) {
		// Superclasses are searched too, so Resp's info is found; the first name match, ignoring
		// case, wins.
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields are excluded, so an element never targets serialVersionUID.
				if (field.getName().equalsIgnoreCase(name) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	/** The type of one value of the field: the element type of a list. */
	private static Class<?> type(Field field) {
		if (List.class.isAssignableFrom(field.getType())) {
			return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		}
		return field.getType();
	}

	private static boolean simple(Class<?> type) {
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Date.class;
	}

	private static Object create(Class<?> type) {
		try {
			return type.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException("cannot create " + type.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot create " + type.getName(), e);
		}
	}

	private static void assign(Object owner, Field field, Object value) {
		try {
			if (List.class.isAssignableFrom(field.getType())) {
				List list = (List) field.get(owner);
				if (list == null) {
					list = new ArrayList();
					field.set(owner, list);
				}
				list.add(value);
			} else {
				field.set(owner, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot set " + field.getName(), e);
		}
	}

	/** The text as a value of the type, or null when it is not one. */
	private static Object convert(String text, Class<?> type) {
		try {
			if (type == String.class) return text;
			if (type == int.class || type == Integer.class) return Integer.valueOf(text);
			if (type == long.class || type == Long.class) return Long.valueOf(text);
			if (type == double.class || type == Double.class) return Double.valueOf(text);
			if (type == float.class || type == Float.class) return Float.valueOf(text);
			// Only "1" or "true" in any case gives true; any other text gives false, never null.
			if (type == boolean.class || type == Boolean.class) return text.equals("1") || Boolean.parseBoolean(text);
			if (type == Date.class) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (NumberFormatException e) {
			return null;
		} catch (ParseException e) {
			return null;
		}
		return null;
	}
}
