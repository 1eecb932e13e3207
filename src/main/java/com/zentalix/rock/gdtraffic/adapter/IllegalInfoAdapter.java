/*
 * One list holds two kinds of bean, told apart by getType: order beans show their order id and
 * order type, others show time and fine from their response record. Both kinds share the title
 * line.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.IllegalInfoAdapterBean;

import java.util.List;

/***
 * 违章记录与违章订单. A violation row shows its time and fine, an order row its order number and
 * the status it was listed under (1 pending, 3 handled, 5 all).
 */
public class IllegalInfoAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<IllegalInfoAdapterBean> mAppList;

	public IllegalInfoAdapter(Context c, List<IllegalInfoAdapterBean> mAppList) {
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
		if (view == null) {
			view = listContainer.inflate(R.layout.a_activity_illegal_layout, null);
		}
		IllegalInfoAdapterBean bean = mAppList.get(position);
		String text;
		// Ordertype 1 reads 待处理, 3 reads 已处理, and any other value, 5 included, leaves the status
		// blank: order 88 of type 3 shows "订单号：88  已处理".
		if (bean.getType() == IllegalInfoAdapterBean.ORDER) {
			text = "订单号：" + bean.getCxyOrderid() + "  " + (bean.getOrdertype() == 1 ? "待处理" : bean.getOrdertype() == 3 ? "已处理" : "");
		} else {
			// Only non-order beans reach this line, and their response record is read twice here.
			text = bean.getResp().getTime() + "  罚款" + bean.getResp().getFine() + "元";
		}
		((TextView) view.findViewById(R.id.ItemTitle)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.ItemText)).setText(text);
		return view;
	}
}
