/*
 * Abstract map screen that shows Baidu's traffic layer, the user's location and markers supplied
 * by subclasses. onCreate runs initView, initMap and then the subclass's initDatas; the subclass
 * fills list and sends a message to handler, whose handleMessage draws the markers and attaches
 * the click listeners. Each marker's title must hold its index in list as a decimal string,
 * because a marker click parses it to find the bean whose DoAction runs when the popup is tapped.
 * The located flag gates location: while it is false, fixes are ignored.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.vo.BaiduMapBean;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaiduMapActivity extends SuperTopTitleActivity {
	protected MapView mMapView = null;
	protected BaiduMap mBaiduMap;
	private TextView mPopText;
	private View mPopView;
	protected List<BaiduMapBean> list = new ArrayList<BaiduMapBean>();
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private boolean located = false;
	private Button normalBtn, congestionBtn;
	protected LatLng currentLoc;
	protected Button positinoBtn;// 定位按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initMap();
		initDatas();
	}

	public abstract void initDatas();

	public void initView() {
		// The SDK is initialized before setContentView inflates the MapView in this layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.a_activity_group_map_page_r);
		
		initConfig(getApp().getAppDatas().getCity(), true, true, "");
		setRightBtnBg(R.drawable.btn_list_condition);

		positinoBtn = (Button) findViewById(R.id.position_btn);
		normalBtn = (Button) findViewById(R.id.normal_btn);
		congestionBtn = (Button) findViewById(R.id.congestion_btn);
		normalBtn.setVisibility(View.GONE);
		congestionBtn.setVisibility(View.GONE);
		
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initMapMarker();
			initListener();
		}
	};
	
	public void initMap() {
		// When IS_POSITION_CITY is true, located starts false and the client is not started until
		// the position button is pressed; otherwise locating begins at once.
		located = !settings.getBoolean(AppStaticData.IS_POSITION_CITY, false);
		mMapView = (MapView) findViewById(R.id.bmap_view);
		mMapView.removeViewAt(2);

		// One popup view is inflated and reused; its text is set on each marker click before
		// fromView snapshots it.
		mPopView = getLayoutInflater().inflate(R.layout.a_show_popupview_l, null);
		mPopText = (TextView) mPopView.findViewById(R.id.pop_name);

		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// 添加 缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(45.745004,126.674187), BMAP_LEVEL);

		// 设置 缩放级别
		mBaiduMap.setMapStatus(u);

		// 显示实时路况图层
		mBaiduMap.setTrafficEnabled(true);

		// 设置是否允许定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		if(located){
			mLocationClient.start();
		}
	}

	/*
	 * 加载覆盖物初始化
	 */
	public void initMapMarker() {
		// Overlays are added only when ActivityUtil.isRunning(this) returns true; otherwise
		// nothing is drawn.
		if(ActivityUtil.isRunning(this)){
			LogUtil.info("list.size():" + list.size());
			for (BaiduMapBean bean : list) {
				mBaiduMap.addOverlay(bean.getOptions());
			}
		}
	}

	/*
	 * 添加 地图的监听
	 */
	public void initListener() {
		// 添加图标监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// 每次点击都先隐藏pop窗口
				mBaiduMap.hideInfoWindow();
				LatLng point = arg0.getPosition();
				// Example: the marker for the third bean has title "2" and maps back to
				// list.get(2); a non-numeric title would throw NumberFormatException.
				int position = Integer.parseInt(arg0.getTitle());
				final BaiduMapBean bean = list.get(position);
				mPopText.setText(bean.getName());

				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					// 处理infowindow点击事件
					public void onInfoWindowClick() {
						LogUtil.info("bean.getResp():"+bean.getResp());
						// The bean's own action receives its stored response, so each subclass
						// decides where a popup tap leads.
						bean.getDoAction().doAction(bean.getResp());
					}
				};
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(mPopView);

				// A y offset of 0 anchors the popup at the marker's point with no vertical shift.
				InfoWindow mInfoWindow = new InfoWindow(bitmapDescriptor, point,
						0, listener);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/*
			 * 此方法没有实现
			 */
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			/*
			 * 先隐藏pop窗口
			 */
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});

		positinoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToolTipText("正在定位，请稍后...");
				// Setting located lets the next fix pass MyLocationListener even if located
				// started false.
				located = true;

				// start runs only when the client is idle; requestLocation then asks for a fresh
				// fix.
				if (!mLocationClient.isStarted()) {
					mLocationClient.start();
				}
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location is stopped and the location layer disabled before the MapView itself is
		// destroyed.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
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
		// Pausing stops location updates; the listener also stops the client after each accepted
		// fix.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	public void topTitleClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {//通用右边按钮的显示按钮
	}

	/*
	 * 百度定位监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes, and any fix received while located is false, are dropped.
			if (location == null || !located) {
				return;
			}
			float direction = location.getDirection();

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(direction)// 方向
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng loc = new LatLng(location.getLatitude(),
					location.getLongitude());

			currentLoc = loc;
			// Recenters on the fix at zoom 13 and then stops the client, so each start or button
			// press moves the camera at most once.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					currentLoc, 13);
			mBaiduMap.animateMapStatus(u);
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}
	}
}
