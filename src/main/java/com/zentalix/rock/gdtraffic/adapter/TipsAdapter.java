/*
 * Shows only each tip's title, and getItem wraps positions the same way getView does, so a caller
 * gets the tip that was tapped.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.TipsAdapterBean;

import java.util.List;

/***
 * 首页温馨提示. With more than one row the rows repeat without end, so the scrolling ticker never
 * runs out; row n shows item n % size.
 */
public class TipsAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<TipsAdapterBean> datas;

	public TipsAdapter(Context c, List<TipsAdapterBean> datas) {
		this.datas = datas;
		listContainer = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// With 3 tips, position 7 shows tip 7 % 3 = 1; an empty list reports 0 rows, so no row
		// ever takes a remainder by zero.
		return datas.size() > 1 ? Integer.MAX_VALUE : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position % datas.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = listContainer.inflate(R.layout.tips_adapter, null);
		}
		((TextView) view.findViewById(R.id.item_title)).setText(datas.get(position % datas.size()).getTitle());
		return view;
	}
}
