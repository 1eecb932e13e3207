/*
 * Lists the steps of one transfer route. The "busInfo" string from the intent is split on "---",
 * and each piece becomes one row of list_bus, drawn with the my_text layout. The back button
 * closes the screen.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * 换乘详情
 * 
 * 
 */
public class RouteDetailPage extends SuperTopTitleActivity {
	
	private ListView list_bus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_route_detail_r);
		super.initConfig("换乘详情", true, false, "");
		initsView();
		String busInfo = getIntent().getExtras().getString("busInfo");
		// For example, "Bus 12---Walk 300 m" gives two rows, and a string with no separator gives
		// one row.
		String[] detail = busInfo.split("---");
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.my_text,detail);
		list_bus.setAdapter(adapter);
	}

	public void initsView() {
		list_bus = (ListView) findViewById(R.id.list_bus_search_detail);
	}

	@Override
	public void topRightClickHandler() {
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}
}
