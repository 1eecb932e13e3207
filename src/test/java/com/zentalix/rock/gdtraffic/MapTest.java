/*
 * Exercises the parking and gas-station screens. It covers finding markers on the map, opening a
 * lot's details through its info window, drawing stored lots when the server cannot be reached,
 * and filtering the grouped gas-station list. Markers and info windows are found as MapView
 * children tagged with the map object they show, so tests click those views as a user would tap
 * the map.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.business.BmapParkingStationActivity;
import com.zentalix.rock.gdtraffic.activity.business.GetGasStationList;
import com.zentalix.rock.gdtraffic.activity.business.GetParkinglotList;
import com.zentalix.rock.gdtraffic.activity.business.ParkingInfoActivity;
import com.zentalix.rock.gdtraffic.activity.business.ShowGasstationInfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GetparkinglotResp;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

public class MapTest extends AppTest {

	/** The views on the map whose tag is of the type: markers or the info window. */
	static List<View> onMap(Activity screen, Class<?> type) {
		// Only direct children of the map view are scanned, and a child with a null tag never
		// matches, since isInstance is false for null.
		MapView map = (MapView) screen.findViewById(R.id.bmap_view);
		List<View> views = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			if (type.isInstance(map.getChildAt(i).getTag())) {
				views.add(map.getChildAt(i));
			}
		}
		return views;
	}

	static String markerTitle(View marker) {
		return ((Marker) marker.getTag()).getTitle();
	}

	private static BmapParkingStationActivity parkingMap() {
		HomePage home = logIn("13800000001", "123456");
		tap(home, R.id.home_btn5);
		BmapParkingStationActivity map = next(home, BmapParkingStationActivity.class);
		// The backend serves three lots, so three markers mean the map has been drawn.
		waitFor("the markers", () -> onMap(map, Marker.class).size() == 3);
		return map;
	}

	@Test
	public void aParkingLotIsFoundOnTheMapAndShownInDetail() {
		BmapParkingStationActivity map = parkingMap();
		// Clicking the second marker opens exactly one info window, and clicking that window opens
		// the lot's detail screen.
		View marker = onMap(map, Marker.class).get(1);
		assertEquals(45.7470, ((Marker) marker.getTag()).getPosition().latitude, 1e-9);
		marker.performClick();
		List<View> windows = onMap(map, InfoWindow.class);
		assertEquals(1, windows.size());
		windows.get(0).performClick();
		ParkingInfoActivity detail = next(map, ParkingInfoActivity.class);
		String shown = screen(detail);
		assertTrue(shown, shown.contains("索菲亚广场停车场\n") && shown.contains("道里区") && shown.contains("透笼街88号")
				&& shown.contains("0451-84600002") && shown.contains("地下停车场"));
		// The detail screen's map carries only that lot's marker, among three children in all.
		assertEquals(1, onMap(detail, Marker.class).size());
		assertEquals(126.6780, ((Marker) onMap(detail, Marker.class).get(0).getTag()).getPosition().longitude, 1e-9);
		assertEquals(3, ((MapView) detail.findViewById(R.id.bmap_view)).getChildCount());

		// The title bar's right button switches to the parking list screen.
		map.topRightClickHandler();
		assertEquals("GetParkinglotList", started(map).replaceAll(".*\\.", ""));
	}

	@Test
	public void theMapReadsTheStoredLotsWhenTheServerFails() {
		parkingMap();
		// The first load stored the three lots. Pointing the mobile URL at port 9 makes the
		// relaunched map draw them from storage instead.
		assertEquals(3, DataSupport.findAll(GetparkinglotResp.class).size());
		GetbaseinfoResp unreachable = new GetbaseinfoResp();
		unreachable.setMobileUrl("http://127.0.0.1:9/mobile");
		RockApplication.getInstance().getAppDatas().setBaseinfo(unreachable);
		BmapParkingStationActivity again = launch(BmapParkingStationActivity.class);
		waitFor("the stored markers", () -> onMap(again, Marker.class).size() == 3);
		assertEquals("2", markerTitle(onMap(again, Marker.class).get(2)));
	}

	@Test
	public void theGasStationListGroupsByAreaAndSearchesByName() {
		logIn("13800000001", "123456");
		GetGasStationList list = launch(GetGasStationList.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_group);
		// The grouped list starts with two collapsed areas, each marked ▶.
		waitFor("the areas", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		assertEquals("▶ 南岗区\n▶ 道里区\n", rows(rows));
		// Tapping an area header expands it (▼) and inserts its stations below it, so position 2
		// is then a station that opens the detail screen. Tapping the header again collapses it.
		tapItem(rows, 1);
		assertEquals("▶ 南岗区\n▼ 道里区\n中石化友谊加油站\n", rows(rows));
		tapItem(rows, 2);
		ShowGasstationInfo detail = next(list, ShowGasstationInfo.class);
		assertTrue(screen(detail).contains("中石化\n") && screen(detail).contains("友谊路20号"));
		tapItem(rows, 1);
		assertEquals("▶ 南岗区\n▶ 道里区\n", rows(rows));

		// Typing filters stations by name and shows the matches as flat rows; text with no match
		// leaves the list empty.
		type(list, R.id.group_list_edit, "红旗");
		assertEquals("中石油红旗加油站\n", rows(rows));
		type(list, R.id.group_list_edit, "不存在");
		assertEquals(0, rows.getAdapter().getCount());
		// Clearing the text brings the area groups back asynchronously, hence the wait.
		type(list, R.id.group_list_edit, "");
		waitFor("the areas again", () -> rows.getAdapter().getCount() == 2);
		type(list, R.id.group_list_edit, "红旗");
		// A second filter-and-clear must also end with both areas collapsed, once pending updates
		// have had time to run.
		type(list, R.id.group_list_edit, "");
		waitFor("the areas once more", () -> rows.getAdapter().getCount() == 2);
		settle(500);
		assertEquals("▶ 南岗区\n▶ 道里区\n", rows(rows));
	}
}
