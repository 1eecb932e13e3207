/*
 * Loads the group list and then the device list, and turns each device that is not hidden into a
 * map marker bean in the inherited list. The two loads are chained through DatasServices callbacks
 * because markers need both: groups of type 0 are collected as free and groups of type 2 as hidden
 * before any device is read. The markers are built on a background thread, and a message is then
 * sent to the inherited handler. Pin colour and tap action depend on the app's account flags: a
 * red pin opens the device player, and a yellow pin starts an order and then rebuilds every
 * marker.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.vo.BaiduMapBean;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BmapGroupActivity extends BaiduMapActivity {

	/**
	 * Raw lists filled from the callbacks: devicelist holds DevicelistResp items and groupList
	 * holds GrouplistResp items, cast when read.
	 */
	private List devicelist;
	private List groupList;
	/**
	 * Group ids of type 0 (free) and type 2 (hidden), filled by initFreeGroup2NotShowGroup and
	 * read by initOptions.
	 */
	private List<String> freeGroup = new ArrayList<String>();
	private List<String> notShowGroup = new ArrayList<String>();

	/**
	 * Fetches the groups first; the device fetch starts only inside this callback, so groupList is
	 * set before the group ids are sorted.
	 */
	public void initDatas() {
		DatasServices datasServices = new DatasServices(this);
		datasServices.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				groupList = datas;
				initDevicelist();
			}
		});
		datasServices.initsGroup();
	}

	public void initDevicelist() {
		DatasServices datasServices = new DatasServices(this);
		datasServices.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				devicelist = datas;
				initFreeGroup2NotShowGroup();
				// Marker building runs off the callback's thread; the message sent afterwards lets
				// the inherited handler act once the list is filled.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						initOptions();
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}
				});
				thread.start();
			}
		});
		datasServices.initDevice(null);
	}

	public void initOptions() {
		// i counts only devices that pass the hidden-group check, because continue skips the
		// increment; it becomes the marker title. Example: devices in groups A (type 0), B (type
		// 2) and C (type 1) give A the title "0", B no marker, and C the title "1".
		int i = 0;
		BitmapDescriptor bPinRed = BitmapDescriptorFactory.fromResource(R.drawable.pi);
		BitmapDescriptor bPinYellow = BitmapDescriptorFactory.fromResource(R.drawable.pin_yellow_gray);

		for (Iterator iterator = devicelist.iterator(); iterator.hasNext();) {
			DevicelistResp vo = (DevicelistResp) iterator.next();
			// A device whose group is type 2 gets no bean and no marker.
			if (notShowGroup.contains(vo.getGroupid())) {
				continue;
			}
			LatLng point = new LatLng(vo.getLatitude(), vo.getLongitude());
			BaiduMapBean baiduMapBean = new BaiduMapBean();
			baiduMapBean.setName(vo.getName());
			baiduMapBean.setResp(vo);
			// Per-group colouring applies when isDefaultUser() is true or isFree() is false.
			// Otherwise every shown device gets the red pin and the player action.
			if (getApp().getAppDatas().isDefaultUser() || !getApp().getAppDatas().isFree()) {
				boolean free = false;
				// Linear search of freeGroup; the first matching id gives a red pin and sets free,
				// so the yellow branch is skipped.
				for (Iterator iterator2 = freeGroup.iterator(); iterator2.hasNext();) {
					String string = (String) iterator2.next();
					if (!vo.getGroupid().equals(string))
						continue;
					OverlayOptions option = null;
					option = new MarkerOptions().position(point).icon(bPinRed).title("" + i);
					try {
						baiduMapBean.setOptions(option);
						baiduMapBean.setDoAction(new BaiduMapBean.DoAction() {
							@Override
							public void doAction(Resp vo) {
								Bundle bunble = new Bundle();
								bunble.putSerializable("bunble1", vo);
								IntentUtil.switchIntent(BmapGroupActivity.this, NewEnadlePtzAndPlayDevice.class, bunble);
							}
						});
						list.add(baiduMapBean);
					} catch (Exception e) {
					}
					free = true;
					break;
				}
				// No free group matched this device, so it gets the yellow pin.
				if (!free) {
					OverlayOptions option = null;
					option = new MarkerOptions().position(point).icon(bPinYellow).title("" + i);
					try {
						baiduMapBean.setOptions(option);
						baiduMapBean.setDoAction(new BaiduMapBean.DoAction() {
							@Override
							public void doAction(Resp vo) {
								// Tapping a yellow pin places an order with the app's stored
								// product list. When the order calls back, the map and list are
								// cleared and the markers are rebuilt from the same devicelist and
								// group sets.
								DatasServices datasServices = new DatasServices(BmapGroupActivity.this);
								datasServices.setDoHandler(new DatasServices.DoHandler() {
									@Override
									public void doNext(List datas, int status) {
										mBaiduMap.clear();
										list.clear();
										Thread thread = new Thread(new Runnable() {
											@Override
											public void run() {
												initOptions();
												Message msg = handler.obtainMessage();
												handler.sendMessage(msg);
											}
										});
										thread.start();
									}
								});
								datasServices.order(Reguser.class, getApp().getAppDatas().getFindproductlistResp());
							}
						});
						list.add(baiduMapBean);
					} catch (Exception e) {
					}
				}
			} else {
				OverlayOptions option = null;
				option = new MarkerOptions().position(point).icon(bPinRed).title("" + i);
				try {
					baiduMapBean.setOptions(option);
					baiduMapBean.setDoAction(new BaiduMapBean.DoAction() {
						@Override
						public void doAction(Resp vo) {
							Bundle bunble = new Bundle();
							bunble.putSerializable("bunble1", vo);
							IntentUtil.switchIntent(BmapGroupActivity.this, NewEnadlePtzAndPlayDevice.class, bunble);
						}
					});
					list.add(baiduMapBean);
				} catch (Exception e) {
				}

			}
			i++;
		}
	}

	/**
	 * Sorts the group ids by type in one pass. Types other than 0 and 2 go into neither list, so
	 * their devices are shown but never count as free.
	 */
	public void initFreeGroup2NotShowGroup() {
		for (Iterator iterator = groupList.iterator(); iterator.hasNext();) {
			GrouplistResp vo = (GrouplistResp) iterator.next();
			if (vo.getType() == 0) {
				freeGroup.add(vo.getGroupid());
			}
			if (vo.getType() == 2) {
				notShowGroup.add(vo.getGroupid());
			}
		}
	}

	@Override
	public void topRightClickHandler() {
		Bundle bunble = new Bundle();
		// Coordinates are added only when currentLoc is set; otherwise DeviceListActivity receives
		// an empty bundle.
		if(currentLoc!=null){
			bunble.putDouble("latitude", currentLoc.latitude);
			bunble.putDouble("longitude", currentLoc.longitude);
		}
		IntentUtil.switchIntent(this, DeviceListActivity.class, bunble);

	}

}
