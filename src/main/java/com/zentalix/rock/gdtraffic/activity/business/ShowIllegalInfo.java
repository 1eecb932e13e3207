/*
 * Shows one traffic violation as a two-column list of label and value rows. onCreate passes the
 * intent extras to initInfos, which reads the integer "key" and uses it as the index into a set of
 * parallel arrays: location, time, reason, fine, status, degree, latefine, code, archive,
 * telephone, excutelocation and category. For each field it appends one row through loadIteminfos
 * to illegalInfoDatas. putInfoListItem then binds that list to the CornerListView through
 * InfoIllegalAdapter, so all rows must be loaded first. The back key and the top-left button both
 * close the screen.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询结果展示界面
 */
public class ShowIllegalInfo extends SuperTopTitleActivity {
	public static final String TAG = "my_tag";
	public Context mContex;
	private CornerListView infos_illegal_list;
	private InfoIllegalAdapter illegalAdapter;
	/**
	 * Holds the rows in display order. Each map has the label under "leftinfo" and the value under
	 * "rightinfo".
	 */
	public List<HashMap<String, Object>> illegalInfoDatas = new ArrayList<HashMap<String, Object>>();

	// 上个界面返回值
	public String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_show_illegal_info_r);
		super.initConfig("查询结果", true, false, "");
		Bundle bundle = getIntent().getExtras();

		// Must come before putInfoListItem, because the adapter reads illegalInfoDatas as it
		// stands when the list draws.
		initInfos(bundle);

		mContex = this;
		infos_illegal_list = (CornerListView) findViewById(R.id.infos_illegal_list);
		putInfoListItem();
	}

	//初始化infos                                                
	public void initInfos(Bundle bundle) {

		from = bundle.getString("from");

		// Each named array must exist and have an entry at index "key". A missing array gives null
		// and a short one throws ArrayIndexOutOfBoundsException, so every array must be at least
		// key+1 long.
		loadIteminfos("违章地点:",
				bundle.getStringArray("location")[bundle.getInt("key")]);

		loadIteminfos("违章时间:",
				bundle.getStringArray("time")[bundle.getInt("key")]);

		loadIteminfos("违章原因 :",
				bundle.getStringArray("reason")[bundle.getInt("key")]);

		// Integer arrays are shown by concatenating with "", so a fine of 200 becomes the text
		// "200".
		loadIteminfos("违章罚款金额:",
				bundle.getIntArray("fine")[bundle.getInt("key")] + "");

		// Only status 1 gives the handled text. Every other value, including 0, gives the
		// unhandled text.
		if (bundle.getIntArray("status")[bundle.getInt("key")] == 1) {
			loadIteminfos("违章是否已经处理:",
					"以处理");
		} else {
			loadIteminfos("违章是否已经处理:",
					"未处理");
		}

		loadIteminfos("违章扣分:",
				"" + bundle.getIntArray("degree")[bundle.getInt("key")]);

		loadIteminfos("滞纳金:",
				bundle.getIntArray("latefine")[bundle.getInt("key")] + "");

		loadIteminfos("违章代码 :",
				bundle.getStringArray("code")[bundle.getInt("key")]);

		loadIteminfos("违章项文书编号 :",
				bundle.getStringArray("archive")[bundle.getInt("key")]);
		// An empty string shows "无" (none) instead. A null entry throws, because equals is called
		// on the entry itself. The same rule holds for excutelocation and category below.
		if (bundle.getStringArray("telephone")[bundle.getInt("key")].equals("")) {

			loadIteminfos("联系电话:",  "无");
		} else {
			loadIteminfos("联系电话:",
					bundle.getStringArray("telephone")[bundle.getInt("key")]);
		}
		if (bundle.getStringArray("excutelocation")[bundle.getInt("key")]
				.equals("")) {

			loadIteminfos("违章处理地址 :", "无");
		} else {
			loadIteminfos(
					"违章处理地址 :",
					bundle.getStringArray("excutelocation")[bundle.getInt("key")]);
		}
		if (bundle.getStringArray("category")[bundle.getInt("key")].equals("")) {

			loadIteminfos("违章分类类别:", "无");
		} else {
			loadIteminfos("违章分类类别:",
					bundle.getStringArray("category")[bundle.getInt("key")]);
		}

	}

	//显示违章条件查询结果 
	public void loadIteminfos(String leftinfo, String rightinfo) {
		// A new map is made per call, so the order of loadIteminfos calls is the order of rows on
		// screen.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("leftinfo", leftinfo);
		map.put("rightinfo", rightinfo);
		illegalInfoDatas.add(map);
	}

	private void putInfoListItem() {
		// The from/to arrays pair "leftinfo" with R.id.leftinfo and "rightinfo" with
		// R.id.rightinfo for SimpleAdapter's own binding.
		illegalAdapter = new InfoIllegalAdapter(this, illegalInfoDatas,
				R.layout.a_activity_illegalinfo_item_r, new String[] {
						"leftinfo", "rightinfo" }, new int[] {
						R.id.leftinfo, R.id.rightinfo });
		infos_illegal_list.setAdapter(illegalAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back is routed through topLeftClickHandler, so both exits share one path. Returning true
		// marks the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topLeftClickHandler();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	/**
	 * getView is overridden to fill the two text views directly from illegalInfoDatas. That is the
	 * same list passed to the constructor in putInfoListItem.
	 */
	class InfoIllegalAdapter extends SimpleAdapter {
		public InfoIllegalAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when none is offered.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) ShowIllegalInfo.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.a_activity_illegalinfo_item_r, null);
			}

			TextView ItemTitle = (TextView) convertView
					.findViewById(R.id.leftinfo);
			// The values are cast to String because loadIteminfos stores only strings.
			ItemTitle.setText((String) illegalInfoDatas.get(position).get(
					"leftinfo"));

			TextView ItemText = (TextView) convertView
					.findViewById(R.id.rightinfo);
			ItemText.setText((String) illegalInfoDatas.get(position).get(
					"rightinfo"));

			return convertView;
		}

	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

}
