/*
 * Lists taxi call services and lets the user phone one or view its details. onCreate requests the
 * data and attaches the click listener. When the request calls back, initCurrentGroups rebuilds
 * callTaxiInfoDatas from the CalltaxiinfoResp items and binds a fresh adapter, so each row
 * position matches an index in that list. A tap shows a dialog whose buttons call the service's
 * phone number, open ShowCallTaxiInfo with the record, or cancel.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.subview.MyUrlImageAdapter;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.CalltaxiinfoResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 的士召车信息列表
 */
public class CallTaxiInfoList extends SuperTopTitleActivity {

	public static final String TAG = "my_tag";

	/**
	 * One map per row; its keys match the adapter's from-array, plus "obj", which holds the source
	 * record for click lookups.
	 */
	public List<HashMap<String, Object>> callTaxiInfoDatas = new ArrayList<HashMap<String, Object>>();

	/**
	 * Set on each tap, so the call button's listener dials the number of the row tapped last.
	 */
	public String phoneCallNo;
	private LoadingProgressBar bar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_getparkinglot_list_page_r);
		initConfig("的士号召", true, false, "");
		
		DatasServices datasServices = new DatasServices(this);
		datasServices.setDoHandler(new DatasServices.DoHandler() {
			@Override
			public void doNext(List datas, int status) {
				initCurrentGroups(datas);
			}
		});
		// The callback fires later, so the listener below is attached before any rows exist; it
		// stays attached when the adapter is replaced.
		datasServices.initCallTaxiInfo(bar);

		addProductListListener();
	}

	/**
	 * 给产品列表项添加监听事件
	 */
	public void addProductListListener() {
		CornerListView a_list = (CornerListView) findViewById(R.id.my_gas_list);
		a_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes callTaxiInfoDatas directly, which works because the adapter is
				// built from that same list.
				final CalltaxiinfoResp calltaxiinfoResp = (CalltaxiinfoResp) callTaxiInfoDatas.get(position).get("obj");
				phoneCallNo = calltaxiinfoResp.getPhone();
				DialogInterface.OnClickListener listenerCall = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + phoneCallNo);
						// ACTION_CALL places the call without showing the dialer first, and
						// Android requires the CALL_PHONE permission for it.
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
					}
				};
				DialogInterface.OnClickListener listenerContent = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("bunble1", calltaxiinfoResp);
						IntentUtil.switchIntent(CallTaxiInfoList.this, ShowCallTaxiInfo.class, bundle);
					}
				};
				// The neutral button opens the details. The negative button has no listener, so it
				// only closes the dialog.
				new AlertDialog.Builder(CallTaxiInfoList.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("温馨提示").setMessage("是否呼叫(" + calltaxiinfoResp.getCompanyname() + "),电话(" + calltaxiinfoResp.getPhone() + ")?")
						.setPositiveButton("呼叫", listenerCall)
						.setNeutralButton("详情", listenerContent)
						.setNegativeButton("取消", null).show();
			}
		});
	}

	private void putProductListItem() {
		// The string keys and view ids pair by position: ItemImage with R.id.ItemImage, ItemTitle
		// with R.id.ItemTitle, and phone_call with R.id.phone_call.
		MyUrlImageAdapter adapter = new MyUrlImageAdapter(this,
				callTaxiInfoDatas,
				R.layout.a_activity_calltaxiinfo_item_r,
				new String[] { "ItemImage", "ItemTitle", "phone_call" },
				new int[] { R.id.ItemImage, R.id.ItemTitle, R.id.phone_call });
		CornerListView a_list_view = (CornerListView) this
				.findViewById(R.id.my_gas_list);
		a_list_view.setAdapter(adapter);
	}

	public void initCurrentGroups(List datas) {
		Log.d(TAG, "---CallTaxiInfoList---initCurrentGroups---datas---"
				+ datas.toString());
		// Clearing first means a repeated callback replaces the rows instead of adding to them.
		callTaxiInfoDatas.clear();
		for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
			CalltaxiinfoResp vo = (CalltaxiinfoResp) iterator.next();
			loadItem(vo);
		}
		putProductListItem();
	}

	public void loadItem(CalltaxiinfoResp vo) {
		HashMap<String, Object> temp = new HashMap<String, Object>();
		temp.put("ItemImage", R.drawable.icon_texi);
		temp.put("obj", vo);
		temp.put("phone_call",
				android.R.drawable.sym_action_call);
		// The row title shows the company name and the phone number on two lines.
		temp.put("ItemTitle", vo.getCompanyname() + "\n" +vo.getPhone());
		callTaxiInfoDatas.add(temp);
	}

	@Override
	public void topTitleClickHandler() {
		
	}

	@Override
	public void topLeftClickHandler() {
		// The top-left button closes this screen; the title and top-right handlers do nothing.
		finish();
	}

	@Override
	public void topRightClickHandler() {
		
	}
}
