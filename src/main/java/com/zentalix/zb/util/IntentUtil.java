package com.zentalix.zb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens. A true finish closes the current screen after opening the next one.
 */
public class IntentUtil {
	public static void switchIntent(Activity activity, Class<?> target) {
		switchIntent(activity, target, false, null);
	}

	public static void switchIntent(Activity activity, Class<?> target, Bundle extras) {
		switchIntent(activity, target, false, extras);
	}

	public static void switchIntent(Activity activity, Class<?> target, boolean finish) {
		switchIntent(activity, target, finish, null);
	}

	public static void switchIntent(Activity activity, Class<?> target, boolean finish, Bundle extras) {
		Intent intent = new Intent(activity, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		if (finish) {
			activity.finish();
		}
	}

	/** Opens the screen as the only one left: every other open screen is closed. */
	public static void switchIntentClearAllActivityCache(Activity activity, Class<?> target) {
		Intent intent = new Intent(activity, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		ActivityUtil.finishAll();
	}
}
