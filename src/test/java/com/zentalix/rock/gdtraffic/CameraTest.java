/*
 * Checks the camera features against the backend: map pins coloured by whether a group is free,
 * ordering, the grouped device list, video playback, favourites and pan-tilt-zoom commands. map()
 * logs in, opens the map from the home page and waits for three pins; openWindow taps a pin and
 * then its info window; playing waits until the video player is prepared. Native graphics mode
 * gives the pin bitmaps real pixels, so colours can be read, and AppRunner lets every sandbox
 * reach the same backend that the PTZ check inspects through BackendServer.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.BackendServer;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.livepoly.player.LivepolyPlayer;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.BmapGroupActivity;
import com.zentalix.rock.gdtraffic.activity.business.DeviceListActivity;
import com.zentalix.rock.gdtraffic.activity.business.MyDeviceActivity;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.CollectButton;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.ndsip.RtspTask;
import com.zentalix.zb.version1.ControlCommand;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * Without native graphics the pin bitmaps would have no drawn pixels to compare.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends AppTest {
	private static final String ACCOUNT = "13800000001";

	private static BmapGroupActivity map(String account, String password) {
		return map(logIn(account, password));
	}

	private static BmapGroupActivity map(HomePage home) {
		tap(home, R.id.home_btn1);
		BmapGroupActivity map = next(home, BmapGroupActivity.class);
		// The three pins are titled "0", "1" and "2", and the tests find them by those titles.
		waitFor("the pins", () -> MapTest.onMap(map, Marker.class).size() == 3);
		return map;
	}

	/** The colour in the middle of a pin. */
	private static int colour(View pin) {
		// The middle pixel is sampled because it lies inside the pin's fill.
		android.graphics.Bitmap icon = ((BitmapDrawable) ((ImageView) pin).getDrawable()).getBitmap();
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}

	private static View pin(Activity map, String title) {
		for (View marker : MapTest.onMap(map, Marker.class)) {
			if (MapTest.markerTitle(marker).equals(title)) {
				return marker;
			}
		}
		throw new AssertionError("no pin " + title);
	}

	private static void openWindow(Activity map, String title) {
		pin(map, title).performClick();
		// Tapping a pin shows one info window, and tapping it acts on that pin's group.
		MapTest.onMap(map, InfoWindow.class).get(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static NewEnadlePtzAndPlayDevice playing(Activity from) {
		NewEnadlePtzAndPlayDevice video = next(from, NewEnadlePtzAndPlayDevice.class);
		waitFor("the video", () -> ((LivepolyPlayer) video.findViewById(R.id.cameraView)).isPrepared());
		return video;
	}

	@Test
	public void freeGroupsGetRedPinsThatPlayAndOthersYellowPinsThatOrder() {
		BmapGroupActivity map = map(ACCOUNT, "123456");
		int red = colour(pin(map, "0"));
		// Groups 0 and 1 are free and get red pins; group 2 is paid and gets yellow.
		assertEquals(Color.rgb(0xe5, 0x39, 0x35), red);
		assertEquals(red, colour(pin(map, "1")));
		assertEquals(Color.rgb(0xfb, 0xc0, 0x2d), colour(pin(map, "2")));
		openWindow(map, "0");
		// The device is passed to the video screen under the extra key "bunble1".
		assertEquals("D1001", ((com.zentalix.zb.http.vo.DevicelistResp) playing(map).getIntent().getSerializableExtra("bunble1")).getDeviceid());

		openWindow(map, "2");
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("是否立即订购"));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("the answer", () -> "订购请求已提交，等待计费确认。".equals(toast()));
		// An order only submitted, not confirmed, rebuilds the pins unchanged; settle(500) gives a
		// late recolouring time to appear before group 2 is checked again and isOrdered is
		// confirmed still false.
		waitFor("the pins again", () -> MapTest.onMap(map, InfoWindow.class).isEmpty() && MapTest.onMap(map, Marker.class).size() == 3);
		settle(500);
		assertEquals(3, MapTest.onMap(map, Marker.class).size());
		assertEquals(Color.rgb(0xfb, 0xc0, 0x2d), colour(pin(map, "2")));
		assertFalse(RockApplication.getInstance().getAppDatas().isOrdered());

		// Once the backend marks the account free, a relaunch logs in by itself and the paid group
		// turns red.
		backend.setFree(ACCOUNT, true);
		BmapGroupActivity free = map(next(launch(WellcomePage.class), HomePage.class));
		assertEquals(red, colour(pin(free, "2")));
	}

	@Test
	public void aTrialUserWhoOrdersIsSentToRegistration() {
		// A trial user who taps a paid group is sent to registration instead of the order dialog.
		BmapGroupActivity map = map("test", "test");
		openWindow(map, "2");
		next(map, Reguser.class);
	}

	@Test
	public void theDeviceListExpandsGroupsAndOpensUsableDevices() {
		BmapGroupActivity map = map(ACCOUNT, "123456");
		map.topRightClickHandler();
		DeviceListActivity list = next(map, DeviceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_group);
		// Both groups start collapsed; tapping row 0 inserts its two devices under it, and row 2
		// is a device that plays.
		waitFor("the groups", () -> rows.getAdapter().getCount() == 2);
		assertEquals("▶ 主城区路口\n▶ 高速公路\n", rows(rows));
		tapItem(rows, 0);
		assertEquals("▼ 主城区路口\n红旗大街桥\n中山路与长江路\n▶ 高速公路\n", rows(rows));
		tapItem(rows, 2);
		playing(list);
		// Row 3 expands the second group, whose first device at row 4 is paid and brings up the
		// order dialog.
		tapItem(rows, 3);
		tapItem(rows, 4);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("是否立即订购"));
	}

	@Test
	public void theVideoPlaysWithTheDevicesCredentialsAndKeepsFavourites() {
		BmapGroupActivity map = map(ACCOUNT, "123456");
		openWindow(map, "0");
		NewEnadlePtzAndPlayDevice video = next(map, NewEnadlePtzAndPlayDevice.class);
		// Sharing before the video is prepared is refused with a toast.
		video.findViewById(R.id.btn_share).performClick();
		assertEquals("请等待视频加载完毕后再分享！", toast());
		LivepolyPlayer player = (LivepolyPlayer) video.findViewById(R.id.cameraView);
		waitFor("the video", player::isPrepared);
		// The player's content description records the stream address and what it was opened with,
		// so the device's credentials and route can be checked.
		assertEquals("rtsp://127.0.0.1:18554/D1001 (cam, udp) via 127.0.0.1:554", player.getContentDescription().toString());
		waitFor("the notice", () -> ((TextView) video.findViewById(R.id.tex_deviceinfo)).getText().toString().startsWith("中山路与长江路路口"));
		waitFor("the ads", () -> ((ViewFlipper) video.findViewById(R.id.fil_advertise)).getChildCount() == 2);

		CollectButton collect = (CollectButton) video.findViewById(R.id.btn_collect);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		assertEquals("已收藏", collect.getText().toString());
		// Collecting stores the device as a local MydevicelistResp row at once.
		assertEquals(1, DataSupport.where("deviceid=?", "D1001").count(MydevicelistResp.class));

		video.findViewById(R.id.btn_share).performClick();
		String shared = shadowOf(dialog()).getMessage().toString();
		assertTrue(shared, shared.startsWith("为您分享中山路与长江路【") && shared.endsWith("[图片]"));

		// Going back stops the player and finishes the screen; close then destroys it, which sends
		// the favourites to the backend.
		video.topLeftClickHandler();
		assertFalse(player.isPrepared());
		assertTrue(video.isFinishing());
		close(video);
		waitFor("the favourites upload", () -> backend.favourites(ACCOUNT).equals(Arrays.asList("D1001")));
	}

	@Test
	public void myDevicesListTheFavouritesAndRefusePaidOnes() {
		HomePage home = logIn(ACCOUNT, "123456");
		tap(home, R.id.home_btn_cylx);
		MyDeviceActivity mine = next(home, MyDeviceActivity.class);
		waitFor("the empty list", () -> screen(mine).contains("还未添加常用路线！"));
		mine.topRightClickHandler();
		// started() gives the class of the screen the button opened without opening it; the regex
		// strips the package part.
		assertEquals("DeviceListActivity", started(mine).replaceAll(".*\\.", ""));

		// Favourites set on the backend fill the list; row 1 is paid and gets a thank-you dialog
		// instead of video.
		backend.setFavourites(ACCOUNT, Arrays.asList("D1001", "D2001"));
		tap(home, R.id.home_btn_cylx);
		MyDeviceActivity list = next(home, MyDeviceActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_group);
		waitFor("the favourites", () -> rows.getAdapter().getCount() == 2);
		tapItem(rows, 1);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("感谢您的关注"));
		tapItem(rows, 0);
		playing(list);

		// With favourites cleared both locally and on the backend, coming back to the screen
		// reloads it, empties the list at once and then shows the empty text.
		DataSupport.deleteAll(MydevicelistResp.class);
		backend.setFavourites(ACCOUNT, Arrays.asList());
		comeBack(list);
		assertEquals(0, rows.getCount());
		waitFor("the emptied list", () -> screen(list).contains("还未添加常用路线！"));
	}

	@Test
	public void theFavouriteToggleRaisesTheFlagAndControlsReachTheCamera() {
		BmapGroupActivity map = map(ACCOUNT, "123456");
		openWindow(map, "1");
		NewEnadlePtzAndPlayDevice video = playing(map);
		CollectButton collect = (CollectButton) video.findViewById(R.id.btn_collect);
		// Two taps add and remove the favourite, so the upload on close is an empty list rather
		// than none.
		collect.performClick();
		collect.performClick();
		assertEquals("收藏", collect.getText().toString());
		assertEquals(0, DataSupport.findAll(MydevicelistResp.class).size());
		close(video);
		waitFor("an empty upload", () -> backend.favourites(ACCOUNT) != null && backend.favourites(ACCOUNT).isEmpty());

		// Both PTZ paths are called directly: one sends an RTSP request line to the camera, the
		// other an HTTP GET built from the address and command.
		HttpServices.getInstance().sendPtzByRtsp(new RtspTask("rtsp://127.0.0.1:18554/D1002", "left"));
		HttpServices.getInstance().sendPtzByHttp(new ControlCommand("http://127.0.0.1:18080/ptz/D1002?", "cmd=up"));
		// The two commands may arrive in either order, so the check waits for at least two and
		// then looks for each by contents.
		waitFor("the commands", () -> BackendServer.start().camera().commands().size() >= 2);
		List<String> commands = BackendServer.start().camera().commands();
		assertTrue(commands.toString(), commands.contains("SET_PARAMETER rtsp://127.0.0.1:18554/D1002 RTSP/1.0 left")
				&& commands.contains("GET /ptz/D1002?cmd=up"));
	}
}
