/*
 * Lets the user find public transit routes between a start and an end place in the host activity's
 * city, and lists the routes it finds. Typing in either field runs a keyword POI search in that
 * city, and the place names fill a suggestion popup anchored on the field being edited. The query
 * button clears the list and starts a transit route search. Its listener turns each route line
 * into one row holding a summary and the joined step instructions. An empty start field falls back
 * to the host's current location, and tapping a row opens a detail page with that row's
 * instruction text.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zentalix.rock.gdtraffic.activity.BusSearchActivity;
import com.zentalix.rock.gdtraffic.activity.business.RouteDetailPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusStationFragment extends SupTrafficeSearchFragment{
	private CornerListView lv_station_list;//公交结果列表
	private Button btn_transfer_query;
	private EditText edit_path_start,edit_path_end;//起点,终点
	/**
	 * Backing rows for the result list. Each map carries "name" (the joined step instructions) and
	 * "city" (the distance, duration and city summary). The adapter reads this same list, so it is
	 * cleared or filled in place and then notified.
	 */
	private List<Map<String,Object>>stationListDatas=new ArrayList<Map<String,Object>>();
	private SimpleAdapter stationListAdapter;
	private RoutePlanSearch mSearch;
	private LocationClient mLocationClient;
	private LatLng loc;
	private BusSearchActivity activity;
	private LoadingProgressBar bar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.bus_station_search, container,false);
		lv_station_list=(CornerListView)view.findViewById(R.id.lv_station_list);
		edit_path_start=(EditText)view.findViewById(R.id.edit_path_start);
		edit_path_end=(EditText)view.findViewById(R.id.edit_path_end);
		btn_transfer_query=(Button)view.findViewById(R.id.btn_transfer_query);
		// Maps each row's "name" to the item title and its "city" to the item text.
		stationListAdapter=new SimpleAdapter(getActivity(),stationListDatas,R.layout.a_activity_information_item_r,new String[]{"name","city"}, new int[] {R.id.ItemTitle,R.id.ItemText });
		lv_station_list.setAdapter(stationListAdapter);
		bar=(LoadingProgressBar)view.findViewById(R.id.loadingProgressBar1);
		// The host must be a BusSearchActivity, because it supplies the city and location used by
		// every search here; any other host throws ClassCastException.
		activity=(BusSearchActivity)getActivity();
		// The route searcher is created before initSearchData registers its result listener on it,
		// and it is released in onDestroy.
		mSearch=RoutePlanSearch.newInstance();
		initPoiSearch();
		addInfoListListener();
		initSearchData();
		return view;
	}
	
	public void addInfoListListener() {
		lv_station_list.setAdapter(stationListAdapter);
		//点击路线线路
		lv_station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes stationListDatas directly, which holds because that list backs
				// the adapter. The value passed on is the joined instruction string, not a place
				// name.
				Map<String, Object> saveMap=stationListDatas.get(position);
				Bundle bundle=new Bundle();
				bundle.putString("busInfo", (String)saveMap.get("name"));
				IntentUtil.switchIntent(getActivity(), RouteDetailPage.class,bundle);
			}
		});
		//公交搜索
		btn_transfer_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The end place is required; without it only a tooltip is shown and no search
				// starts.
				if(edit_path_end.getText().toString()!=null&&!edit_path_end.getText().toString().equals("")){
					//传入起点 终点 进行搜索
					bar.setText("正在查询...");
					bar.show();
					// Old routes are cleared before the search, so a search that finds nothing
					// leaves an empty list rather than stale rows.
					stationListDatas.clear();
					stationListAdapter.notifyDataSetChanged();
					PlanNode stNode=null;
					if(edit_path_start.getText().toString()!=null&&!edit_path_start.getText().toString().equals("")){
						stNode = PlanNode.withCityNameAndPlaceName(activity.getCity(), edit_path_start.getText().toString());
					}else{
						// With no start text, the host's current location is used in place of a
						// named start place.
						stNode=PlanNode.withLocation(activity.getLoc());
					}
					PlanNode enNode = PlanNode.withCityNameAndPlaceName(activity.getCity(), edit_path_end.getText().toString());
					LogUtil.info("getCity:"+activity.getCity());
					// The reply arrives asynchronously in onGetTransitRouteResult, which
					// initSearchData registered on mSearch.
					mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city(activity.getCity()).to(enNode));
				}else{
					showToolTipText("请输入终点名称");
				}
			}
		});
	}
	
	private void initSearchData(){
		OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		    public void onGetWalkingRouteResult(WalkingRouteResult result) {}
		    public void onGetTransitRouteResult(TransitRouteResult result) {
		    	// A null result, an error code or an empty set of route lines all show the
		    	// not-found message on the bar.
		    	if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR||result.getRouteLines()==null||result.getRouteLines().size()<=0){
		    		stationListAdapter.notifyDataSetChanged();
		    		bar.dismissPro("抱歉，未找到结果");
		    	}
		    	// For a null result or any error nothing further runs, so the message above stays
		    	// visible.
		    	if(result==null||result.error!=SearchResult.ERRORNO.NO_ERROR) return;
		    	bar.dismiss();//关闭对话框
		    	if(result.error==SearchResult.ERRORNO.NO_ERROR){
					for(TransitRouteLine busRouteInfo : result.getRouteLines()){
                    	HashMap<String, Object> map=new HashMap<String, Object>();
                    	//距离 时间  起点城市
						map.put("city", ("约"+busRouteInfo.getDistance()/1000+"公里，时长约"+busRouteInfo.getDuration()/60+"分钟---"+activity.getCity()));
						//路线组合  信息组合
						StringBuilder str=new StringBuilder();
						List<TransitRouteLine.TransitStep> list=busRouteInfo.getAllStep();
						// Steps are joined with "---" between them and none after the last, so
						// steps A, B and C give "A---B---C"; a route with no steps gets an empty
						// title.
						for(int i=0;i<list.size();i++){
							TransitRouteLine.TransitStep step=list.get(i);
							if(i==list.size()-1){
								str.append(step.getInstructions());
							}else{
								str.append(step.getInstructions()+"---");
							}
						}
						map.put("name", str.toString());
						stationListDatas.add(map);
		            }
			    	// A single refresh runs after every route line has been added.
			    	stationListAdapter.notifyDataSetChanged();
		    	}
		    }
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {}

		};
		mSearch.setOnGetRoutePlanResultListener(listener);
		edit_path_start.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// When the inherited fromItem flag is set, this text change starts no suggestion
				// search and the flag is cleared, so the next edit searches again.
				if (fromItem) {
					fromItem = false;
				} else {
					// ediFocus records which field the suggestions belong to, and onPoiCallback
					// anchors the popup on it.
					ediFocus=edit_path_start;
					initPopwindow(edit_path_start.getWidth(),edit_path_start.getWidth());
					String key = edit_path_start.getText().toString();
					// Empty text starts no POI search, but the popup setup above has already run.
					if (!StringUtil.isEmpty(key)) {
						PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
						poiCitySearchOption.city(activity.getCity());
						poiCitySearchOption.keyword(key);
						mPoiSearch.searchInCity(poiCitySearchOption);
					}
				}
			}
		});
		edit_path_end.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (fromItem) {
					fromItem = false;
				} else {
					// Same flow as the start field's watcher, but results are tied to the end
					// field.
					ediFocus=edit_path_end;
					initPopwindow(edit_path_start.getWidth(),edit_path_start.getWidth());
					String key = edit_path_end.getText().toString();
					if (!StringUtil.isEmpty(key)) {
						PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
						poiCitySearchOption.city(activity.getCity());
						poiCitySearchOption.keyword(key);
						mPoiSearch.searchInCity(poiCitySearchOption);
					}
				}
			}
		});
		
	}
	
	@Override
	public void onPoiCallback(PoiResult poiResult) {
		super.onPoiCallback(poiResult);
		// A null result or a null POI list leaves the previous suggestions untouched and shows no
		// popup. Otherwise the shared suggestion list is replaced by the POI names, in result
		// order.
		if(poiResult!=null&&poiResult.getAllPoi()!=null){
			list.clear();
			for(PoiInfo info:poiResult.getAllPoi()){
				LogUtil.info(info.name);
				list.add(info.name);
			}
			adapter.notifyDataSetChanged();
			showPopwindow(ediFocus);
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the route searcher created in onCreateView.
        mSearch.destroy();
    }
	
}
