/*
 * Shows the user's device groups as an expandable list, with a name search over all devices. Three
 * requests run in sequence on one shared DatasServices object: groups, then the user's own
 * devices, then every device. Each request's handler installs the next handler and starts the next
 * request. This order matters because setDoHandler replaces the single callback. The last callback
 * fills the free-group set and the group rows, and row taps expand groups, open a usable device,
 * or start an order for an unusable one.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.GroupAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.GroupAdapterBean;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class DeviceListActivity extends GroupList {

	/**
	 * Every device returned by initDevice; it is used both to expand groups and to search by name.
	 */
	private List deviceList;
	private DatasServices services;
	/**
	 * Group responses from initsGroup, kept so that initFreeGroup and initGroupList can read them
	 * after the device request finishes.
	 */
	private List groupList;

	@Override
	public void initChildDatas() {

		super.initConfig("设备列表", true, false, "");
		adapter = new GroupAdapter(this, list);
		listView.setAdapter(adapter);
		initDatas();
		this.initListListener();
	}

	/**
	 * Shows the progress bar and starts the request chain; the bar is dismissed in initDevice's
	 * callback.
	 */
	public void initDatas() {

		bar.show();
		services = new DatasServices(this);
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {

				groupList = datas;
				initMyDevice();
			}
		});
		services.initsGroup();
	}

	public void initMyDevice() {
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {

				initMydeviceList(datas);
				initDevice();
			}
		});
		services.initMyDevice();
	}

	/**
	 * Records the IDs of the user's own devices in the adapter; setChildItem later marks devices
	 * with these IDs as collected.
	 */
	public void initMydeviceList(List list) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			MydevicelistResp resp = (MydevicelistResp) iterator.next();
			adapter.getIpcams().add(resp.getDeviceid());
		}
	}

	public void initGroupList() {

		Iterator iterator = groupList.iterator();
		while (iterator.hasNext()) {
			GrouplistResp resp = (GrouplistResp) iterator.next();
			// Groups of type 2 never get a row; type 0 rows are usable, and any other type gets a
			// row that is not usable.
			if (resp.getType() == 2)
				continue;
			GroupAdapterBean bean = new GroupAdapterBean();
			LogUtil.info("getType:" + resp.getType());
			if (resp.getType() == 0) {
				bean.setUseable(true);
			} else {
				bean.setUseable(false);
			}
			bean.setName(resp.getName());
			bean.setGroup(true);
			bean.setGroupid(resp.getGroupid());
			list.add(bean);
		}
		adapter.notifyDataSetChanged();
	}

	public void initListListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				GroupAdapterBean bean = list.get(position);
				LogUtil.info("isUseable:" + bean.isUseable());
				if (bean.isGroup()) {
					if (bean.isExpand()) {
						// Collapsing removes every non-group row directly below the tapped group,
						// stopping at the next group row or at the end of the list.
						while (position + 1 < list.size()
								&& !list.get(position + 1).isGroup()) {
							list.remove(position + 1);
						}
						list.get(position).setExpand(false);
						adapter.notifyDataSetChanged();
					} else {
						Iterator iterator = deviceList.iterator();
						while (iterator.hasNext()) {
							DevicelistResp resp = (DevicelistResp) iterator
									.next();
							if (resp.getGroupid().equals(bean.getGroupid())) {
								// Each match is inserted at position + 1, so the children end up
								// in the reverse of their deviceList order; with devices A, B, C
								// in the group, the rows read C, B, A.
								list.add(position + 1, setChildItem(resp,
										bean.isUseable()));
							}
						}
						list.get(position).setExpand(true);
						adapter.notifyDataSetChanged();
					}
				} else {
					if (bean.isUseable()) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("bunble1", bean.getResp());
						IntentUtil.switchIntent(DeviceListActivity.this,
								NewEnadlePtzAndPlayDevice.class, bundle);
					} else {
						// The order callback clears the list and rebuilds only the collapsed group
						// rows.
						services.setDoHandler(new DatasServices.DoHandler() {

							@Override
							public void doNext(List datas, int status) {

								list.clear();
								initGroupList();
							}
						});
						services.order(Reguser.class, getApp().getAppDatas()
								.getFindproductlistResp());
					}
				}
			}
		});

		group_list_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change clears the list; empty text restores the group rows, and other text
				// shows a flat list of matching devices with no group rows.
				String name = group_list_edit.getText().toString();
				list.clear();
				if (name.equals("")) {
					initGroupList();
				} else {
					search(name);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The collect flag is reset after addCollectDevice runs, so the work happens once per time
		// the flag is set.
		if (getApp().getAppDatas().isCollect()) {
			addCollectDevice();
			getApp().getAppDatas().setCollect(false);
		}
	}

	public void initDevice() {

		services.setDoHandler(new DatasServices.DoHandler() {

			@Override
			public void doNext(List datas, int status) {

				LogUtil.info("do handler");
				// The bar is dismissed before the list is built; initFreeGroup must run before
				// initGroupList so that the free-group set is ready for searches.
				bar.dismiss();
				deviceList = datas;
				initFreeGroup();
				initGroupList();
			}
		});
		services.initDevice(bar);
	}

	/**
	 * Only groups of type 0 are added to freeGroup; search uses this set to decide whether a
	 * matching device is usable.
	 */
	public void initFreeGroup() {

		Iterator iterator = groupList.iterator();
		while (iterator.hasNext()) {
			GrouplistResp resp = (GrouplistResp) iterator.next();
			if (resp.getType() == 0) {
				freeGroup.add(resp.getGroupid());
			}
		}
	}

	public GroupAdapterBean setChildItem(DevicelistResp resp,
			boolean isUserable) {
		GroupAdapterBean childBean = new GroupAdapterBean();
		if (adapter.getIpcams().contains(resp.getDeviceid())) {
			childBean.setCollect(true);
		} else {
			childBean.setCollect(false);
		}
		childBean.setName(resp.getName());
		childBean.setGroup(false);
		childBean.setLeftImgbg(R.drawable.icon_camera);
		childBean.setResp(resp);
		childBean.setLeftImgbg(0);
		childBean.setDeviceid(resp.getDeviceid());
		// When the app data reports a free account, every device row is usable whatever its group
		// says.
		if (getApp().getAppDatas().isFree()) {
			childBean.setUseable(true);
		} else {
			childBean.setUseable(isUserable);
		}
		return childBean;
	}

	public void search(String name) {
		Iterator iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			DevicelistResp resp = (DevicelistResp) iterator.next();
			// The match is case-sensitive and looks for the text anywhere in the name, for example
			// "cam" matches "Gate cam 2" but not "Cam 1".
			if (resp.getName().contains(name)) {
				if (freeGroup.contains(resp.getGroupid())) {
					list.add(setChildItem(resp, true));
				} else {
					list.add(setChildItem(resp, false));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
