package com.zentalix.rock.utils;

/**
 * String checks of the screens. Null counts as empty.
 */
public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.matches("^1\\d{10}$");
	}
}
