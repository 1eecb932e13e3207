/*
 * Drives the home screen and the screens reached from it through the app's real activities. Each
 * test edits the local backend's tables to steer what the home screen loads. Most tests log in,
 * wait for the tips list, then check visible text, badges, started intents or dialogs. To see
 * changed backend rows, a test relaunches the welcome page and follows it to a new home page
 * rather than reusing the page already shown.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.AboutPage;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BmapTop10Activity;
import com.zentalix.rock.gdtraffic.activity.CommonTravelPage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.EditPwd;
import com.zentalix.rock.gdtraffic.activity.FindPwd;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.PeccancyTop10Activity;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.WeatherPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.AdviceActivity;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.business.ShowTrafficinfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.TrafficinfoResp;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTest {
	private static final String ACCOUNT = "13800000001";

	/**
	 * Waits until the tips list has an adapter, then settles for 300 ms more so that content
	 * loaded alongside the tips, such as weather, badges and dialogs, has time to arrive.
	 */
	private static HomePage loaded(HomePage home) {
		waitFor("the tips", () -> ((ListView) home.findViewById(R.id.list_tips)).getAdapter() != null);
		settle(300);
		return home;
	}

	/**
	 * Reads the badge over a menu button by treating the button's first child as a TextView. A
	 * hidden badge reads as "", so an empty result means no badge rather than a zero count.
	 */
	private static String badge(Activity home, int id) {
		View tips = ((android.view.ViewGroup) home.findViewById(id)).getChildAt(0);
		return tips.getVisibility() == View.VISIBLE ? ((TextView) tips).getText().toString() : "";
	}

	/**
	 * Casts the row at the position to the tips bean and returns its title, so placeholder and
	 * separator rows are read as real rows, a separator giving "".
	 */
	private static String tip(HomePage home, int position) {
		ListView tips = (ListView) home.findViewById(R.id.list_tips);
		return ((com.zentalix.rock.gdtraffic.adapter.adaptermodel.TipsAdapterBean) tips.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * Builds count news rows in which row i has id, hours-ago value and title suffix all equal to
	 * i, so a tip title can be matched to its position; for example, count 2 gives titles 资讯1 and
	 * 资讯2.
	 */
	private List<Map<String, String>> news(int count) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			rows.add(row("id", "" + i, "type", "1", "hoursago", "" + i, "title", "资讯" + i, "publishman", "交警", "image", "", "content", "<p>" + i + "</p>"));
		}
		return rows;
	}

	@Test
	public void theHomePageShowsWeatherTipsAndBadges() {
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.lin_weather).getVisibility());
		assertEquals("晴", ((TextView) home.findViewById(R.id.tex_weather1)).getText().toString());
		assertEquals("-12℃", ((TextView) home.findViewById(R.id.tex_temp1)).getText().toString());
		// Compares the drawable by the resource it was created from, which Robolectric records on
		// the shadow.
		assertEquals(R.drawable.h_00, shadowOf(((ImageView) home.findViewById(R.id.img_weather1)).getDrawable()).getCreatedFromResId());
		// With the default four tips, positions 0 to 3 hold them numbered from 1, position 4 is an
		// empty separator, and position 5 starts the same sequence again.
		assertEquals("1、中央大街周边道路今晚临时管制", tip(home, 0));
		assertEquals("4、春运期间火车站周边交通组织方案", tip(home, 3));
		assertEquals("", tip(home, 4));
		assertEquals("1、中央大街周边道路今晚临时管制", tip(home, 5));
		assertEquals("3", badge(home, R.id.home_btn2));
		assertEquals("1", badge(home, R.id.home_btn4));

		// Position 6 lies in the repeated sequence and maps to the second tip; its article shows
		// the title without the list's number prefix.
		tapItem((ListView) home.findViewById(R.id.list_tips), 6);
		ShowTrafficinfo article = next(home, ShowTrafficinfo.class);
		assertEquals("冰雪天气出行提示", ((TextView) article.findViewById(R.id.text_title)).getText().toString());
	}

	@Test
	public void tipsShowAPlaceholderOneRowOrAtMostFiveAndAFailedWeatherLeavesTheRest() {
		backend.setRows("news", news(0));
		// Sending plain HTTP through a proxy on port 9 makes the weather fetch fail. Loopback
		// requests stay direct because the JVM's default non-proxy hosts include 127.*, so the
		// tips still load while the weather block is hidden.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		assertEquals("获取数据失败", ((TextView) home.findViewById(R.id.tex_weather_tips)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.lin_weather).getVisibility());
		// With no news rows the list holds a single placeholder row, and the news badge stays
		// hidden instead of reading 0.
		assertEquals(1, ((ListView) home.findViewById(R.id.list_tips)).getAdapter().getCount());
		assertEquals("暂无新的温馨提示信息", tip(home, 0));
		assertEquals("", badge(home, R.id.home_btn2));

		backend.setRows("news", news(1));
		home = loaded(next(launch(WellcomePage.class), HomePage.class));
		// Exactly one news row gives one tip, with no separator and no repeat.
		assertEquals(1, ((ListView) home.findViewById(R.id.list_tips)).getAdapter().getCount());
		assertEquals("1、资讯1", tip(home, 0));

		backend.setRows("news", news(7));
		home = loaded(next(launch(WellcomePage.class), HomePage.class));
		// Seven rows are cut to five tips: positions 0 to 4 hold rows 1 to 5, position 5 is the
		// separator and position 6 repeats row 1. The badge still counts all seven rows.
		assertEquals("5、资讯5", tip(home, 4));
		assertEquals("", tip(home, 5));
		assertEquals("1、资讯1", tip(home, 6));
		assertEquals("7", badge(home, R.id.home_btn2));
	}

	@Test
	public void onlyANewerVersionIsOffered() {
		loaded(logIn(ACCOUNT, "123456"));
		// The backend's default version data brings up no update dialog.
		assertEquals(null, dialog());
		List<Map<String, String>> newer = new ArrayList<>();
		// A row with version code 2 is offered as newer. Its description becomes the dialog
		// message, and the positive button starts an intent whose data is the download address.
		newer.add(row("versioncode", "2", "versionname", "2.0", "description", "修复问题"));
		backend.setRows("version", newer);
		HomePage home = loaded(next(launch(WellcomePage.class), HomePage.class));
		assertEquals("修复问题", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals("http://127.0.0.1:18080/download", download.getDataString());
	}

	@Test
	public void theViolationBadgeSumsTheNewViolationsOfAllCars() {
		List<Map<String, String>> cars = new ArrayList<>(backend.rows("car"));
		// Adds a second car for the same account, with two new violations on its plate. Added to
		// the one violation counted by default, the badge should read 1 + 2 = 3.
		cars.add(row("account", ACCOUNT, "carnumber", "黑A54321", "carcode", "", "cardrivenumber", "E2", "cityid", "2301_23", "primarykey", "K9"));
		backend.setRows("car", cars);
		List<Map<String, String>> violations = new ArrayList<>(backend.rows("violation"));
		for (int i = 0; i < 2; i++) {
			violations.add(row("plate", "黑A54321", "record", "R8" + i, "hoursago", "5", "location", "x", "code", "1", "reason", "y",
					"fine", "50", "degree", "1", "latefine", "0", "status", "0"));
		}
		backend.setRows("violation", violations);
		assertEquals("3", badge(loaded(logIn(ACCOUNT, "123456")), R.id.home_btn4));

		// With every violation removed, the badge is hidden rather than showing 0.
		backend.setRows("violation", new ArrayList<>());
		assertEquals("", badge(loaded(next(launch(WellcomePage.class), HomePage.class)), R.id.home_btn4));
	}

	@Test
	public void eachMenuEntryOpensItsScreenAndTheGatesHold() {
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		// Each pair maps a home control to the activity class, relative to the app package, that
		// tapping it must start.
		Object[][] entries = { { R.id.home_btn1, ".activity.business.BmapGroupActivity" }, { R.id.home_btn2, ".activity.TrafficInfoActivity" },
				{ R.id.home_btn3, ".activity.BusSearchActivity" }, { R.id.home_btn5, ".activity.business.BmapParkingStationActivity" },
				{ R.id.home_btn6, ".activity.business.BmapGasStationActivity" }, { R.id.home_btn7, ".activity.BmapTop10Activity" },
				{ R.id.home_btn8, ".activity.ShowWebPage" }, { R.id.home_btn_cylx, ".activity.business.MyDeviceActivity" },
				{ R.id.btn_relogin, ".activity.LoginActivity" }, { R.id.btn_more, ".activity.ConfigPage" },
				{ R.id.lin_weather, ".activity.WeatherPage" } };
		for (Object[] entry : entries) {
			tap(home, (Integer) entry[0]);
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the start caused by its own tap.
			assertEquals("com.zentalix.rock.gdtraffic" + entry[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// For an account not marked free, the violation entry only shows a registration notice and
		// starts nothing.
		tap(home, R.id.home_btn4);
		assertEquals("感谢您的关注，请使用中国移动黑龙江区域手机号码注册，免费使用此业务！", toast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// Once the backend marks the account free and the home page reloads, the same entry opens
		// the query screen.
		backend.setFree(ACCOUNT, true);
		HomePage free = loaded(next(launch(WellcomePage.class), HomePage.class));
		tap(free, R.id.home_btn4);
		assertEquals("com.zentalix.rock.gdtraffic.activity.QueryCxyByAccountActivity", shadowOf(free).getNextStartedActivity().getComponent().getClassName());

		// With the client configuration table emptied, the web-page entry shows a coming-soon
		// toast instead of opening a page.
		backend.setRows("clientcfg", new ArrayList<>());
		HomePage bare = loaded(next(launch(WellcomePage.class), HomePage.class));
		tap(bare, R.id.home_btn8);
		assertEquals("即将开放，敬请期待！", toast());

		// The back key only asks for confirmation; the page finishes once the positive button is
		// pressed.
		bare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("你确定要退出程序吗?"));
		assertFalse(bare.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(bare.isFinishing());
	}

	@Test
	public void theWeatherPageShowsThreeDaysAndSwitchesCity() {
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		tap(home, R.id.lin_weather);
		WeatherPage weather = next(home, WeatherPage.class);
		assertEquals("哈尔滨", ((TextView) weather.findViewById(R.id.cur_city_name)).getText().toString());
		assertTrue(((TextView) weather.findViewById(R.id.weather_describe_0)).getText().toString().contains("天气：晴"));
		assertTrue(((TextView) weather.findViewById(R.id.weather_describe_2)).getText().toString().contains("天气：小雪"));
		assertTrue(((TextView) weather.findViewById(R.id.weather_today_idea)).getText().toString().contains("穿衣指数：寒冷"));

		// The title bar's right button opens the city list. The chosen city comes back as the
		// "city" extra of the list's result, which returnResult passes to the weather page.
		weather.topRightClickHandler();
		CityList cities = next(weather, CityList.class);
		tapItem((ListView) cities.findViewById(R.id.city_list), 4);
		assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("city"));
		returnResult(weather, cities);
		// The new city name appears asynchronously, hence the wait before reading the forecast.
		waitFor("Beijing's weather", () -> ((TextView) weather.findViewById(R.id.cur_city_name)).getText().toString().equals("北京"));
		assertTrue(((TextView) weather.findViewById(R.id.weather_describe_0)).getText().toString().contains("天气：多云"));

		weather.topRightClickHandler();
		cities = next(weather, CityList.class);
		// The city at position 3 gets a refusal: the failure toast appears and the page keeps
		// showing the previous city.
		tapItem((ListView) cities.findViewById(R.id.city_list), 3);
		returnResult(weather, cities);
		waitFor("the refusal", () -> "抱歉！天气数据获取失败！".equals(toast()));
		assertEquals("北京", ((TextView) weather.findViewById(R.id.cur_city_name)).getText().toString());

		CityList left = launch(CityList.class);
		left.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
	}

	@Test
	public void theSettingsRowsDoWhatTheySay() {
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		tap(home, R.id.btn_more);
		ConfigPage config = next(home, ConfigPage.class);
		// Each expected string has one row per line, which pins both the labels and the row order
		// that the taps below rely on.
		assertEquals("自动定位\n", texts(config.findViewById(R.id.config_system)));
		assertEquals("当前账号(" + ACCOUNT + ")\n修改密码\n找回密码\n", texts(config.findViewById(R.id.config_user)));
		assertEquals("关于\n分享\n推荐给好友\n意见反馈\n", texts(config.findViewById(R.id.config_software)));

		tapItem((ListView) config.findViewById(R.id.config_system), 0);
		View dialogView = shadowOf(dialog()).getView();
		((RadioButton) dialogView.findViewById(R.id.radio_city)).setChecked(true);
		// The negative button discards the radio choice, so the stored flag stays false; only the
		// positive button saves it.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(config.settings.getBoolean(AppStaticData.IS_POSITION_CITY, false));
		tapItem((ListView) config.findViewById(R.id.config_system), 0);
		((RadioButton) shadowOf(dialog()).getView().findViewById(R.id.radio_city)).setChecked(true);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(config.settings.getBoolean(AppStaticData.IS_POSITION_CITY, false));

		tapItem((ListView) config.findViewById(R.id.config_user), 0);
		// Confirming the account row's dialog starts the login screen. The edit-password and
		// find-password screens receive the settings page's class name as their "from" extra.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("LoginActivity", started(config).replaceAll(".*\\.", ""));
		tapItem((ListView) config.findViewById(R.id.config_user), 1);
		assertEquals(ConfigPage.class.getName(), next(config, EditPwd.class).getIntent().getStringExtra("from"));
		tapItem((ListView) config.findViewById(R.id.config_user), 2);
		assertEquals(ConfigPage.class.getName(), next(config, FindPwd.class).getIntent().getStringExtra("from"));

		// In order, the software rows open the about page, the share dialog, an SMS intent with a
		// prefilled body, and the feedback form.
		tapItem((ListView) config.findViewById(R.id.config_software), 0);
		assertEquals("交通助手  V1.0", ((TextView) next(config, AboutPage.class).findViewById(R.id.text_app_name)).getText().toString());
		tapItem((ListView) config.findViewById(R.id.config_software), 1);
		assertEquals(config.getString(R.string.share), shadowOf(dialog()).getMessage().toString());
		tapItem((ListView) config.findViewById(R.id.config_software), 2);
		Intent sms = shadowOf(config).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("我在用交通助手看实时路况"));
		tapItem((ListView) config.findViewById(R.id.config_software), 3);
		AdviceActivity advice = next(config, AdviceActivity.class);
		// Submitting empty feedback only shows a toast. Typed text goes into a mail intent as its
		// body, with a fixed subject.
		tap(advice, R.id.btn_submit);
		assertEquals("请输入您想要提的建议！", toast());
		type(advice, R.id.edi_advice, "希望增加路线收藏");
		tap(advice, R.id.btn_submit);
		Intent mail = shadowOf(advice).getNextStartedActivity();
		assertEquals("mailto:service@traffic.example", mail.getDataString());
		assertEquals("希望增加路线收藏", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("关于”交通助手V1.0“的建议", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With no product rows stored, the recommend row still starts the SMS intent.
		DataSupport.deleteAll(FindproductlistResp.class);
		ConfigPage bare = launch(ConfigPage.class);
		tapItem((ListView) bare.findViewById(R.id.config_software), 2);
		assertEquals("smsto:", shadowOf(bare).getNextStartedActivity().getDataString());

		// Confirming exit from settings finishes both the settings page and the home page under
		// it.
		tap(config, R.id.exit_btn);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(config.isFinishing() && home.isFinishing());
	}

	@Test
	public void webPagesLoadTheirAddressAndStepBack() {
		HomePage home = loaded(logIn(ACCOUNT, "123456"));
		tap(home, R.id.home_btn8);
		ShowWebPage page = next(home, ShowWebPage.class);
		assertEquals("车管驾管", page.top_title_text.getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:18080/web/cgjg.html", shadowOf(web).getLastLoadedUrl());
		// With two history entries, the first top-left press steps back inside the web view
		// without finishing. With no earlier entry left, the second press finishes the page.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/web/cgjg.html");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/web/next.html");
		page.topLeftClickHandler();
		assertFalse(page.isFinishing());
		page.topLeftClickHandler();
		assertTrue(page.isFinishing());

		tap(home, R.id.home_btn7);
		BmapTop10Activity top = next(home, BmapTop10Activity.class);
		assertEquals("违章top10", top.top_title_text.getText().toString());
		// The top-10 screen's right button opens the violation ranking page. There, a back key
		// with no pushed history finishes the page at once.
		top.topRightClickHandler();
		PeccancyTop10Activity peccancy = next(top, PeccancyTop10Activity.class);
		assertEquals("http://127.0.0.1:18080/web/top10/wztop.html",
				shadowOf((WebView) peccancy.findViewById(R.id.webview)).getLastLoadedUrl());
		peccancy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(peccancy.isFinishing());

		CommonTravelPage travel = launch(CommonTravelPage.class);
		// The common-travel list has a single row, and tapping it raises no toast.
		assertEquals("火车订票\n", texts(travel.findViewById(R.id.common_travel_list)));
		tapItem((ListView) travel.findViewById(R.id.common_travel_list), 0);
		assertEquals(null, toast());
	}
}
