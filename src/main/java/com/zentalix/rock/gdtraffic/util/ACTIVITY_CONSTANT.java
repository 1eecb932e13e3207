package com.zentalix.rock.gdtraffic.util;

/**
 * Flags shared by screens.
 */
public class ACTIVITY_CONSTANT {
	/** Whether the user is the trial user. */
	public static boolean isDefaultUser = false;
}
