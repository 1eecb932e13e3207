/*
 * Checks the bus screen's route, suggestion, location and line searches against the backend's
 * Harbin and Beijing data. bus() logs in and opens the screen from the home page. search and line
 * fill the fields, tap the query button and wait until the list has rows or the screen shows its
 * no-result text, then return the rows one per line, so an empty string means nothing was found.
 * The city in the title decides where searches run, and it comes from the default, a location fix,
 * or a city picked from the list.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentalix.rock.gdtraffic.activity.BusSearchActivity;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.business.RouteDetailPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;

import org.junit.Test;

public class BusTest extends AppTest {

	/**
	 * Each call logs in from scratch, since openLogin deletes saved users first.
	 */
	private static BusSearchActivity bus() {
		HomePage home = logIn("13800000001", "123456");
		tap(home, R.id.home_btn3);
		BusSearchActivity bus = next(home, BusSearchActivity.class);
		waitFor("the stations tab", () -> bus.findViewById(R.id.edit_path_end) != null);
		return bus;
	}

	private static String search(BusSearchActivity bus, String from, String to) {
		type(bus, R.id.edit_path_start, from);
		type(bus, R.id.edit_path_end, to);
		// Lets work queued by typing run before the query is tapped.
		settle(100);
		tap(bus, R.id.btn_transfer_query);
		ListView routes = (ListView) bus.findViewById(R.id.lv_station_list);
		// Waiting for either rows or the no-result text keeps an empty result from timing out.
		waitFor("the routes", () -> routes.getAdapter().getCount() > 0 || screen(bus).contains("抱歉，未找到结果"));
		return rows(routes);
	}

	private static String line(BusSearchActivity bus, String number) {
		// The lines tab is shown only when its field is absent, so repeated calls stay on it.
		if (bus.findViewById(R.id.edit_line) == null) {
			tap(bus, R.id.bus_line_img);
			waitFor("the lines tab", () -> bus.findViewById(R.id.edit_line) != null);
		}
		type(bus, R.id.edit_line, number);
		tap(bus, R.id.btn_line_query);
		ListView rows = (ListView) bus.findViewById(R.id.lv_busline_list);
		waitFor("the line", () -> rows.getAdapter().getCount() > 0 || screen(bus).contains("抱歉，未找到数据！"));
		return rows(rows);
	}

	@Test
	public void aRouteIsFoundBetweenTwoPlacesAndShownStepByStep() {
		BusSearchActivity bus = bus();
		assertEquals("公交地铁(哈尔滨)", bus.top_title_text.getText().toString());
		type(bus, R.id.edit_path_end, "中央");
		// The suggestion popup may not exist yet when typing returns, so the wait accepts either
		// the popup seen now showing or any popup appearing later.
		PopupWindow popup = shadowOf(RockApplication.getInstance()).getLatestPopupWindow();
		waitFor("the suggestions", () -> popup != null && popup.isShowing() || shadowOf(RockApplication.getInstance()).getLatestPopupWindow() != null);
		ListView suggestions = (ListView) shadowOf(RockApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.userlogin_list);
		waitFor("a suggestion", () -> suggestions.getAdapter().getCount() > 0);
		assertEquals("中央大街\n", rows(suggestions));

		String routes = search(bus, "哈尔滨站", "中央大街");
		assertTrue(routes, routes.startsWith("乘坐1路，经过2站，到达中央大街站\n约2公里，时长约7分钟---哈尔滨"));
		tapItem((ListView) bus.findViewById(R.id.lv_station_list), 0);
		RouteDetailPage detail = next(bus, RouteDetailPage.class);
		assertEquals("乘坐1路，经过2站，到达中央大街站\n", rows((ListView) detail.findViewById(R.id.list_bus_search_detail)));
	}

	@Test
	public void aRouteChangesOnceWhenNoLineJoinsTheEndsAndOtherwiseNothingIsFound() {
		BusSearchActivity bus = bus();
		String routes = search(bus, "会展中心", "中央大街");
		assertTrue(routes, routes.startsWith("乘坐地铁1号线，经过2站，到达哈尔滨站站---乘坐1路，经过2站，到达中央大街站\n"));
		// The airport has no route to the destination even with one change, so the list stays
		// empty.
		assertTrue(search(bus, "太平国际机场", "中央大街").isEmpty());
		assertTrue(screen(bus).contains("抱歉，未找到结果"));
	}

	@Test
	public void withoutAStartTheCurrentLocationIsUsedOnceThereIsAFix() {
		BusSearchActivity bus = bus();
		// With no start and no location fix there is nothing to search from.
		assertTrue(search(bus, "", "中央大街").isEmpty());
		assertTrue(screen(bus).contains("抱歉，未找到结果"));

		// The location property is read when a new bus screen opens, so a fresh one is built;
		// AppTest clears it before each test.
		System.setProperty("baidu.location", "45.7610,126.6305,哈尔滨市,红军街");
		BusSearchActivity located = bus();
		waitFor("the fix", () -> located.getLoc() != null);
		assertEquals("公交地铁(哈尔滨市)", located.top_title_text.getText().toString());
		assertTrue(search(located, "", "中央大街").contains("乘坐1路，经过2站，到达中央大街站"));
	}

	@Test
	public void aLineShowsItsTimesAndStationsInThePickedCity() {
		BusSearchActivity bus = bus();
		assertEquals("1路\n首班车：06:00:00\n末班车：21:30:00\n途经车站：\n哈尔滨站\n索菲亚教堂\n中央大街\n友谊路\n", line(bus, "1路"));
		assertEquals("", line(bus, "99路"));
		assertTrue(screen(bus).contains("抱歉，未找到数据！"));

		bus.topRightClickHandler();
		CityList cities = next(bus, CityList.class);
		// Row 4 is the city the title then shows as Beijing; returnResult hands the pick back
		// because the bus screen asked for a result.
		tapItem((ListView) cities.findViewById(R.id.city_list), 4);
		returnResult(bus, cities);
		assertEquals("公交地铁(北京)", bus.top_title_text.getText().toString());
		assertTrue(line(bus, "1路").contains("天安门\n王府井\n"));
	}
}
