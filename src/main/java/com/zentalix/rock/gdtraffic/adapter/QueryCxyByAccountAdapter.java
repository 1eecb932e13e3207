/*
 * Shows one list row per bound vehicle record, and lets the user delete or edit it. Each row shows
 * either an empty placeholder or the plate, frame and engine numbers with delete and edit buttons.
 * Delete asks for confirmation and then builds an unbind request keyed by the row's primarykey. On
 * success that row is flagged nodata and redrawn as the placeholder, but it stays in the list.
 * Edit passes the row's fields in a Bundle to IllegalQueryPage through startActivityForResult with
 * request code 1.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.IllegalQueryPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.QueryCxyByAccountAdapterBean;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.CxyUnbindAccountReq;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 车险易账户查询
 * 
 * 
 */
public class QueryCxyByAccountAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	/**
	 * The constructor replaces this initial list with the caller's own reference, so clear() and
	 * the unbind callback change the caller's list too. A null argument makes getCount throw.
	 */
	private List<QueryCxyByAccountAdapterBean> mAppList = new ArrayList<QueryCxyByAccountAdapterBean>();

	public QueryCxyByAccountAdapter(Context c,
			List<QueryCxyByAccountAdapterBean> mAppList) {
		this.mAppList = mAppList;
		context = c;
		listContainer = LayoutInflater.from(c);
	}

	/**
	 * Only this method guards against a null list; getCount, getItem and getView do not.
	 */
	public void clear() {
		if (mAppList != null)
			mAppList.clear();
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
		// The id is just the position, so it does not stay with a bean if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final RecentViewHolder holder;

		// A new row is inflated only when there is no recycled view; the holder stored in the tag
		// avoids repeated findViewById lookups.
		if (view == null) {
			view = listContainer.inflate(
					R.layout.query_cxy_by_account_adapter, null);
			holder = new RecentViewHolder();

			holder.texCarnumber = (TextView) view
					.findViewById(R.id.tex_carnumber);
			holder.texCarcode = (TextView) view.findViewById(R.id.tex_carcode);
			holder.texCardrivenumber = (TextView) view
					.findViewById(R.id.tex_cardrivenumber);
			holder.texNewAccount = (TextView) view
					.findViewById(R.id.tex_newaccount);
			holder.relNonInfo = (LinearLayout) view
					.findViewById(R.id.rel_non_info);
			holder.relInfo = (LinearLayout) view.findViewById(R.id.rel_info);
			holder.btnDel = (Button) view.findViewById(R.id.btn_del);
			holder.btnEdi = (Button) view.findViewById(R.id.btn_edi);
			view.setTag(holder);
		} else {

			holder = (RecentViewHolder) view.getTag();
		}
		// These values are copied into finals so the listeners below can capture them. The
		// listeners are attached again on every bind, so a recycled view's buttons act on the row
		// now shown.
		QueryCxyByAccountAdapterBean bean = mAppList.get(position);
		final String carnumber = bean.getCarnumber();
		final String carcode = bean.getCarcode();
		final String cardrivernumber = bean.getCardrivenumber();
		final String primarykey = bean.getPrimarykey();
		// A nodata row hides the info block, and with it the field and button views, which keep
		// whatever listeners an earlier bind attached.
		if (bean.isNodata()) {
			holder.relNonInfo.setVisibility(View.VISIBLE);
			holder.relInfo.setVisibility(View.GONE);
		} else {
			holder.relNonInfo.setVisibility(View.GONE);
			holder.relInfo.setVisibility(View.VISIBLE);
			// Each field with empty text is hidden rather than shown with a bare label.
			if (StringUtil.isEmpty(bean.getCarnumber())) {
				holder.texCarnumber.setVisibility(View.GONE);
			} else {
				holder.texCarnumber.setText("车牌号：" + bean.getCarnumber());
				holder.texCarnumber.setVisibility(View.VISIBLE);
			}

			if (StringUtil.isEmpty(bean.getCarcode())) {
				holder.texCarcode.setVisibility(View.GONE);
			} else {
				holder.texCarcode.setText("车架号：" + bean.getCarcode());
				holder.texCarcode.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isEmpty(bean.getCardrivenumber())) {
				holder.texCardrivenumber.setVisibility(View.GONE);
			} else {
				holder.texCardrivenumber.setText("发动机号："
						+ bean.getCardrivenumber());
				holder.texCardrivenumber.setVisibility(View.VISIBLE);
			}
			// A count of zero or less hides the view; for example 3 shows "3", and 0 shows
			// nothing.
			if (bean.getNewAccount() <= 0) {
				holder.texNewAccount.setVisibility(View.GONE);
			} else {
				holder.texNewAccount.setText(bean.getNewAccount() + "");
				holder.texNewAccount.setVisibility(View.VISIBLE);
			}
			holder.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							cxyUnbindAccount(primarykey, position);
						}
					};

					// Only the positive button triggers the unbind; the negative button has no
					// listener and just closes the dialog.
					new AlertDialog.Builder(context).setTitle("提示")
							.setMessage("您确定要删除吗？")
							.setPositiveButton("确定", listener)
							.setNegativeButton("取消", null).show();

				}
			});

			holder.btnEdi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("carnumber", carnumber);
					bundle.putString("carcode", carcode);
					bundle.putString("cardrivernumber", cardrivernumber);
					bundle.putString("primarykey", primarykey);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					// The context must be an Activity, or this cast throws ClassCastException.
					// Results come back to that activity with request code 1.
					intent.setClass(context, IllegalQueryPage.class);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
		}
		return view;
	}

	/**
	 * 车险易解绑
	 * **/

	public void cxyUnbindAccount(String primarykey, final int position) {
		// The service is built with a null fourth argument, and the success listener is attached
		// afterward.
		CxyUnbindAccountReq vo = new CxyUnbindAccountReq();
		vo.setPrimarykey(primarykey);
		ReqService service = new ReqService(vo, HttpCmd.callBackInfo.getValue(),
				context, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				// The position was captured when the row was bound, so it must still point at the
				// same bean when the callback arrives; the row is flagged, not removed.
				mAppList.get(position).setNodata(true);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Caches one row's views so that getView can rebind them without looking them up again.
	 */
	private class RecentViewHolder {
		TextView texCarnumber, texCarcode, texCardrivenumber, texNewAccount;
		LinearLayout relNonInfo, relInfo;
		Button btnDel, btnEdi;
	}
}
