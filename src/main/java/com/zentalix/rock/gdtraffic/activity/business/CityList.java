/*
 * Lists the names from the citys string array and ends the screen on the first tap, handing the
 * chosen name back to the calling screen in the result intent.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * 选择城市: a tapped city goes back under "city" with RESULT_OK; leaving otherwise returns nothing.
 */
public class CityList extends SuperTopTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		initConfig("选择城市", true, false, "");
		// Declared final so the click listener can index it; list positions equal array indexes
		// because the adapter is built straight from this array.
		final String[] citys = getResources().getStringArray(R.array.citys);
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.my_text, citys));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("city", citys[position]);
				// The result is set before finish so that it reaches the caller.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
	}
}
