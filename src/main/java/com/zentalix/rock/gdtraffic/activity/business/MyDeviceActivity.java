/*
 * Shows the user's saved ("common route") devices as a list and opens the live video screen for a
 * tapped one. One DatasServices instance is reused in a chain: the group list is fetched first,
 * and its callback starts the saved-device fetch, whose callback fills the adapter. The group list
 * must arrive before the devices are mapped, because each device's usability is decided against
 * it. onResume repeats only the device step once groups are known. onStop pushes pending collect
 * changes through the shared app data flag.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.GroupAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.GroupAdapterBean;
import com.zentalix.rock.gdtraffic.vo.VoUtil;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyDeviceActivity extends SuperTopTitleActivity {
	/**
	 * Raw saved-device responses from the last fetch; replaced on each reload and read only by
	 * initView.
	 */
	private List	listdatas;
	/**
	 * Group list from the first fetch; stays null until that callback runs, which onResume uses to
	 * tell whether a reload is possible.
	 */
	private List	groupList;

	private ListView	listview;
	private GroupAdapter	adapter;
	/**
	 * Backing list shared by reference with the adapter, so changes here need notifyDataSetChanged
	 * to show.
	 */
	private List<GroupAdapterBean>	list	= new ArrayList<GroupAdapterBean>();
	private DatasServices	services;
	private LoadingProgressBar	bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_device);
		this.initConfig("常用路线", true, true, "添加");
		
		listview = (ListView) this.findViewById(R.id.list_group);
		
		bar = (LoadingProgressBar) this.findViewById(R.id.loadingProgressBar1);

		adapter = new GroupAdapter(this, list);

		listview.setAdapter(adapter);

		bar.show();
		
	services=new DatasServices(this);
		// This handler runs only for the group request; initDatas replaces it before the device
		// request is sent.
		services.setDoHandler(new DatasServices.DoHandler() {
			
			@Override
			public void doNext(List datas, int status) {
				groupList=datas;
				initDatas();
				
			}
		});
		services.initsGroup();
		
		this.initListener();
	}

	public void initDatas() {
		// Replacing the handler before initMyDevice means the device response goes to initView,
		// not back into the group handler.
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				listdatas =datas;

				initView();
			}
		});

		services.initMyDevice(); // 获取常用设备列表.
	}

	public void initView() {
		// An empty result keeps the list empty and turns the loading bar into a "no routes yet"
		// message.
		if (listdatas.size() > 0) {
			bar.dismiss();
			Iterator iterator = listdatas.iterator();
			while (iterator.hasNext()) {
				MydevicelistResp resp = (MydevicelistResp) iterator.next();
				GroupAdapterBean bean = new GroupAdapterBean();
				bean.setCollect(true);
				LogUtil.info("getName:"+resp.getName());
				bean.setName(resp.getName());
				bean.setDeviceid(resp.getDeviceid());
				// A device is usable only when isFree accepts its group id against the group list
				// loaded first.
				if(getApp().getAppDatas().isFree(this.groupList, resp.getGroupid())){
					bean.setUseable(true);
				}else{
					bean.setUseable(false);
				}
				// The adapter bean keeps the response converted to a DevicelistResp, which the
				// click handler casts it back to.
				bean.setResp(VoUtil.mydevicelistResp2DevicelistResp(resp));
				list.add(bean);
			}
			adapter.notifyDataSetChanged();
		}else{
			bar.dismissPro("还未添加常用路线！");
		}

	}

	public void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				GroupAdapterBean bean=list.get(arg2);
				DevicelistResp resp=(DevicelistResp) bean.getResp();
				// An unusable device shows a registration notice instead of opening the player.
				if (!bean.isUseable()) {
					new AlertDialog.Builder(MyDeviceActivity.this).setTitle("温馨提示")
							.setMessage("感谢您的关注，请使用中国移动黑龙江区域手机号码注册，免费使用此业务！")
							.setPositiveButton("确定", null).show();
				} else {
					Bundle bundle = new Bundle();
					// The key "bunble1" must match what NewEnadlePtzAndPlayDevice reads from its
					// extras.
					bundle.putSerializable("bunble1", resp);
					IntentUtil.switchIntent(MyDeviceActivity.this,
							NewEnadlePtzAndPlayDevice.class, bundle);
				}
			}
		});
	}

	@Override
	public void topTitleClickHandler() {
		this.finish();
	}

	@Override
	public void topRightClickHandler() {
		IntentUtil.switchIntent(this, DeviceListActivity.class);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player screen sets this flag after saving or removing a device; it is cleared here
		// once handled so the next stop skips it.
		if (getApp().getAppDatas().isCollect()) {
			addCollectDevice();
			getApp().getAppDatas().setCollect(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume groupList is still null, so the load is left to the onCreate chain;
		// later resumes clear the old rows first so the reload does not duplicate them.
		if(groupList!=null&&groupList.size()>0){
			list.clear();
			adapter.notifyDataSetChanged();
			initDatas();
		}
	}
}
