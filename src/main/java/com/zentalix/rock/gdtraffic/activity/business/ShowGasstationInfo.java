/*
 * Shows the details of one gas station, passed in as a serialized GetgasstationResp under the
 * extra key "bunble1". It fills text views from that object, offers a button that confirms and
 * then calls the station's phone, and places one marker at the station's coordinates on a Baidu
 * map. onCreate reads resp first because initMap and initListener both use it. initMap must run
 * before initListener, because the listener is set on mBaiduMap, which initMap assigns. Tapping
 * the marker shows an info window drawn from mPopView with the station's name. The map view
 * follows the activity through onResume, onPause and onDestroy.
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
import com.zentalix.zb.http.vo.GetgasstationResp;

public class ShowGasstationInfo extends SuperTopTitleActivity {
	public static ShowGasstationInfo context;
	View mPopView = null;
	MapView mMapView = null;
	private TextView mPopText;
	private BaiduMap mBaiduMap;
	private GetgasstationResp resp;
	private Button btn_gasstation_phone;
	private String gasstation_phone;
	int iZoom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_gasstations_info_r);
		super.initConfig("加油站", true, false, "");
		// Every later step reads resp, so the caller must supply extras holding the station under
		// "bunble1". Without extras, getExtras() returns null and onCreate throws.
		resp = (GetgasstationResp) getIntent().getExtras().getSerializable("bunble1");
		gasstation_phone = resp.getPhone();
		((TextView) findViewById(R.id.text_title)).setText(resp.getTitle());
		((TextView) findViewById(R.id.text_area)).setText(resp.getArea());
		((TextView) findViewById(R.id.text_address)).setText(resp
				.getAddress());
		((TextView) findViewById(R.id.text_name)).setText(resp.getName());
		// The regex \\r matches a literal backslash followed by r, not a carriage return. Each
		// such two-character sequence becomes a real CRLF line break, so "A\rB" with a literal
		// backslash displays as "A" and "B" on two lines.
		String description = resp.getDescription().replaceAll("\\\\r", "\r\n");
		((TextView) findViewById(R.id.text_description)).setText(description);
		((TextView) findViewById(R.id.text_phone)).setText(resp.getPhone());
		btn_gasstation_phone = (Button) findViewById(R.id.btn_gasstation_phone);
		// A null or empty number hides the button. INVISIBLE keeps its space in the layout.
		if (gasstation_phone == null || "".equals(gasstation_phone))
			btn_gasstation_phone.setVisibility(View.INVISIBLE);
		btn_gasstation_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call is placed only from the confirm dialog's positive action, not directly
				// on the button click.
				DialogInterface.OnClickListener listenerCall = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For example, the number 12345 becomes the URI "tel:12345". ACTION_CALL
						// dials at once rather than opening the dialer, and Android requires the
						// CALL_PHONE permission for it.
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
		// The popup view is inflated once and reused for every marker tap. Only its pop_name text
		// changes between taps.
		mPopView = getLayoutInflater().inflate(R.layout.a_show_popupview_l, null);
		mMapView.removeViewAt(2);
		mPopText = (TextView) mPopView.findViewById(R.id.pop_name);
		mPopView.findViewById(R.id.ImageButtonRight).setVisibility(View.GONE);
		mBaiduMap = mMapView.getMap();
		int idx = 0;
		//添加需要的覆盖物
		BitmapDescriptor bPinRed = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_pump_map);
		LatLng point = new LatLng(resp.getLatitude(), resp.getLongitude());
		// idx stays 0, so the single marker's title is "0".
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bPinRed).title(idx + "");
		// A failure while adding the marker is swallowed, so the map is still centred on the
		// station below.
		try {
			mBaiduMap.addOverlay(option);
		} catch (Exception e) {
		}
		// The camera centres on the station point at the inherited BMAP_LEVEL zoom.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				point, BMAP_LEVEL);
		mBaiduMap.setMapStatus(u);
	}

	public void initListener() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker arg0) {
				// Any open window is closed first, so at most one info window is shown at a time.
				mBaiduMap.hideInfoWindow();
				LatLng point = arg0.getPosition();
				// The name must be set before fromView, because fromView renders the popup's
				// current content into a bitmap.
				mPopText.setText(resp.getName());
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(mPopView);
				// A y offset of 0 and a null listener give a window at the marker position with no
				// click handling.
				InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, point,
						0, null);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view's native resources are released together with the activity.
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

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

}
