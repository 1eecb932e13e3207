/*
 * Bus search screen that switches between a station fragment and a line fragment in one container
 * using two tab buttons. The title city starts from app data and is then replaced by a Baidu
 * location fix or by a city chosen in CityList. Fragments can read the shared city and location
 * through getCity and getLoc; loc stays null until the first fix arrives.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.fragment.BusLineFragment;
import com.zentalix.rock.gdtraffic.fragment.BusStationFragment;
import com.zentalix.zb.util.LogUtil;

public class BusSearchActivity extends SuperTopTitleActivity{
	private Button busNumberImg;
	private Button busLineImg;
	private FragmentManager mamager;
	private BusLineFragment busLineFra;
	private BusStationFragment busfra;
	private String city;//得到定位的城市
	private LatLng loc;

	/**
	 * 百度定位客户端
	 */
	private LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	/**
	 * @Description:    
	 * 初始化组件
	 */
	public void initView() {
		setContentView(R.layout.bus_search);
		// The Baidu map SDK is initialized with the application context before either fragment is
		// created.
		SDKInitializer.initialize(getApplicationContext());
		// city is still null on a first onCreate, so the title starts from the city stored in app
		// data.
		if(city==null){
			city=getApp().getAppDatas().getFindproductlistResp().getCity();
		}
		initConfig("公交地铁("+city+")", true,true,"城市");
		busNumberImg = (Button) findViewById(R.id.bus_number_img);
		busLineImg = (Button) findViewById(R.id.bus_line_img);
		mamager = getFragmentManager();
		FragmentTransaction transaction = mamager.beginTransaction();
		// The station fragment is added at startup and is the one visible by default.
		busfra=new BusStationFragment();
		transaction.add(R.id.fra_bus_search, busfra);
		transaction.commit();
		initLocation();
		
	}
	
	/**
	 * @Description:    
	 * 添加组件监听器
	 */
	public void initListener(){
		busNumberImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				busNumberImg.setBackgroundResource(R.drawable.menu2_hover);
				busLineImg.setBackgroundResource(R.drawable.menu2);
				FragmentTransaction transaction = mamager.beginTransaction();
				// Both fragments are hidden first, and any that is still null is skipped, so only
				// the chosen one ends up visible.
				hidFragment(transaction);
				transaction.show(busfra);
				transaction.commit();
				
			}
		});
		busLineImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				busNumberImg.setBackgroundResource(R.drawable.menu2);
				busLineImg.setBackgroundResource(R.drawable.menu2_hover);
				FragmentTransaction transaction = mamager.beginTransaction();
				hidFragment(transaction);
				// The line fragment is created on the first press; adding it also shows it, and
				// later presses only show it again.
				if (busLineFra == null) {
					busLineFra = new BusLineFragment();
					transaction.add(R.id.fra_bus_search, busLineFra);
				} else {
					transaction.show(busLineFra);
				}
				transaction.commit();
				
				
			}
		});
	}
	/**
	 * @Description:    
	 * 隐藏碎片
	 */
	public void hidFragment(FragmentTransaction transaction){
		if (busfra != null) {
			transaction.hide(busfra);
		}
		if (busLineFra != null) {
			transaction.hide(busLineFra);
		}
	}
	
	
	/*
	 * 从城市列表返回时更新所选城市
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//根据返回的消息，处理业务
		if(resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			city=bundle.getString("city");
			resetTitile("公交地铁("+city+")");
		}
	}
	
	/**
	 * @Description:    
	 * 调用百度定位获取位置
	 */
	public void initLocation(){
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		// Requests repeat every 5000 ms until the listener gets a non-null fix and stops the
		// client. A null result only shows a message, so the client keeps retrying.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		BDLocationListener myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();
		
	}
	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				showToolTipText("定位失败！");
			}else {
				// A fix that arrives after the user has picked a city from the list overwrites
				// that choice.
				city=location.getCity();
				resetTitile("公交地铁("+city+")");
				LogUtil.info(location.getStreet());
				loc = new LatLng(location.getLatitude(), location.getLongitude());
				mLocationClient.stop();
			}
		}
	}
	
	
	@Override
	public void topTitleClickHandler() {
		
	}

	public String getCity() {
		return city;
	}
	@Override
	public void topLeftClickHandler() {
		this.finish();
	}

	@Override
	public void topRightClickHandler() {
		Intent intent=new Intent();
		intent.setClass(this, CityList.class);
		// Request code 1 is not checked in onActivityResult; any RESULT_OK reply is treated as a
		// city choice.
		startActivityForResult(intent, 1);
		
	}

	@Override
	protected void onDestroy() {
		// The client is stopped only if it is still running, since the listener may already have
		// stopped it.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	public LatLng getLoc() {
		return loc;
	}
	
	
	
}
