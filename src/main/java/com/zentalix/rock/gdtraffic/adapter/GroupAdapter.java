/*
 * Draws one flat list that mixes group headers and items, telling them apart per row by isGroup.
 * Expanding or collapsing is done by whoever edits the shared list; this adapter only draws the
 * arrow from each header's expand flag.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.GroupAdapterBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 分组列表: group headers marked ▶ (collapsed) or ▼ (expanded), and items under them with their
 * icon and whether they are favourites or need an order.
 */
public class GroupAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private List<GroupAdapterBean> mAppList;
	/** Ids of the favourite cameras, which the list marks. */
	private List<String> ipcams = new ArrayList<String>();

	public GroupAdapter(Context c, List<GroupAdapterBean> mAppList) {
		this.mAppList = mAppList;
		context = c;
		listContainer = LayoutInflater.from(c);
	}

	/**
	 * Returns the live list, so callers change it in place; getView does not read it, and the
	 * favourite mark comes from each bean's collect flag.
	 */
	public List<String> getIpcams() {
		return ipcams;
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
		// The holder spares the view lookups on recycled rows and is kept in the view tag so the
		// else branch can get it back.
		final RecentViewHolder holder;
		if (view == null) {
			view = listContainer.inflate(R.layout.group_adapter, null);
			holder = new RecentViewHolder();
			holder.imgLeft = (ImageView) view.findViewById(R.id.img_left);
			holder.texName = (TextView) view.findViewById(R.id.ItemTitle);
			holder.texState = (TextView) view.findViewById(R.id.ItemText);
			view.setTag(holder);
		} else {
			holder = (RecentViewHolder) view.getTag();
		}
		GroupAdapterBean bean = mAppList.get(position);
		if (bean.isGroup()) {
			// Each branch sets the same attributes (icon visibility, typeface, state text,
			// background) because a recycled view may last have drawn the other kind of row.
			holder.imgLeft.setVisibility(View.GONE);
			holder.texName.setText((bean.isExpand() ? "▼ " : "▶ ") + bean.getName());
			holder.texName.setTypeface(null, Typeface.BOLD);
			holder.texState.setText("");
			view.setBackgroundColor(context.getResources().getColor(R.color.list_bg));
		} else {
			// An icon id of 0 hides the image.
			holder.imgLeft.setVisibility(bean.getLeftImgbg() == 0 ? View.GONE : View.VISIBLE);
			holder.imgLeft.setImageResource(bean.getLeftImgbg());
			holder.texName.setText(bean.getName());
			holder.texName.setTypeface(null, Typeface.NORMAL);
			holder.texState.setText(bean.isCollect() ? "已收藏" : "");
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return view;
	}

	private class RecentViewHolder {
		ImageView imgLeft;
		TextView texName, texState;
	}
}
