package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's application base class (LitePal is not served by a registry). It keeps the
 * application context that the small ORM in org.litepal.crud opens its database with.
 */
public class LitePalApplication extends Application {
	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
