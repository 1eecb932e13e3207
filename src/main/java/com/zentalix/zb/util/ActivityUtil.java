package com.zentalix.zb.util;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that are open. It may be read from any thread.
 */
public class ActivityUtil {
	private static final List<Activity> activities = new CopyOnWriteArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Closes every open screen, which ends the app. */
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** True while the screen is open and not finishing. */
	public static boolean isRunning(Activity activity) {
		return activities.contains(activity) && !activity.isFinishing();
	}
}
