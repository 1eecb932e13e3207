/*
 * Loads one list from one of two sources and keeps two parallel lists: contacts holds the records
 * and rows holds the name and number maps the SimpleAdapter draws, so index i means the same
 * contact in both. Selection lives in SendSms's static position-keyed map and linkman list rather
 * than here, and each tap changes both together.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.UserlinkInfoReq;
import com.zentalix.zb.http.vo.UserlinkInfoResp;
import com.zentalix.zb.util.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人: the phone's contacts ("LOCAL") or the backed-up ones from the server ("CLOUD"). A tap
 * picks or drops a contact in SendSms's shared recipients; 确定 goes back.
 */
public class SelectContactsListPage extends SuperTopTitleActivity {
	private ListView listView;
	/**
	 * Kept in step with rows by add, so a list position indexes either list.
	 */
	private List<UserlinkInfoResp> contacts = new ArrayList<UserlinkInfoResp>();
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_select_contacts_list_page_r);
		initConfig("选择联系人", true, true, "确定");
		listView = (ListView) findViewById(R.id.acbuwa_list);
		adapter = new SimpleAdapter(this, rows, R.layout.a_activity_clound_contacts_item_r,
				new String[] { "name", "number" }, new int[] { R.id.name, R.id.number }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The checkbox is reset on every bind from the shared map; a missing key counts as
				// unselected, and a recycled row would otherwise keep an old tick.
				View view = super.getView(position, convertView, parent);
				Boolean selected = SendSms.getItemSelected().get(position);
				((CheckBox) view.findViewById(R.id.CheckBox_select)).setChecked(selected != null && selected);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(position);
			}
		});
		// Any TAG other than LOCAL, including no TAG at all, loads the server copy.
		if ("LOCAL".equals(getIntent().getExtras().getString("TAG"))) {
			initLocalContacts();
		} else {
			initCloudContacts();
		}
	}

	/**
	 * A selected row is removed from both the map and the linkman list; otherwise it is marked
	 * true and its record appended, so tapping row 2 twice leaves both as they were.
	 */
	private void pick(int position) {
		UserlinkInfoResp contact = contacts.get(position);
		Boolean selected = SendSms.getItemSelected().get(position);
		if (selected != null && selected) {
			SendSms.getItemSelected().remove(position);
			SendSms.getLinkMans().remove(contact);
		} else {
			SendSms.getItemSelected().put(position, true);
			SendSms.getLinkMans().add(contact);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only name and number are projected, in that order, which is why getString(0) and
	 * getString(1) are read; rows come sorted by the provider's sort key.
	 */
	private void initLocalContacts() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, "sort_key COLLATE LOCALIZED asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserlinkInfoResp contact = new UserlinkInfoResp();
				contact.setUsername(cursor.getString(0));
				contact.setMobiles(cursor.getString(1));
				add(contact);
			}
			cursor.close();
		}
		// The list is redrawn once after all rows are copied and the cursor is closed.
		adapter.notifyDataSetChanged();
	}

	/** The contacts backed up from this phone, kept by the server under the phone's client id. */
	private void initCloudContacts() {
		UserlinkInfoReq vo = new UserlinkInfoReq();
		// The client id is the IMSI when the phone reports one, else the IMSI_NUMBER saved in
		// settings, else an empty string.
		vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getBopIp());
		String imsi = PhoneUtil.getPhoneImsiWillNull(this);
		vo.setClientid(imsi == null || imsi.equals("") ? settings.getString("IMSI_NUMBER", "") : imsi);
		ReqService service = new ReqService(vo, HttpCmd.userlinkinfo.getValue(), this, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				for (Object contact : datas) {
					add((UserlinkInfoResp) contact);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void add(UserlinkInfoResp contact) {
		contacts.add(contact);
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", contact.getUsername());
		row.put("number", contact.getMobiles());
		rows.add(row);
	}

	@Override
	public void topTitleClickHandler() {
	}

	/**
	 * Finishing returns no result; the picks are already in SendSms's shared state.
	 */
	@Override
	public void topRightClickHandler() {
		finish();
	}
}
