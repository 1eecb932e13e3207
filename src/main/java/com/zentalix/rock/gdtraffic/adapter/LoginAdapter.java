/*
 * Shows each saved account by its user name alone, in the order of the list it was given; the
 * password each bean carries is never displayed.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.LoginAdapterBean;

import java.util.List;

/***
 * 已保存的登录帐号
 */
public class LoginAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<LoginAdapterBean> mAppList;

	public LoginAdapter(Context c, List<LoginAdapterBean> mAppList) {
		this.mAppList = mAppList;
		listContainer = LayoutInflater.from(c);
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
		// A row is inflated only when no recycled view is offered; the account text is overwritten
		// either way, so reuse cannot show an old name.
		if (view == null) {
			view = listContainer.inflate(R.layout.pop_show_userlogin_item, null);
		}
		((TextView) view.findViewById(R.id.ItemTextAccount)).setText(mAppList.get(position).getUsername());
		return view;
	}
}
