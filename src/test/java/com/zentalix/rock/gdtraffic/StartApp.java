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
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The start command's host. It starts the backend stand-in, lets Robolectric create the manifest's
 * application and launcher activity as Android would, follows each screen the app opens, and runs
 * the main looper until the screen settles. The optional -Dactions=... are a user's input, separated
 * by ";": tap:ID (or tap:PARENT_ID/ID), tapat:X,Y (a touch at that point), type:ID=TEXT,
 * item:LIST_ID=POSITION, swipe:left|right, back, dialog:positive|negative. What shows at the end is written to target/screen.png and its
 * activity and texts to target/screen.txt.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private Activity top;

	@Test
	public void start() throws Exception {
		BackendServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.PORT));
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(main);
		settle();
		for (String action : System.getProperty("actions", "").split(";")) {
			if (!action.trim().isEmpty()) {
				act(action.trim());
				settle();
			}
		}
		View screen = top.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		String report = top.getClass().getName() + "\n" + AppTest.screen(top)
				+ (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						? "[dialog] " + AppTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "");
		try (FileWriter txt = new FileWriter("target/screen.txt")) {
			txt.write(report);
		}
		System.out.println("Screen: " + report);
	}

	private void show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		top = Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the app until no new screen has opened for two seconds, following each one it opens. */
	private void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 30000;
		while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(next);
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	private View find(String path) {
		View view = top.getWindow().getDecorView();
		for (String name : path.split("/")) {
			view = view.findViewById(top.getResources().getIdentifier(name, "id", top.getPackageName()));
		}
		return view;
	}

	private void act(String action) {
		String[] parts = action.split(":", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		switch (parts[0]) {
		case "tap":
			find(arg).performClick();
			break;
		case "type":
			((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
			break;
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
			View window = top.getWindow().getDecorView();
			window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			break;
		}
		case "swipe": {
			float from = arg.equals("left") ? 600 : 100;
			float to = arg.equals("left") ? 100 : 600;
			long t = SystemClock.uptimeMillis();
			top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 400, 0));
			top.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 400, 0));
			top.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 400, 0));
			break;
		}
		case "back":
			if (!top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
				top.onBackPressed();
			}
			break;
		case "dialog":
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
					arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
	}
}
