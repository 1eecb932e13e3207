package com.zentalix.zb.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Log output of the framework and the screens.
 */
public class LogUtil {
	private static final String TAG = "zb";

	public static void info(Object message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void info(Class<?> c, Object message) {
		Log.i(c.getSimpleName(), String.valueOf(message));
	}

	/** Shows the text on the phone's screen as well as in the log. */
	public static void logByToolTipText(Context context, String message) {
		info(message);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
