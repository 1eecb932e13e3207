package com.zentalix.zb.util;

/**
 * String checks of the framework.
 */
public class StringUtil {
	/** Null and "" are empty. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
