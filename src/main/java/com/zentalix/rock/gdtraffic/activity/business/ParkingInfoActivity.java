/*
 * Shows one parking lot as details and on a map. onCreate reads the lot from the intent, fills the
 * text views and wires the call button. It then calls initMap and initListener, which both read
 * resp and so must run after it is set. initMap places a single marker at the lot's latitude and
 * longitude and centres the map there at BMAP_LEVEL. initListener shows a popup with the lot's
 * name when that marker is tapped, and the map view follows the activity's lifecycle through
 * onResume, onPause and onDestroy.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.GetparkinglotResp;

/**
 * 停车场
 *
 */
public class ParkingInfoActivity extends SuperTopTitleActivity {
	public static ParkingInfoActivity context;
	View mPopView = null;
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private GetparkinglotResp resp;
	private Button btn_gasstation_phone;
	private String gasstation_phone;
	private TextView mPopText;
	int iZoom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_gasstations_info_r);
		initConfig("停车场", true, false, "");
		// The caller must put the lot under the key "bunble1"; if the intent has no extras,
		// getExtras() returns null and onCreate stops with an exception.
		resp = (GetparkinglotResp) getIntent().getExtras().getSerializable(
				"bunble1");
		gasstation_phone = resp.getPhone();

		((TextView) findViewById(R.id.text_title)).setText(resp.getName());
		((TextView) findViewById(R.id.text_area)).setText(resp.getArea());
		((TextView) findViewById(R.id.text_address)).setText(resp.getAddress());
		((TextView) findViewById(R.id.text_name)).setText(resp.getName());
		// The pattern matches a literal backslash followed by r. A description holding those two
		// characters, as in "Gate A\rGate B", therefore shows as two lines.
		String description = resp.getDescription().replaceAll("\\\\r", "\r\n");
		((TextView) findViewById(R.id.text_description)).setText(description);
		((TextView) findViewById(R.id.text_phone)).setText(resp.getPhone());

		btn_gasstation_phone = (Button) findViewById(R.id.btn_gasstation_phone);
		if (gasstation_phone == null || "".equals(gasstation_phone)) {
			// The button is hidden but keeps its space in the layout.
			btn_gasstation_phone.setVisibility(View.INVISIBLE);
		}
		btn_gasstation_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call is placed only from the confirm dialog's listener. ACTION_CALL dials at
				// once rather than opening the dialer.
				DialogInterface.OnClickListener listenerCall = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + gasstation_phone);
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
					}
				};
				showConfirmDialog("温馨提示", "是否呼叫加油站电话(" + gasstation_phone
						+ ")?", listenerCall);
			}
		});
		initMap();
		initListener();
	}

	public void initMap() {
		mMapView = (MapView) findViewById(R.id.bmap_view);
		mPopView = getLayoutInflater()
				.inflate(R.layout.a_show_popupview_l, null);
		mMapView.removeViewAt(2);
		mPopText = (TextView) mPopView.findViewById(R.id.pop_name);
		// The popup shows no right-hand button.
		mPopView.findViewById(R.id.ImageButtonRight).setVisibility(View.GONE);
		mBaiduMap = mMapView.getMap();

		// The marker's title is this index as text, "0" for the single marker.
		int index=0;
			BitmapDescriptor bPinRed = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_parking_map);
			LatLng point = null;
			point = new LatLng(resp.getLatitude(), resp.getLongitude());
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bPinRed).title("" + index);
			// A failure to add the marker is ignored, so the map is still centred below.
			try {
				mBaiduMap.addOverlay(option);
			} catch (Exception e) {
			}

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, BMAP_LEVEL);
		mBaiduMap.setMapStatus(u);
	}

	public void initListener() {
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {

						// Hiding first keeps at most one info window on screen when the marker is
						// tapped again.
						mBaiduMap.hideInfoWindow();
						LatLng point = arg0.getPosition();
						// The text is set before fromView so that the snapshot of mPopView carries
						// the lot's name.
						mPopText.setText(resp.getName());
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
								.fromView(mPopView);
						// The window sits at the marker's own position, with no vertical offset
						// and no click listener.
						InfoWindow mInfoWindow = new InfoWindow(
								bitmapDescriptor, point, 0, null);
						mBaiduMap.showInfoWindow(mInfoWindow);
						return false;
					}
				});
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView needs these calls from its host activity; onResume and onPause forward
		// theirs the same way.
		mMapView.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}
}
