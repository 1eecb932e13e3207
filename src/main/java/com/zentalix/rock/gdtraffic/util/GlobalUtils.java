package com.zentalix.rock.gdtraffic.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen size, read once from the first window manager.
 */
public class GlobalUtils {
	private static GlobalUtils instance;
	private final DisplayMetrics metrics = new DisplayMetrics();

	public GlobalUtils(WindowManager windowManager) {
		windowManager.getDefaultDisplay().getMetrics(metrics);
		instance = this;
	}

	/** Null until the first screen has built one. */
	public static GlobalUtils getInstance() {
		return instance;
	}
}
