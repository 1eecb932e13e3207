/*
 * Builds a menu list in which each entry is a map holding an order, an image, a title and a
 * ConfigAction. The entries are sorted by order and bound through a SimpleAdapter, and a click
 * runs the action of the entry. The click listener and the adapter share the same list object, so
 * the listener can be attached before initConfigs fills it.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.ConfigAction;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.util.ACTIVITY_CONSTANT;
import com.zentalix.rock.gdtraffic.util.ListViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CommonTravelPage extends SuperTopTitleActivity{

	CornerListView commonTravelList;
	
	
	/**
	 * This list is both the adapter data and the click lookup, so positions in the view match
	 * indexes here.
	 */
	private List<HashMap<String, Object>> commonTravelDatas=new ArrayList<HashMap<String, Object>>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_common_travel_page_r);
		super.initConfig("公交查询", true, false, "");
		commonTravelList=(CornerListView)findViewById(R.id.common_travel_list);
		addProductListListener(commonTravelList,commonTravelDatas);
		initConfigs();
		putProductListItem(commonTravelList,commonTravelDatas);

	}

	public void addProductListListener(ListView listView,
			final List<HashMap<String, Object>> datas) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Because sorting happened in place on this same list, position maps to the entry
				// the user sees.
				ConfigAction action = (ConfigAction) datas.get(position).get(
						"action");
				action.doAction();
			}
		});
	}

	private void putProductListItem(final ListView listView,
			final List<HashMap<String, Object>> datas) {
		// Sorts in place: null maps come first, and "ItemOrder" is parsed as an integer, so "2"
		// sorts before "10". A missing or non-numeric value throws NumberFormatException.
		Collections.sort(datas, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> o1,
					HashMap<String, Object> o2) {
				if (o1 == null)
					return -1;
				if (o2 == null)
					return 1;
				int t1 = Integer.parseInt((String) o1.get("ItemOrder"));
				int t2 = Integer.parseInt((String) o2.get("ItemOrder"));

				if (t1 > t2)
					return 1;
				else if (t1 < t2)
					return -1;
				else
					return 0;
			}
		});
		SimpleAdapter adapter = new SimpleAdapter(this, datas,
				R.layout.a_activity_config_page_item_r, new String[] {
						"ItemImage", "ItemTitle" }, new int[] {
						R.id.ItemImage, R.id.ItemTitle });
		listView.setAdapter(adapter);
		// The list height is set to the total height of its rows, so every row shows without its
		// own scrolling.
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}

	public void initConfigs() {
		// Clearing first keeps entries from being duplicated if initConfigs runs again.
		commonTravelDatas.clear();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemOrder", "2");
		map2.put("ItemImage", R.drawable.icon_parking2);
		map2.put("ItemTitle", "火车订票");
		map2.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				// The action shows a message only when the default-user flag is set; otherwise the
				// click does nothing.
				if (ACTIVITY_CONSTANT.isDefaultUser)
					showToolTipText("体验用户暂时没有开放此功能!");
			}
		});
		commonTravelDatas.add(map2);
	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {
		
		
	}

	@Override
	public void topTitleClickHandler() {
		
		
	}
}
