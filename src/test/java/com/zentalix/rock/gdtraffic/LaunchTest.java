/*
 * Covers two launch paths. On first run, the swipeable intro leads through the terms screen to
 * registration; on later launches, the app goes straight to login, and the settings flags decide
 * which path is taken. The intro is driven by calling the welcome page's fling handler directly
 * with made-up motion events.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.zentalix.rock.gdtraffic.activity.LoginActivity;
import com.zentalix.rock.gdtraffic.activity.ProvisionActivity;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.ExceptionsActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;

import org.junit.Test;

public class LaunchTest extends AppTest {

	/**
	 * Flings horizontally from x 300 by dx pixels, with velocity -dx. A positive dx, such as 200
	 * ending at x 100, advances the intro; a negative dx steps back.
	 */
	private static void swipe(WellcomePage page, float dx) {
		page.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 - dx, 400, 0), -dx, 0);
	}

	@Test
	public void firstLaunchShowsIntroThenTermsThenRegistration() {
		WellcomePage page = launch(WellcomePage.class);
		ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.fli_wellcome);
		// The five intro pages are added asynchronously. Their view ids count from 1, so the
		// current view's id gives the page reached.
		waitFor("the intro pages", () -> flipper.getChildCount() == 5);
		assertEquals("http://127.0.0.1:18080/mobile", RockApplication.getInstance().getAppDatas().getMobileUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lin_page).getVisibility());

		swipe(page, 200);
		assertEquals(2, flipper.getCurrentView().getId());
		// After one forward fling, the second page indicator shows the current-page drawable.
		assertEquals(R.drawable.page_now, shadowOf(((ImageView) page.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		swipe(page, -200);
		assertEquals(1, flipper.getCurrentView().getId());
		// From page 1, four forward flings reach page 5, the last, where the start image appears;
		// one more fling leaves the intro.
		for (int i = 0; i < 4; i++) {
			swipe(page, 200);
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_kaishi).getVisibility());
		swipe(page, 200);

		ExceptionsActivity terms = next(page, ExceptionsActivity.class);
		// The welcome page finishes as soon as the terms screen opens.
		assertTrue(page.isFinishing());
		tap(terms, R.id.tex_exceptions);
		ProvisionActivity provision = next(terms, ProvisionActivity.class);
		assertEquals("file:///android_asset/mztk.html", shadowOf((android.webkit.WebView) provision.findViewById(R.id.web_provision)).getLastLoadedUrl());
		// Agreeing opens registration and records in SETTING_Infos that the terms were accepted
		// and the first run is over.
		tap(terms, R.id.btn_agree);
		next(terms, Reguser.class);
		SharedPreferences settings = terms.getSharedPreferences("SETTING_Infos", 0);
		assertTrue(settings.getBoolean("provision", false));
		assertTrue(!settings.getBoolean("firstopen", true));
	}

	@Test
	public void theStartImageLeavesTheIntroAndRefusingTheTermsClosesTheApp() {
		WellcomePage page = launch(WellcomePage.class);
		waitFor("the intro pages", () -> ((ViewFlipper) page.findViewById(R.id.fli_wellcome)).getChildCount() == 5);
		for (int i = 0; i < 4; i++) {
			swipe(page, 200);
		}
		// Tapping the start image on the last page opens the terms screen just as a further fling
		// does, and refusing the terms finishes that screen.
		tap(page, R.id.img_kaishi);
		ExceptionsActivity terms = next(page, ExceptionsActivity.class);
		tap(terms, R.id.btn_cancel);
		assertTrue(terms.isFinishing());
	}

	@Test
	public void laterLaunchGoesStraightToLogin() {
		// Writes the same flags the agree step leaves behind, so the welcome page skips the intro
		// and opens login.
		RockApplication.getInstance().getSettings().edit().putBoolean("firstopen", false).putBoolean("provision", true).commit();
		WellcomePage page = launch(WellcomePage.class);
		LoginActivity login = next(page, LoginActivity.class);
		String shown = screen(login);
		assertTrue(shown, shown.contains("密码登录") && shown.contains("验证码登录") && shown.contains("找回密码") && shown.contains("注册"));

		WellcomePage again = launch(WellcomePage.class);
		// On the welcome page, back asks for exit confirmation before finishing.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("你确定要退出程序吗?"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());
	}
}
