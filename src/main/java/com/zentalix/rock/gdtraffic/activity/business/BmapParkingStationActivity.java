/*
 * Shows parking lots as map markers. When the parking-lot request calls back, a background thread
 * reads every GetparkinglotResp row stored through LitePal, adds one marker bean per row to the
 * inherited list, and then messages the inherited handler. Tapping a marker opens
 * ParkingInfoActivity with that lot, and the top-right button opens GetParkinglotList.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.vo.BaiduMapBean;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.GetparkinglotResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.util.IntentUtil;

import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 停车场 
 * @Description: 停车场
 */
public class BmapParkingStationActivity extends BaiduMapActivity {

	public void initDatas() {
		initChildDatas();
	}
	public void initChildDatas(){
		DatasServices datasServices = new DatasServices(this);
		datasServices.setDoHandler(new DatasServices.DoHandler(){
			// The datas argument is not used; the markers come from the local database as it
			// stands when the thread runs.
			@Override
			public void doNext(List datas, int status) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						initOption();
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}
				});
				thread.start();
			}});
		datasServices.initsParkinglot(null);
	}
	
	public void initOption() {
		// i becomes each marker's title, numbering the rows from 0 in the order findAll returns
		// them.
		int i= 0;
		BitmapDescriptor bPinRed = BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_map);
		List gasList = DataSupport.findAll(GetparkinglotResp.class);
		for (Iterator iterator = gasList.iterator(); iterator.hasNext();) {
			GetparkinglotResp vo = (GetparkinglotResp) iterator.next();
			BaiduMapBean baiduMapBean = new BaiduMapBean();
			baiduMapBean.setResp(vo);
			baiduMapBean.setName(vo.getName());
			LatLng point = new LatLng(vo.getLatitude(), vo.getLongitude());
			OverlayOptions option = null;
			option = new MarkerOptions().position(point).icon(bPinRed).title("" + i);
			try{
				baiduMapBean.setOptions(option);
				baiduMapBean.setDoAction(new BaiduMapBean.DoAction(){
					@Override
					public void doAction(Resp vo) {
						Bundle bunble = new Bundle();
						// The tapped lot is passed as a Serializable under the key "bunble1".
						bunble.putSerializable("bunble1", vo);
						IntentUtil.switchIntent(BmapParkingStationActivity.this, ParkingInfoActivity.class, bunble);
						
					}});
				list.add(baiduMapBean);
			}catch(Exception e){}
			i++;
		}
	}

	@Override
	public void topRightClickHandler() {
		// Opens GetParkinglotList with no extras.
		IntentUtil.switchIntent(this, GetParkinglotList.class);
		
	}
	
	
}
