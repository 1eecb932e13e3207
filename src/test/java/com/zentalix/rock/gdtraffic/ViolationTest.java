/*
 * Tests the vehicle list, the car form, the violation and order screens, and the refusals shown to
 * a trial account, all driven through the AppTest helpers and the backend. cars() flags the
 * account on the backend, logs in, opens the car list from the home page, and waits for it to
 * load. The list always shows four slots, and an empty slot offers to add a car. form() waits
 * until the city's length rules have reached the engine field's hint. pickCity() goes through
 * CityList and hands its result back to the form. Backend changes are made before the screen that
 * reads them is launched or refreshed.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.HaoServiceIllegalInfoActivity;
import com.zentalix.rock.gdtraffic.activity.HaoServiceIllegalListActivity;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.IllegalListActivity;
import com.zentalix.rock.gdtraffic.activity.IllegalQueryPage;
import com.zentalix.rock.gdtraffic.activity.QueryCxyByAccountActivity;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.business.IllegalInfo;
import com.zentalix.rock.gdtraffic.activity.business.ShowIllegalInfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.QueryCxyByAccountAdapterBean;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViolationTest extends AppTest {
	private static final String ACCOUNT = "13800000001";

	private QueryCxyByAccountActivity cars() {
		// The flag is set before login so that the login and the later loads see it.
		backend.setFree(ACCOUNT, true);
		HomePage home = logIn(ACCOUNT, "123456");
		tap(home, R.id.home_btn4);
		return loaded(next(home, QueryCxyByAccountActivity.class));
	}

	private static QueryCxyByAccountActivity loaded(QueryCxyByAccountActivity cars) {
		ListView list = (ListView) cars.findViewById(R.id.list_cxy_account);
		// Four is the fixed slot count, whether the user has one car or more than four.
		waitFor("the cars", () -> list.getAdapter().getCount() == 4);
		return cars;
	}

	private static String row(QueryCxyByAccountActivity cars, int position) {
		ListView list = (ListView) cars.findViewById(R.id.list_cxy_account);
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static IllegalQueryPage form(Activity from) {
		IllegalQueryPage page = next(from, IllegalQueryPage.class);
		// The null check keeps the wait from throwing before the form's views exist. The hint
		// prefix confirms that the city's rules have been applied.
		waitFor("the length rules", () -> page.findViewById(R.id.edit_engine) != null
				&& ((EditText) page.findViewById(R.id.edit_engine)).getHint().toString().startsWith("请输入发动机号"));
		return page;
	}

	private static String hint(Activity page, int id) {
		return ((EditText) page.findViewById(id)).getHint().toString();
	}

	private static void pickCity(IllegalQueryPage page, int position) {
		tap(page, R.id.short_city);
		CityList cities = next(page, CityList.class);
		tapItem((ListView) cities.findViewById(R.id.city_list), position);
		returnResult(page, cities);
	}

	@Test
	public void aCarIsAddedToTheListOfTheUsersCars() {
		QueryCxyByAccountActivity cars = cars();
		assertTrue(row(cars, 0).contains("车牌号：黑A12345"));
		assertTrue(row(cars, 1).contains("添加车辆"));
		tapItem((ListView) cars.findViewById(R.id.list_cxy_account), 1);
		IllegalQueryPage page = form(cars);
		assertEquals("请输入发动机号的后6位", hint(page, R.id.edit_engine));
		assertEquals("请输入完整的车架号", hint(page, R.id.edit_carCode));
		type(page, R.id.edit_carnumber, "B7788");
		type(page, R.id.edit_engine, "654321");
		type(page, R.id.edit_carCode, "LVIN0000001");
		tap(page, R.id.search_illegal);
		// The form finishes once the car is saved, and returnResult hands its result back to the
		// list, which then reloads.
		waitFor("the car to be added", page::isFinishing);
		returnResult(cars, page);
		// The new plate shows as the city prefix followed by the typed part, "B7788". It lands in
		// slot 1, right after the existing car.
		waitFor("the new list", () -> ((ListView) cars.findViewById(R.id.list_cxy_account)).getAdapter().getCount() == 4
				&& row(cars, 1).contains("黑AB7788"));
		assertTrue(row(cars, 1).contains("发动机号：654321"));
	}

	@Test
	public void theFormChecksPlateAndNumbersByTheCityOfThePrefix() {
		QueryCxyByAccountActivity cars = cars();
		tapItem((ListView) cars.findViewById(R.id.list_cxy_account), 1);
		IllegalQueryPage page = form(cars);
		// Each row gives plate, engine number, frame number and the toast expected. Every step
		// fills in one more field, so each check passes the ones before it: an empty plate, a
		// 3-character plate, no engine number, 3 of the 6 engine digits, and then no frame number.
		String[][] checks = { { "", "", "", "请输入车牌号！" }, { "123", "", "", "请输入正确的车牌号！" }, { "12345", "", "", "请输入发动机号！" },
				{ "12345", "123", "", "请输入发动机号的后6位!" }, { "12345", "123456", "", "请输入车架号！" } };
		for (String[] c : checks) {
			type(page, R.id.edit_carnumber, c[0]);
			type(page, R.id.edit_engine, c[1]);
			type(page, R.id.edit_carCode, c[2]);
			tap(page, R.id.search_illegal);
			assertEquals(c[3], toast());
		}
		// Picking city 1 changes the prefix and clears the typed plate, and that city's rules then
		// need no frame number. City 6 is refused with a toast and the prefix stays as it was.
		pickCity(page, 1);
		assertEquals("黑E", ((Button) page.findViewById(R.id.short_city)).getText().toString());
		assertEquals("", ((EditText) page.findViewById(R.id.edit_carnumber)).getText().toString());
		waitFor("Daqing's rules", () -> hint(page, R.id.edit_carCode).equals("无需输入车架号"));
		pickCity(page, 6);
		assertEquals("对不起，广州暂不支持违章查询！", toast());
		assertEquals("黑E", ((Button) page.findViewById(R.id.short_city)).getText().toString());
	}

	@Test
	public void aCarIsEditedAndRemovedAndTheListKeepsFourSlots() {
		QueryCxyByAccountActivity cars = cars();
		ListView list = (ListView) cars.findViewById(R.id.list_cxy_account);
		// The edit button is clicked inside a freshly built row view, which still carries the
		// click listener the adapter sets.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_edi).performClick();
		IllegalQueryPage page = form(cars);
		// In edit mode the button shows the update label, and the plate field holds only the part
		// after the prefix.
		assertEquals("更    新", ((Button) page.findViewById(R.id.search_illegal)).getText().toString());
		assertEquals("12345", ((EditText) page.findViewById(R.id.edit_carnumber)).getText().toString());
		type(page, R.id.edit_engine, "777777");
		tap(page, R.id.search_illegal);
		waitFor("the update", page::isFinishing);
		// The backend row is updated in place: there is still one car, and its engine number has
		// changed.
		assertEquals("777777", backend.rows("car").get(0).get("cardrivenumber"));
		assertEquals(1, backend.rows("car").size());
		GetbaseinfoResp server = RockApplication.getInstance().getAppDatas().getBaseinfo();
		String address = server.getMobileUrl();
		// The app's mobile URL is pointed at another address so that the refresh after
		// returnResult fails. It is restored afterwards so that the next launch can load.
		server.setMobileUrl("http://127.0.0.1:9/mobile");
		returnResult(cars, page);
		waitFor("the failed refresh", () -> screen(cars).contains("获取数据失败，请确认网络是否连接！"));
		server.setMobileUrl(address);

		ListView rows = (ListView) loaded(launch(QueryCxyByAccountActivity.class)).findViewById(R.id.list_cxy_account);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_del).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// After the delete, slot 0 holds a no-data bean and the backend holds no cars.
		waitFor("the removal", () -> ((QueryCxyByAccountAdapterBean) rows.getAdapter().getItem(0)).isNodata());
		assertEquals(0, backend.rows("car").size());

		// The backend holds five cars, but the list shows the first four in order, which keeps it
		// at four slots.
		List<Map<String, String>> five = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			five.add(row("account", ACCOUNT, "carnumber", "黑A1000" + i, "carcode", "", "cardrivenumber", "E", "cityid", "2301_23", "primarykey", "P" + i));
		}
		backend.setRows("car", five);
		QueryCxyByAccountActivity full = loaded(launch(QueryCxyByAccountActivity.class));
		for (int i = 0; i < 4; i++) {
			assertTrue(row(full, i).contains("黑A1000" + i));
		}
	}

	@Test
	public void aCarsViolationsAreListedWithTheirDetails() {
		QueryCxyByAccountActivity cars = cars();
		// Tapping a car's row opens its violation list, and the first violation's details are then
		// checked field by field.
		tapItem((ListView) cars.findViewById(R.id.list_cxy_account), 0);
		HaoServiceIllegalListActivity list = next(cars, HaoServiceIllegalListActivity.class);
		ListView violations = (ListView) list.findViewById(R.id.mainListView);
		waitFor("the violations", () -> violations.getAdapter() != null && violations.getAdapter().getCount() == 2);
		tapItem(violations, 0);
		HaoServiceIllegalInfoActivity info = next(list, HaoServiceIllegalInfoActivity.class);
		assertEquals("中山路与长江路交口", ((TextView) info.findViewById(R.id.text_area)).getText().toString());
		assertEquals("违反交通信号灯", ((TextView) info.findViewById(R.id.text_act)).getText().toString());
		assertEquals("6", ((TextView) info.findViewById(R.id.text_fen)).getText().toString());
		assertEquals("未处理", ((TextView) info.findViewById(R.id.text_handled)).getText().toString());
	}

	@Test
	public void anOrderForAViolationStaysUnpaidUntilThePaymentServiceConfirmsIt() {
		QueryCxyByAccountActivity cars = cars();
		Bundle car = new Bundle();
		// The car's response object from row 0 is passed in the extras under the key "bunble1".
		car.putSerializable("bunble1", ((QueryCxyByAccountAdapterBean) ((ListView) cars.findViewById(R.id.list_cxy_account))
				.getAdapter().getItem(0)).getResp());
		IllegalListActivity orders = launch(IllegalListActivity.class, car);
		ListView violations = (ListView) orders.findViewById(R.id.illegalinfo);
		waitFor("the violations", () -> violations.getAdapter().getCount() == 2);
		tapItem(violations, 0);
		IllegalInfo violation = next(orders, IllegalInfo.class);
		assertTrue(texts(violation.findViewById(R.id.detail_illegal)).contains("违反交通信号灯"));
		// Ordering opens the payment page with both order ids in its URL, and the backend records
		// the order with status "1". A second order for the same violation is refused with a
		// toast.
		tap(violation, R.id.btn_order);
		ShowWebPage pay = next(violation, ShowWebPage.class);
		assertEquals("在线支付", pay.top_title_text.getText().toString());
		assertTrue(pay.getIntent().getStringExtra("SHOW_URL").startsWith("http://127.0.0.1:18080/pay?from=MOBILE&account=" + ACCOUNT
				+ "&netviom_orderId=NVM1001&cxy_orderId=CXY1001&type=100&code="));
		assertEquals("1", backend.orders().get("CXY1001"));
		tap(violation, R.id.btn_order);
		waitFor("the refusal", () -> "不符合办理规则，不允许下单".equals(toast()));

		orders.findViewById(R.id.btn_order_info).performClick();
		// Pending fragment transactions run now so that the order tab's views exist before they
		// are looked up.
		orders.getFragmentManager().executePendingTransactions();
		((RadioButton) orders.findViewById(R.id.ordered)).setChecked(true);
		waitFor("no handled order", () -> screen(orders).contains("未获取到数据！"));
		settle(300);
		assertEquals(0, orderList(orders).getAdapter().getCount());
		((RadioButton) orders.findViewById(R.id.waitOrder)).setChecked(true);
		waitFor("the pending order", () -> orderList(orders).getAdapter().getCount() == 1);
		tapItem(orderList(orders), 0);
		IllegalInfo order = next(orders, IllegalInfo.class);
		assertEquals("CXY1001", ((TextView) order.findViewById(R.id.orderNumber)).getText().toString());
		tap(order, R.id.btn_order);
		// Paying a pending order from the order list opens a payment URL that carries only that
		// order's id.
		assertEquals("http://127.0.0.1:18080/pay?cxy_orderId=CXY1001", next(order, ShowWebPage.class).getIntent().getStringExtra("SHOW_URL"));

		((RadioButton) orders.findViewById(R.id.ordered)).setChecked(true);
		waitFor("no handled order", () -> screen(orders).contains("未获取到数据！"));
		// The order is marked paid while the handled tab is showing. The tabs are then switched
		// away and back so the lists query again, and the handled tab now holds one order.
		backend.markOrderPaid("CXY1001");
		((RadioButton) orders.findViewById(R.id.allOrder)).setChecked(true);
		waitFor("all orders", () -> orderList(orders).getAdapter().getCount() == 1);
		((RadioButton) orders.findViewById(R.id.ordered)).setChecked(true);
		waitFor("the paid order", () -> orderList(orders).getAdapter().getCount() == 1);

		// After the activity is recreated, the tab container still has two children, and tapping
		// the info button leaves only one of them shown.
		IllegalListActivity turned = recreate(orders);
		ViewGroup tabs = (ViewGroup) turned.findViewById(R.id.fra_illegal_list);
		assertEquals(2, tabs.getChildCount());
		tap(turned, R.id.btn_illegal_info);
		assertEquals(1, shownChildren(tabs));
	}

	private static ListView orderList(IllegalListActivity orders) {
		android.view.View radio = orders.findViewById(R.id.orderType);
		// The list is looked up from the radio group's parent, so it finds the order tab's list
		// and not the violation list, which uses the same id.
		return (ListView) ((android.view.View) radio.getParent()).findViewById(R.id.illegalinfo);
	}

	@Test
	public void trialUsersNeitherViewNorPay() {
		logIn("test", "test");
		QueryCxyByAccountActivity cars = loaded(launch(QueryCxyByAccountActivity.class));
		tapItem((ListView) cars.findViewById(R.id.list_cxy_account), 0);
		assertEquals("体验用户暂不能查看违章！", toast());

		Bundle extras = new Bundle();
		extras.putString("type", "checkIllegal");
		// Empty response objects fill the extras, and the test checks only the refusal toast.
		extras.putSerializable("bunble1", new com.zentalix.zb.http.vo.QueryCxyByAccountResp());
		extras.putSerializable("resp", new com.zentalix.zb.http.vo.IllegalinfoResp());
		IllegalInfo info = launch(IllegalInfo.class, extras);
		tap(info, R.id.btn_order);
		assertEquals("体验用户暂不支持支付功能，请先注册！", toast());
	}

	@Test
	public void aRecordOpenedByIntentIsShown() {
		Bundle extras = new Bundle();
		// "key" is 1, and the assertions find the index-1 values, for example "location1", with
		// status 1 showing the handled text.
		extras.putInt("key", 1);
		extras.putString("from", "test");
		for (String key : new String[] { "location", "time", "reason", "code", "archive", "telephone", "excutelocation", "category" }) {
			extras.putStringArray(key, new String[] { "", key + "1" });
		}
		for (String key : new String[] { "fine", "status", "degree", "latefine" }) {
			extras.putIntArray(key, new int[] { 0, 1 });
		}
		// This overwrites the "telephone" array set in the loop, so an empty number is shown with
		// its fallback text.
		extras.putStringArray("telephone", new String[] { "", "" });
		ShowIllegalInfo info = launch(ShowIllegalInfo.class, extras);
		String shown = rows((ListView) info.findViewById(R.id.infos_illegal_list));
		assertTrue(shown, shown.contains("违章地点:\nlocation1") && shown.contains("违章是否已经处理:\n以处理") && shown.contains("联系电话:\n无"));
	}
}
