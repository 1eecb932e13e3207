package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.LoginActivity;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.util.ActivityUtil;

import com.zentalix.zb.http.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, the weather host routed to it,
 * and helpers that act as the user and as the host (following started screens).
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() {
		ReqService.setCancel(false);
		backend = BackendServer.start().reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.PORT));
		System.clearProperty("baidu.location");
	}

	@After
	public void closeApp() throws Exception {
		// Closing the app leaves no answer of this test for the next one, whose main looper is
		// the same.
		ActivityUtil.finishAll();
		controllers.clear();
		ReqService.setCancel(true);
		RockApplication.getInstance().getRequestQueue().stop();
		settle(300);
		// Requests of this test that never answered must not count as in flight for the next one.
		Field tasks = ReqService.class.getDeclaredField("tasks");
		tasks.setAccessible(true);
		((List<?>) tasks.get(null)).clear();
	}

	/**
	 * Starts the app as a user who has seen the intro and agreed to the terms, up to the login;
	 * no saved account logs in by itself.
	 */
	protected static LoginActivity openLogin() {
		DataSupport.deleteAll(User.class);
		RockApplication.getInstance().getSettings().edit().putBoolean("firstopen", false).putBoolean("provision", true).commit();
		LoginActivity login = next(launch(WellcomePage.class), LoginActivity.class);
		waitFor("the login form", () -> login.findViewById(R.id.edi_password) != null);
		return login;
	}

	/** Logs in on the login screen as a user would and returns the home page it opens. */
	protected static HomePage logIn(String account, String password) {
		LoginActivity login = openLogin();
		type(login, R.id.edi_username, account);
		type(login, R.id.edi_password, password);
		loginButton(login).performClick();
		return next(login, HomePage.class);
	}

	/** The login form's button, not the tab of the same id. */
	protected static View loginButton(Activity login) {
		return login.findViewById(R.id.login_FrameLayout).findViewById(R.id.btn_login);
	}

	/** A row of backend data from column and value pairs. */
	protected static Map<String, String> row(String... columnsAndValues) {
		Map<String, String> row = new HashMap<>();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return row;
	}

	/** The screen this one opened last, without opening it. */
	protected static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getShortClassName();
	}

	/** Hands the result the child screen finished with to the screen that asked for it. */
	protected static void returnResult(Activity parent, Activity child) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's threads answer. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets queued work run for a while, e.g. to see that something does not happen. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, null);
	}

	protected static <T extends Activity> T launch(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RockApplication.getInstance(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return open(screen, intent);
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Brings the screen back to the front after another one covered it. */
	protected static void comeBack(Activity screen) {
		controllers.get(screen).pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the screen again from its saved state, as Android does when the phone is turned. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T recreate(T screen) {
		ActivityController<?> controller = controllers.remove(screen).recreate();
		controllers.put(controller.get(), controller);
		shadowOf(Looper.getMainLooper()).idle();
		return (T) controller.get();
	}

	/** How many of the views in the group are shown. */
	protected static int shownChildren(ViewGroup group) {
		int shown = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			shown += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/** Leaves the screen as Android does when it goes away: pause, stop, destroy. */
	protected static void close(Activity screen) {
		controllers.remove(screen).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen to open another one, and opens it as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		List<Intent> seen = new ArrayList<>();
		waitFor(expected.getSimpleName() + " to open", () -> {
			Intent intent = shadowOf(from).peekNextStartedActivity();
			if (intent != null) {
				shadowOf(from).getNextStartedActivity();
				seen.add(intent);
			}
			return !seen.isEmpty() && expected.getName().equals(seen.get(seen.size() - 1).getComponent().getClassName());
		});
		return open(expected, seen.get(seen.size() - 1));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tapItem(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the dialog on top; its listener runs on the main looper. */
	protected static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of every row of a list, drawn from its adapter, one per line. */
	protected static String rows(AdapterView<?> list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), all);
		}
		return all.toString();
	}

	/** Every text shown in the view and its children, one per line; empty ones are left out. */
	protected static String texts(View view) {
		StringBuilder all = new StringBuilder();
		collect(view, all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	protected static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
