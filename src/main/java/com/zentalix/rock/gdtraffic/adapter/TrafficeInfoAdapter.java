/*
 * Draws news rows, title over publish time, from a list shared with the caller; read state comes
 * from each bean's checked flag on every bind, so setting it and notifying the adapter is enough
 * to restyle a row.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.TrafficeInfoAdapterBean;

import java.util.List;

/***
 * 交通信息列表. An unread item is bold, a read one plain.
 */
public class TrafficeInfoAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private List<TrafficeInfoAdapterBean> mAppList;

	public TrafficeInfoAdapter(Context c, List<TrafficeInfoAdapterBean> mAppList) {
		this.mAppList = mAppList;
		context = c;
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
		// The holder is kept in the view tag so recycled rows skip the view lookups.
		final RecentViewHolder holder;
		if (view == null) {
			view = listContainer.inflate(R.layout.a_activity_trafficinfo_item_r, null);
			holder = new RecentViewHolder();
			holder.texName = (TextView) view.findViewById(R.id.ItemTitle);
			holder.texTime = (TextView) view.findViewById(R.id.ItemText);
			view.setTag(holder);
		} else {
			holder = (RecentViewHolder) view.getTag();
		}
		TrafficeInfoAdapterBean bean = mAppList.get(position);
		holder.texName.setText(bean.getName());
		holder.texTime.setText(bean.getPublishTime());
		// Typeface and colour are both set on every bind so a recycled bold row cannot pass its
		// style to a read one: checked gives plain text in the readed colour, unchecked gives bold
		// in noread.
		holder.texName.setTypeface(null, bean.isChecked() ? Typeface.NORMAL : Typeface.BOLD);
		holder.texName.setTextColor(context.getResources().getColor(bean.isChecked() ? R.color.readed : R.color.noread));
		return view;
	}

	private class RecentViewHolder {
		TextView texName, texTime;
	}
}
