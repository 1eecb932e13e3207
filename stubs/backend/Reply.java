package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A reply of the backend stand-in in the app's one reply form: a status, a message and records.
 * A record value may be text, a nested record (a Map) or a list of either, which repeats the
 * element.
 */
class Reply {
	final int status;
	final String message;
	final List<Map<String, Object>> records = new ArrayList<>();

	Reply(int status, String message) {
		this.status = status;
		this.message = message;
	}

	static Reply ok() {
		return new Reply(200, "");
	}

	static Reply ok(String message) {
		return new Reply(200, message);
	}

	static Reply fail(int status, String message) {
		return new Reply(status, message);
	}

	/** Adds a record from name and value pairs. */
	Reply add(Object... namesAndValues) {
		records.add(record(namesAndValues));
		return this;
	}

	Reply add(Map<String, Object> record) {
		records.add(record);
		return this;
	}

	static Map<String, Object> record(Object... namesAndValues) {
		Map<String, Object> record = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			record.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return record;
	}

	String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response status=\"")
				.append(status).append("\" message=\"").append(escape(message)).append("\">\n");
		for (Map<String, Object> record : records) {
			xml.append("<record>");
			fields(xml, record);
			xml.append("</record>\n");
		}
		return xml.append("</response>\n").toString();
	}

	private static void fields(StringBuilder xml, Map<String, Object> record) {
		for (Map.Entry<String, Object> field : record.entrySet()) {
			List<?> values = field.getValue() instanceof List ? (List<?>) field.getValue() : java.util.Collections.singletonList(field.getValue());
			for (Object value : values) {
				xml.append('<').append(field.getKey()).append('>');
				if (value instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Object> nested = (Map<String, Object>) value;
					fields(xml, nested);
				} else if (value != null) {
					xml.append(escape(String.valueOf(value)));
				}
				xml.append("</").append(field.getKey()).append('>');
			}
		}
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
