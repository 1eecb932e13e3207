/*
 * Looks up a bus or subway line by name in two chained searches. The query button sends a POI
 * keyword search limited to the host activity's city. The POI listener takes the uid of the first
 * result typed as a bus or subway line. That uid drives a line search, whose result fills
 * busLineListDatas, the list behind the SimpleAdapter. Both search objects are created in
 * onCreateView and destroyed in onDestroy.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zentalix.rock.gdtraffic.activity.BusSearchActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLineFragment extends BaseFramgent {
	private CornerListView lv_busline_list;
	private EditText edit_line;
	private Button btn_line_query;
	private PoiSearch mSearch;// PoiSearch实例
	private BusLineSearch mBusLineSearch;
	private LoadingProgressBar bar;
	/**
	 * Written by the POI listener just before initBusLineSearch reads it; it always holds the most
	 * recent match.
	 */
	private String busLineId;
	/**
	 * Shared with busLineListAdapter; after any change to this list, notifyDataSetChanged must be
	 * called for the list view to update.
	 */
	private List<Map<String, Object>> busLineListDatas = new ArrayList<Map<String, Object>>();
	private SimpleAdapter busLineListAdapter;
	/**
	 * The host must be a BusSearchActivity, or the cast in onCreateView throws. Its getCity value
	 * scopes both searches.
	 */
	private BusSearchActivity activity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bus_line_search, container, false);
		lv_busline_list = (CornerListView) view
				.findViewById(R.id.lv_busline_list);
		edit_line = (EditText) view.findViewById(R.id.edit_line);
		btn_line_query = (Button) view.findViewById(R.id.btn_line_query);
		bar=(LoadingProgressBar)view.findViewById(R.id.loadingProgressBar1);
		busLineListAdapter = new SimpleAdapter(getActivity(), busLineListDatas,
				R.layout.a_activity_information_item_r, new String[] { "name",
						"city" }, new int[] { R.id.ItemTitle, R.id.ItemText });
		lv_busline_list.setAdapter(busLineListAdapter);
		activity=(BusSearchActivity) getActivity();
		
		// 初始化搜索模块，注册搜索事件监听
		mSearch = PoiSearch.newInstance();
		mBusLineSearch = BusLineSearch.newInstance();
		// The button listener and the POI listener are both registered before the view is
		// returned, so no click can reach mSearch before its listener is set.
		addInfoListListener();
		initSearchData();
		return view;
	}

	public void addInfoListListener() {
		btn_line_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lineNumber = edit_line.getText().toString();
				// Input made only of whitespace is rejected, but non-blank input is sent untrimmed
				// as the keyword.
				if (lineNumber.trim().equals("")) {
					showToolTipText("请输入线路！");
				} else {
					bar.setText("正在查询...");
					bar.show();
					// Old rows are cleared before the search starts, so stale results never sit
					// beside new ones.
					busLineListDatas.clear();
					busLineListAdapter.notifyDataSetChanged();
					mSearch.searchInCity((new PoiCitySearchOption()).city(activity.getCity()).keyword(lineNumber));
				}
			}
		});
	}

	private void initSearchData() {
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				// 获取POI检索結果
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					busLineListDatas.clear();
					bar.dismissPro("抱歉，未找到数据！");
					busLineListAdapter.notifyDataSetChanged();
					return;
				}else{
					bar.dismiss();
				}

				// If no POI is a bus or subway line, the loop ends after the bar is already
				// dismissed, leaving an empty list with no message.
				for (PoiInfo poi : result.getAllPoi()) {
				    // 取第一条公交或地铁线路进行线路检索
					if (poi.type == PoiInfo.POITYPE.BUS_LINE
							|| poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
						busLineId = poi.uid;
						initBusLineSearch();
						return;
					}
				}
			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};

		mSearch.setOnGetPoiSearchResultListener(poiListener);
	}
	
	/**
	 * Each call registers a new listener, which replaces the earlier one, then starts the line
	 * search for the current busLineId.
	 */
	public void initBusLineSearch(){
		OnGetBusLineSearchResultListener listener = new OnGetBusLineSearchResultListener() {
			public void onGetBusLineResult(BusLineResult result) {
				// Rows are the line name, first bus, last bus, a stations header, then one row per
				// station. The city column is always blank. An error ends as the keyword step does.
				busLineListDatas.clear();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					bar.dismissPro("抱歉，未找到数据！");
					busLineListAdapter.notifyDataSetChanged();
					return;
				}
				// The rows are added in this order: map4, map1, map2, map3, then the stations. The
				// numbers in the names do not match that order.
				HashMap<String, Object> map4 = new HashMap<String, Object>();
				map4.put("name", result.getBusLineName());
				map4.put("city", "");
				busLineListDatas.add(map4);
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("name", "首班车：" + DateUtil.getFormatHHmmss(result.getStartTime()));
				map1.put("city", "");
				busLineListDatas.add(map1);
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("name", "末班车：" + DateUtil.getFormatHHmmss(result.getEndTime()));
				map2.put("city", "");
				busLineListDatas.add(map2);
				HashMap<String, Object> map3 = new HashMap<String, Object>();
				map3.put("name", "途经车站：");
				map3.put("city", "");
				busLineListDatas.add(map3);
				// One row per station, in the order getStations returns them.
				for (BusLineResult.BusStation busStation : result.getStations()) {
					 HashMap<String, Object> map = new HashMap<String, Object>();
					 map.put("name", busStation.getTitle());
					 map.put("city", "");
					 busLineListDatas.add(map);
				}
				busLineListAdapter.notifyDataSetChanged();
			}
		};
		mBusLineSearch.setOnGetBusLineSearchResultListener(listener);
		mBusLineSearch.searchBusLine((new BusLineSearchOption().city(activity.getCity())//城市名
				        .uid(busLineId)));//公交路线ID
	}

	@Override
	public void onDestroy() {
		// Releases the two search instances that onCreateView created.
		super.onDestroy();
		mSearch.destroy();
		mBusLineSearch.destroy();
	}
}
