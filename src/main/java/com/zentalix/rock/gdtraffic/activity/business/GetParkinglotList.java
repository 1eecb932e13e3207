/*
 * Shows parking lots grouped by area, with the same expand, collapse and search behavior as the
 * gas station list. initChildDatas triggers a DatasServices fetch, and the fetch callback fills
 * pakingList and adds one header row per area to the inherited row list. Expanding a header
 * inserts that area's lots right after it, collapsing removes them, and tapping a lot opens
 * ParkingInfoActivity. Text in the search box swaps the rows for a flat list of name matches, and
 * an empty box reloads the data.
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
import com.zentalix.zb.http.vo.GetparkinglotResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 停车场列表
 */
public class GetParkinglotList extends GroupList {


	/**
	 * Lots from the most recent fetch; it is null until the callback fires, and both search and
	 * the click handler read it.
	 */
	private List pakingList;

	@Override
	public void initChildDatas() {
		super.initConfig("停车场",true,false,"");
		initDatas();
	}

	/**
	 * Each call shows the bar and issues a new request; the list is rebuilt only inside doNext,
	 * and the status value is ignored.
	 */
	public void initDatas(){
		bar.show();
		DatasServices services = new DatasServices(this);
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				bar.dismiss();
				pakingList = datas;
				initGroupList();
			}
		});
		services.initsParkinglot(bar);
	}



	public void initGroupList() {
		// Adds each area once, keeping the order of first appearance; because groupList is never
		// cleared, reloads keep earlier names.
		for (Iterator iterator = pakingList.iterator(); iterator.hasNext();) {
			GetparkinglotResp resp = (GetparkinglotResp) iterator.next();
			if(!groupList.contains(resp.getArea())){
				groupList.add(resp.getArea());
			}
		}

		// Appends a collapsed header for every known area to the row list.
		for (Iterator<String> iterator = groupList.iterator(); iterator.hasNext();) {
			String area = iterator.next();
			GroupAdapterBean bean = new GroupAdapterBean();
			bean.setName(area);
			bean.setGroup(true);
			list.add(bean);
		}

		// A fresh adapter is bound on every rebuild, but it always shares the row list that later
		// edits change in place.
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
						// Removes rows below the header until another header or the end of the
						// list, which are exactly this area's lots.
						while(position+1 < list.size() && !list.get(position+1).isGroup()){
							list.remove(position+1);
						}
						list.get(position).setExpand(false);
						GetParkinglotList.this.adapter.notifyDataSetChanged();
					}else{
						//未展开的分组 插入该区域的子项
						for (Iterator iterator = pakingList.iterator(); iterator.hasNext();) {
							GetparkinglotResp resp  = (GetparkinglotResp) iterator.next();
							// Matching lots go in at position+1 one after another, so they appear
							// below the header in reverse fetch order.
							if(resp.getArea().equals(bean.getName())){
								list.add(position+1, setChildItem(resp));
							}
						}
						list.get(position).setExpand(true);
						GetParkinglotList.this.adapter.notifyDataSetChanged();
					}
				}else{
					Bundle bundle = new Bundle();
					// The lot's response object travels to ParkingInfoActivity under the key
					// "bunble1".
					bundle.putSerializable("bunble1", bean.getResp());
					IntentUtil.switchIntent(GetParkinglotList.this, ParkingInfoActivity.class, bundle);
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
				String name = group_list_edit.getText().toString();
				// Clearing happens on every change; empty text triggers a new fetch, and other
				// text shows only the lots whose names contain it.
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

	/**
	 * Case-sensitive contains test on the lot name; results are child rows without headers.
	 */
	public void search(String name){
		for (Iterator iterator = pakingList.iterator(); iterator.hasNext();) {
			GetparkinglotResp resp = (GetparkinglotResp) iterator.next();
			if(resp.getName().contains(name)){
				list.add(setChildItem(resp));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a lot row with the parking icon and the response attached for navigation.
	 */
	public GroupAdapterBean setChildItem(GetparkinglotResp resp){
		GroupAdapterBean childBean = new GroupAdapterBean();
		childBean.setName(resp.getName());
		childBean.setGroup(false);
		childBean.setLeftImgbg(R.drawable.icon_parking);
		childBean.setResp(resp);
		return childBean;
	}

	@Override
	public void topRightClickHandler() {
		super.topRightClickHandler();
	}


}
