package com.zentalix.rock.gdtraffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The start command's host. It starts the backend stand-in, lets Robolectric create the manifest's
 * application and launcher activity as Android would, keeps the screens shown as a back stack (a
 * screen that finishes hands its result to the one under it, which comes back), and runs the main
 * looper until the screen settles. The optional -Dactions=... are a user's input, separated by ";":
 * tap:ID (or tap:PARENT_ID/ID), tapat:X,Y (a touch at that point), type:ID=TEXT, code:ID=PHONE (types
 * the code last texted to the phone), item:LIST_ID=POSITION, swipe:left|right|up|down, back,
 * dialog:positive|negative. IDs name shown views. What shows at the end is written to
 * target/screen.png and its activity and texts to target/screen.txt.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/** The screens shown, the top one last, and the request code each was started with. */
	private final LinkedList<ActivityController<? extends Activity>> screens = new LinkedList<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();

	@Test
	public void start() throws Exception {
		BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.PORT));
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(main, -1);
		settle();
		for (String action : System.getProperty("actions", "").split(";")) {
			if (!action.trim().isEmpty()) {
				act(action.trim());
				settle();
			}
		}
		View screen = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		String report = top().getClass().getName() + "\n" + AppTest.screen(top())
				+ (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						? "[dialog] " + AppTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "");
		try (FileWriter txt = new FileWriter("target/screen.txt")) {
			txt.write(report);
		}
		System.out.println("Screen: " + report);
	}

	/** Opens the screen over the top one, which is paused and stopped as Android does. */
	private void show(Intent intent, int requestCode) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> under = screens.peekLast();
		if (under != null) {
			under.pause();
		}
		screens.add(Robolectric.buildActivity(screen, intent).setup());
		if (under != null) {
			under.stop();
		}
		requestCodes.put(top(), requestCode);
	}

	private Activity top() {
		return screens.getLast().get();
	}

	/**
	 * Closes the screens that finished. When the top one did, the one under it comes back with its
	 * result; the last screen stays on show after the app ends.
	 */
	private boolean closeFinished() {
		boolean closed = false;
		for (ActivityController<? extends Activity> screen : new ArrayList<>(screens.subList(0, screens.size() - 1))) {
			if (screen.get().isFinishing()) {
				screens.remove(screen);
				screen.destroy();
				closed = true;
			}
		}
		while (top().isFinishing() && screens.size() > 1) {
			ActivityController<? extends Activity> finished = screens.removeLast();
			finished.pause();
			ActivityController<? extends Activity> under = screens.getLast();
			under.restart();
			int requestCode = requestCodes.remove(finished.get());
			if (requestCode >= 0) {
				shadowOf(under.get()).callOnActivityResult(requestCode, shadowOf(finished.get()).getResultCode(),
						shadowOf(finished.get()).getResultIntent());
			}
			under.resume();
			finished.stop().destroy();
			closed = true;
		}
		return closed;
	}

	/** Runs the app until no new screen has opened for two seconds, following each one it opens. */
	private void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 30000;
		while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			List<IntentForResult> started = new ArrayList<>();
			for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null;) {
				started.add(0, next);
			}
			for (IntentForResult next : started) {
				if (next.intent.getComponent() != null) {
					show(next.intent, next.requestCode);
					quietSince = System.currentTimeMillis();
				}
			}
			if (closeFinished()) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	private View find(String path) {
		View view = top().getWindow().getDecorView();
		for (String name : path.split("/")) {
			view = shown(view, top().getResources().getIdentifier(name, "id", top().getPackageName()));
			if (view == null) {
				throw new IllegalArgumentException("no shown view " + path + " on " + top().getClass().getSimpleName());
			}
		}
		return view;
	}

	/** The first view with the id among the view and its children that are shown. */
	private static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void act(String action) {
		String[] parts = action.split(":", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		switch (parts[0]) {
		case "tap":
			find(arg).performClick();
			break;
		case "type":
		case "code": {
			String value = arg.substring(arg.indexOf('=') + 1);
			((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(
					parts[0].equals("code") ? BackendServer.start().backend().sms().lastCode(value) : value);
			break;
		}
		case "item": {
			AdapterView<?> list = (AdapterView<?>) find(arg.substring(0, arg.indexOf('=')));
			int position = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
			break;
		}
		case "tapat": {
			String[] xy = arg.split(",");
			float x = Float.parseFloat(xy[0]);
			float y = Float.parseFloat(xy[1]);
			long t = SystemClock.uptimeMillis();
			View window = top().getWindow().getDecorView();
			window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			break;
		}
		case "swipe": {
			// Left and right cross the screen at y 400; up and down run along x 160 and scroll a list.
			boolean vertical = arg.equals("up") || arg.equals("down");
			float from = arg.equals("left") ? 600 : arg.equals("up") ? 400 : 100;
			float to = arg.equals("left") || arg.equals("up") ? 100 : vertical ? 400 : 600;
			long t = SystemClock.uptimeMillis();
			drag(t, 0, MotionEvent.ACTION_DOWN, from, vertical);
			drag(t, 20, MotionEvent.ACTION_MOVE, (from + to) / 2, vertical);
			drag(t, 40, MotionEvent.ACTION_MOVE, to, vertical);
			drag(t, 40, MotionEvent.ACTION_UP, to, vertical);
			break;
		}
		case "back":
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "dialog":
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
					arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
	}

	/** One touch of a swipe, at the point that far along its line. */
	private void drag(long down, long after, int kind, float along, boolean vertical) {
		top().dispatchTouchEvent(MotionEvent.obtain(down, down + after, kind, vertical ? 160 : along, vertical ? along : 400, 0));
	}
}
