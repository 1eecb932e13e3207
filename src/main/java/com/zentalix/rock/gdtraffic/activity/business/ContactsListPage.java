/*
 * Lists the phone's contacts and offers per-contact actions. onCreate wires the views and starts
 * an asynchronous query of phone-number rows through MyAsyncQueryHandler. onQueryComplete builds
 * one ContactBean per contact and hands the list to setAdapter, which binds the list view and the
 * alphabet bar. Tapping a row opens showContactDialog. From there the user can call, text, send a
 * cloud message through SendSms, view the contact in the system app, or delete it through
 * showDelete. onActivityResult reruns the same query when request code 1008 returns.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.ContactHomeAdapter;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.subview.QuickAlphabeticBar;
import com.zentalix.rock.gdtraffic.vo.ContactBean;
import com.zentalix.zb.http.vo.UserlinkInfoResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsListPage extends SuperTopTitleActivity {
	/**
	 * Holds one bean per contact in query order, rebuilt each time a query returns at least one
	 * row.
	 */
	private List<ContactBean> list;
	private CornerListView personList;
	private ContactHomeAdapter adapter;
	private QuickAlphabeticBar alphaQAB;
	private AsyncQueryHandler asyncQuery;
	/**
	 * Keyed by contact ID so that later phone rows of a contact already added are dropped.
	 */
	private HashMap<Integer, ContactBean> contactIdMap = null;
	/**
	 * Preference key read from settings; while it is false or absent, the cloud-message action
	 * shows an alert instead of opening SendSms.
	 */
	private final String HAS_BACK_UP = "HAS_BACK_UP";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_contacts_list_page_r);
		super.initConfig("联系人列表", true, true, "");
		super.top_right.setBackgroundResource(R.drawable.anim_change_city);
		personList = (CornerListView) findViewById(R.id.acbuwa_list);
		alphaQAB = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// The handler must exist before initDatas runs, because initDatas starts its query through
		// asyncQuery.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		initDatas();
	}

	/**
	 * Returns at once; the rows arrive later in onQueryComplete on the handler's thread, so
	 * nothing here may assume the list is loaded.
	 */
	public void initDatas() {
		Uri uri = CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID,
				Phone.LOOKUP_KEY };
		// Token 0 and the null cookie are ignored by onQueryComplete, and no selection is applied,
		// so every phone row is returned, ordered by the localized sort key.
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// An empty cursor makes moveToFirst return false, so the previous list and adapter
			// stay as they were, but the cursor is still closed below.
			boolean hasNext = cursor.moveToFirst();
			if (hasNext) {
				contactIdMap = new HashMap<Integer, ContactBean>();
				list = new ArrayList<ContactBean>();
				cursor.moveToFirst();
				// Columns are read by their index in the projection (1 name, 2 number, 3 sort key,
				// 4 contact ID, 5 photo ID, 6 lookup key); column 0 is not read.
				for (int j = 0, i = cursor.getCount(); j < i; j++) {
					cursor.moveToPosition(j);
					String displayName = cursor.getString(1);
					String phoneNum = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// A contact with two numbers yields two rows with the same contact ID; the
					// first row in sort order creates the bean and the second row lands here, so
					// only the first number is kept.
					if (contactIdMap.containsKey(contactId)) {
						// 无操作
					} else {
						// 创建联系人对象
						ContactBean cb = new ContactBean();

						cb.setDisplayName(displayName);
						cb.setPhoneNum(phoneNum);
						cb.setSortKey(sortKey);
						cb.setContactId(contactId);
						cb.setPhotoId(photoId);
						cb.setLookUpKey(lookUpKey);
						list.add(cb);
						contactIdMap.put(contactId, cb);
					}
				}
				// The adapter is only replaced when the query produced at least one bean.
				if (list.size() > 0) {
					setAdapter(list);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Builds a new adapter for each result, then ties the alphabet bar to the list view so it can
	 * scroll it, passes the bar's current height to setHight, and makes the bar visible.
	 */
	private void setAdapter(List<ContactBean> list) {
		adapter = new ContactHomeAdapter(this, list, alphaQAB);
		personList.setAdapter(adapter);
		alphaQAB.init(this);
		alphaQAB.setListView(personList);
		alphaQAB.setHight(alphaQAB.getHeight());
		alphaQAB.setVisibility(View.VISIBLE);
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The bean comes from the adapter, so the position stays consistent after rows are
				// removed through adapter.remove.
				final ContactBean cb = (ContactBean) adapter.getItem(position);
				showContactDialog(lianxiren1, cb, position);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as handled; every other key goes to the
		// superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The order of these labels defines the indices handled by the switch in showContactDialog (0
	 * call, 1 text, 2 cloud message, 3 view, 4 delete).
	 */
	private String[] lianxiren1 = new String[] { "拨打电话", "发送短信", "发送云端消息",
			"查看详细", "删除联系人" };

	private void showContactDialog(String[] lianxiren, final ContactBean cb,
			final int position) {
		new AlertDialog.Builder(this).setTitle(cb.getDisplayName())
				.setItems(lianxiren, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped label in the array passed as lianxiren.
						switch (which) {
						case 0:
							String toPhone = cb.getPhoneNum();
							Uri uri = Uri.parse("tel:" + toPhone);
							// ACTION_CALL asks the system to dial the number directly, without a
							// dialer screen in between.
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							ContactsListPage.this.startActivity(it);
							break;
						case 1:
							uri = Uri.parse("smsto:" + cb.getPhoneNum());
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									uri);
							// The extra is present but empty, so the messaging app opens addressed
							// to the contact with no text filled in.
							intent.putExtra("sms_body", "");
							ContactsListPage.this.startActivity(intent);
							break;
						case 2:
							// Default users only get a tooltip here; the same check guards
							// topRightClickHandler.
							if (getApp().getAppDatas().isDefaultUser()) {
								showToolTipText("体验用户暂时没有开放此功能!");
							} else {
								
								if(settings.getBoolean(HAS_BACK_UP,false)){
									// Before switching, this marks the row position as selected
									// and appends the contact as a recipient in SendSms's shared
									// collections, so SendSms opens with this contact already
									// added.
									SendSms.getItemSelected().put(position, true);
									UserlinkInfoResp resp = new UserlinkInfoResp();
									resp.setMobiles(cb.getPhoneNum());
									resp.setUsername(cb.getDisplayName());
									SendSms.getLinkMans().add(resp);
									Bundle bundle = new Bundle();
									bundle.putString("from", ContactsListPage.class.getName());
									IntentUtil.switchIntent(
											ContactsListPage.this,
											SendSms.class, bundle);
								}else{
									showAlertDialog("本手机首次使用此功能，暂未备份，请先返回更新通讯录备份！");
								}
								
								
							}

							break;
						case 3:
							// 这个就是要跳转到的联系人的Uri
							uri = ContactsContract.Contacts.CONTENT_URI;
							Uri personUri = ContentUris.withAppendedId(uri,
									cb.getContactId());

							// 创建查看联系人的Intent
							Intent intent1 = new Intent();
							intent1.setAction(Intent.ACTION_VIEW);
							intent1.setData(personUri);
							ContactsListPage.this.startActivity(intent1);
							break;
						case 4:
							// Deletion goes through a confirmation dialog; nothing changes until
							// the user confirms.
							showDelete(cb.getContactId(), position);
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * On confirmation, builds the contact URI from the ID and resolves its lookup URI. It deletes
	 * through the content resolver only when that lookup result is not Uri.EMPTY. The row is then
	 * removed from the adapter by position and a toast is shown, whether or not the provider
	 * delete ran.
	 */
	private void showDelete(final int contactsID, final int position) {
		new AlertDialog.Builder(ContactsListPage.this)
				.setIcon(R.drawable.blank).setTitle("是否删除此联系人")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Uri deleteUri = ContentUris.withAppendedId(
								Contacts.CONTENT_URI, contactsID);
						Uri lookupUri = Contacts.getLookupUri(
								getContentResolver(), deleteUri);
						if (lookupUri != Uri.EMPTY) {

							getContentResolver().delete(deleteUri, null, null);
						}
						adapter.remove(position);
						adapter.notifyDataSetChanged();
						Toast.makeText(ContactsListPage.this, "该联系人已经被删除.",
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1008 triggers a full reload; any other result is passed on to the
		// superclass.
		if (1008 == requestCode) {
			initDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {
		// Default users only see a tooltip; other users see a notice and are taken to SendSms with
		// the same "from" extra that the cloud-message action uses.
		if (getApp().getAppDatas().isDefaultUser()) {
			showToolTipText("此业务，现只能群发“云端通讯录”中好友 信息！体验用户暂时没有开放此功能");
		} else {
			showToolTipText("此业务，现只能群发“云端通讯录”中好友 信息！");
			Bundle bundle = new Bundle();
			bundle.putString("from", ContactsListPage.class.getName());
			IntentUtil.switchIntent(this, SendSms.class, bundle);
		}
	}
}
