/*
 * Shows gas stations grouped by area in an expandable list that the user can filter by name.
 * initChildDatas starts an asynchronous fetch through DatasServices. Its callback stores the
 * stations in gasList and appends one collapsed header row per distinct area to the shared row
 * list from GroupList. Tapping a header inserts or removes that area's station rows directly below
 * it, and tapping a station opens ShowGasstationInfo. Typing in the search box replaces the rows
 * with a flat list of matching stations, and clearing the box fetches the data again.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.GroupAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.GroupAdapterBean;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.GetgasstationResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 加油站列表
 */
public class GetGasStationList extends GroupList {

	/**
	 * Raw GetgasstationResp items from the latest fetch; it stays null until doNext runs, so
	 * initGroupList, search and the click handler all depend on a completed fetch.
	 */
	private List gasList;

	@Override
	public void initChildDatas() {
		super.initConfig("加油站",true,false,"");
		initDatas();

	}


	/**
	 * Shows the loading bar and starts the fetch; the callback hides the bar, keeps the data and
	 * builds the header rows, and its status argument is not inspected.
	 */
	public void initDatas(){
		bar.show();
		DatasServices services = new DatasServices(this);
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				bar.dismiss();
				gasList = datas;
				initGroupList();
			}
		});
		services.initsGasStation(bar);
	}



	public void initGroupList() {

		// Collects distinct area names in the order they are first seen, so areas A, B, A give [A,
		// B]; groupList is a field, so names from earlier fetches remain in it.
		for (Iterator iterator = gasList.iterator(); iterator.hasNext();) {
			GetgasstationResp resp = (GetgasstationResp) iterator.next();
			if(!groupList.contains(resp.getArea())){
				groupList.add(resp.getArea());
			}
		}

		// Each area becomes a collapsed header row; station rows are added only when the header is
		// expanded.
		for (Iterator<String> iterator = groupList.iterator(); iterator.hasNext();) {
			String area = iterator.next();
			GroupAdapterBean bean = new GroupAdapterBean();
			bean.setName(area);
			bean.setGroup(true);
			list.add(bean);
		}

		// The adapter wraps the same list object that the click and search handlers edit in place,
		// which is why those handlers only need notifyDataSetChanged.
		adapter = new GroupAdapter(this, list);
		listView.setAdapter(adapter);
		// The listeners are set once; a reload after the search text is cleared only rebuilds
		// the list.
		if (listView.getOnItemClickListener() == null) {
			initListListener();
		}
	}

	public void initListListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
				GroupAdapterBean bean = list.get(position);
				if(bean.isGroup()){
					//已展开的分组 收起子项
					if(bean.isExpand()){
						// Child rows always sit directly under their header, so removing rows
						// until the next header or the end of the list removes exactly this area's
						// stations.
						while(position+1 < list.size() && !list.get(position+1).isGroup()){
							list.remove(position+1);
						}
						list.get(position).setExpand(false);
						GetGasStationList.this.adapter.notifyDataSetChanged();
					}else{
						//未展开的分组 插入该区域的子项
						for (Iterator iterator = gasList.iterator(); iterator.hasNext();) {
							GetgasstationResp resp  = (GetgasstationResp) iterator.next();
							// Each match is inserted at position+1, which reverses their order:
							// stations S1 and S2 of one area end up as header, S2, S1.
							if(resp.getArea().equals(bean.getName())){
								list.add(position+1, setChildItem(resp));
							}
						}
						list.get(position).setExpand(true);
						GetGasStationList.this.adapter.notifyDataSetChanged();
					}
				}else{
					// A station row carries the response set by setChildItem, and that response is
					// handed to the detail screen under the key "bunble1".
					Bundle bundle = new Bundle();
					bundle.putSerializable("bunble1", bean.getResp());
					IntentUtil.switchIntent(GetGasStationList.this, ShowGasstationInfo.class, bundle);
				}
			}
		});

		group_list_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit clears the rows first; empty text starts a fresh fetch that rebuilds
				// the headers, and any other text produces header-less search results.
				String name = group_list_edit.getText().toString();
				list.clear();
				if(name.equals("")){
					initDatas();
				}else{
					//根据内容 查询结果
					search(name);
				}
			}
		});
	}

	@Override
	public void topRightClickHandler() {
		super.topRightClickHandler();
	}

	/**
	 * Case-sensitive substring match on the station name; hits are added as child rows, so tapping
	 * one opens its details instead of expanding anything.
	 */
	public void search(String name){
		for (Iterator iterator = gasList.iterator(); iterator.hasNext();) {
			GetgasstationResp resp = (GetgasstationResp) iterator.next();
			if(resp.getName().contains(name)){
				list.add(setChildItem(resp));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a non-group row with the pump icon and attaches the response so that a tap can open
	 * the detail page.
	 */
	public GroupAdapterBean setChildItem(GetgasstationResp resp){
		GroupAdapterBean childBean = new GroupAdapterBean();
		childBean.setName(resp.getName());
		childBean.setGroup(false);
		childBean.setLeftImgbg(R.drawable.icon_pump);
		childBean.setResp(resp);
		return childBean;
	}

}
