package com.zentalix.zb.defaulted.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of status codes; a code without a text gets the general text with the code.
 */
public class StatusText {
	private final Map<Integer, String> texts = new HashMap<Integer, String>();
	private final String general;

	StatusText(String general) {
		this.general = general;
	}

	StatusText put(int status, String text) {
		texts.put(status, text);
		return this;
	}

	public String getText(int status) {
		String text = texts.get(status);
		return text != null ? text : general + "(" + status + ")";
	}
}
