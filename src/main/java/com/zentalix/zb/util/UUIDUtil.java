package com.zentalix.zb.util;

import java.util.UUID;

/**
 * Random ids for phones that give no IMSI.
 */
public class UUIDUtil {
	/** A new random UUID as 32 hex digits. */
	public static String uuid_Format() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
