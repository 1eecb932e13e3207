package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (a map renderer, not rebuilt): it keeps the
 * application context that the map stand-ins load their icons with. Calling it again is harmless.
 */
public class SDKInitializer {
	private static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
