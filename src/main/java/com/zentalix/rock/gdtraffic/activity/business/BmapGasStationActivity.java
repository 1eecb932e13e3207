/*
 * Gas-station map built on BaiduMapActivity. initDatas asks DatasServices to refresh gas stations,
 * and when its handler fires, a worker thread reads every stored GetgasstationResp, turns each
 * into a marker bean in list, then messages handler so the base class draws them on the main
 * thread. Tapping a station's popup opens ShowGasstationInfo with that station record, and the
 * right title button opens GetGasStationList.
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
import com.zentalix.zb.http.vo.GetgasstationResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.util.IntentUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BmapGasStationActivity extends BaiduMapActivity {
	@Override
	public void initDatas() {
		initChildDatas();
	}

	public void initChildDatas() {
		DatasServices services = new DatasServices(this);
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas,int status) {
				// The database read and bean building run off the main thread; the message hands
				// control back to the UI thread for drawing.
				new Thread(new Runnable() {
					@Override
					public void run() {
						initOption();
						Message message = handler.obtainMessage();
						handler.sendMessage(message);
					}
				}).start();
			}
		});
		services.initsGasStation(null);
	}

	public void initOption() {
		List<GetgasstationResp> gaslist = DataSupport.findAll(GetgasstationResp.class);
		BitmapDescriptor bPinRed = BitmapDescriptorFactory.fromResource(R.drawable.icon_pump_map);

		int idx = 0;
		for (GetgasstationResp resp : gaslist) {
			BaiduMapBean bean = new BaiduMapBean();
			bean.setResp(resp);
			bean.setName(resp.getName());
			LatLng point = new LatLng(resp.getLatitude(), resp.getLongitude());
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bPinRed).title(idx + "");
			// 保存Marker的配置和点击后的动作
			try {
				bean.setOptions(option);
				bean.setDoAction(new BaiduMapBean.DoAction(){
					@Override
					public void doAction(Resp vo) {
						Bundle bundle = new Bundle() ;
						// The station record is passed as a Serializable under the key "bunble1".
						bundle.putSerializable("bunble1", vo) ;
						IntentUtil.switchIntent(BmapGasStationActivity.this, ShowGasstationInfo.class, bundle) ;
					}});
				list.add(bean);
			} catch (Exception e) {
			}
			idx++;
		}
	}

	@Override
	public void topRightClickHandler() {
		IntentUtil.switchIntent(this, GetGasStationList.class);
	}
}
