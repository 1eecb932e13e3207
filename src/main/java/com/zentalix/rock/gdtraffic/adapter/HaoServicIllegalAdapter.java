/*
 * Takes an untyped list whose items must be HaoCarViolateResp, since each row casts its item;
 * getmAppList hands out the same list so a caller can change it and refresh.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.HaoCarViolateResp;

import java.util.List;

/***
 * 一辆车的违章记录: date and place, then what was done and the fine.
 */
public class HaoServicIllegalAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List mAppList;

	public HaoServicIllegalAdapter(Context c, List mAppList) {
		this.mAppList = mAppList;
		listContainer = LayoutInflater.from(c);
	}

	public List getmAppList() {
		return mAppList;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = listContainer.inflate(R.layout.a_activity_haoserice_item, null);
		}
		// For act X, money 200 and fen 3, the second line reads "X  罚款200元  扣3分"; the first is the
		// date and area two spaces apart.
		HaoCarViolateResp resp = (HaoCarViolateResp) mAppList.get(position);
		((TextView) view.findViewById(R.id.ItemTitle)).setText(resp.getDate() + "  " + resp.getArea());
		((TextView) view.findViewById(R.id.ItemText)).setText(resp.getAct() + "  罚款" + resp.getMoney() + "元  扣" + resp.getFen() + "分");
		return view;
	}
}
