/*
 * Base for search fragments that run Baidu POI searches and show suggestion strings in a drop-down
 * popup under an input field. initPoiSearch creates the PoiSearch and routes each POI result to
 * onPoiCallback, which does nothing here; onDestroy releases the search, so initPoiSearch has to
 * have run first. initPopwindow builds the popup and its list once, and showPopwindow needs that
 * popup to exist. The list and adapter are protected so results can be written into the popup, and
 * ediFocus is the field a picked row is copied into.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SupTrafficeSearchFragment extends BaseFramgent {

	/**
	 * Set to true just before a picked row's text is written into ediFocus.
	 */
	protected boolean fromItem = false;

	protected PoiSearch mPoiSearch;

	protected PopupWindow popupWindow;

	protected EditText ediFocus;
	
	private View view;

	private ListView listview;

	protected List<String> list;

	protected ArrayAdapter<String> adapter;

	public void initPoiSearch() {
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				onPoiCallback(result);
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	public void initPopwindow(int width, int height) {
		// The null check means later calls keep the first width, height, list and adapter.
		if (popupWindow == null) {
			LogUtil.info("width:" + width);
			view = View.inflate(getActivity(), R.layout.pop_show_userlogin,
					null);
			listview = (ListView) view.findViewById(R.id.userlogin_list);

			list = new ArrayList<String>();
			adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.array_adapter, list);

			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					fromItem = true;
					// ediFocus has to be assigned before any row can be picked; the row text comes
					// from list at the clicked position.
					ediFocus.setText(list.get(arg2));
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			popupWindow = new PopupWindow(view, width, height);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.shape_square));
			popupWindow.setOutsideTouchable(true);
		}
	}

	public void showPopwindow(View view) {
		// Needs initPopwindow to have run; an already showing popup is left where it is.
		if (!popupWindow.isShowing())
			popupWindow.showAsDropDown(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
	}

	/**
	 * Default hook that ignores every POI result.
	 */
	public void onPoiCallback(PoiResult result) {

	}
}
