/*
 * Lets the user write a message and send it to contacts held in the static linkMans list, with
 * selection flags in itemSelected. Both collections outlive any one SendSms instance and are
 * exposed through static getters for other screens. The read-only recipient field is refreshed
 * from linkMans when the screen is built and whenever it resumes, such as after returning from
 * SelectContactsListPage. The send button checks that there is at least one recipient and some
 * text. It then picks the request by the COME.TAG extra: LOCAL goes through sendSmsByBop, anything
 * else through sendSmsByClound.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.Sendsms_abReq;
import com.zentalix.zb.http.vo.UserlinkInfoResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendSms extends SuperTopTitleActivity 
{
	Button Button_sendsms;
	ImageButton ImageButton_selectUserlink;
	EditText EditText_smsinfo, EditText_userlinkinfo;
	Button btn_people_clear, btn_content_clear;
	private String from = "";
	/**
	 * Shared by every instance; in this class only the people-clear button below empties it.
	 */
	private static List<UserlinkInfoResp> linkMans = new ArrayList<UserlinkInfoResp>();
	private static HashMap<Integer, Boolean> itemSelected = new HashMap<Integer, Boolean>();

	public static List<UserlinkInfoResp> getLinkMans() {
		return linkMans;
	}

	public static HashMap<Integer, Boolean> getItemSelected() {
		return itemSelected;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_sendsms_r);
		super.initConfig("云端消息", true, false, "");
		from = getIntent().getExtras().getString("from");
		initViews();
		initEvent();
	}

	@Override
	protected void onResume() {
		// With contacts, the field shows the first username, 等, the count and 位用户. For example, a
		// first username "A" with 3 contacts gives "A等3位用户".
		if (getLinkMans() != null && !getLinkMans().isEmpty()) {
			UserlinkInfoResp one = getLinkMans().iterator().next();
			EditText_userlinkinfo.setText(one.getUsername() + "等"
					+ getLinkMans().size() + "位用户");
		} else {
			EditText_userlinkinfo.setText("");
		}
		super.onResume();
	}

	public void initViews() {
		Button_sendsms = (Button) findViewById(R.id.Button_sendsms);
		btn_people_clear = (Button) findViewById(R.id.btn_people_clear);
		btn_content_clear = (Button) findViewById(R.id.btn_content_clear);
		EditText_smsinfo = (EditText) findViewById(R.id.EditText_smsinfo);
		ImageButton_selectUserlink = (ImageButton) findViewById(R.id.ImageButton_selectUserlink);
		EditText_userlinkinfo = (EditText) findViewById(R.id.EditText_userlinkinfo);
		// Disabled so that recipients change only through the picker or the clear button.
		EditText_userlinkinfo.setEnabled(false);
		if (getLinkMans() != null && !getLinkMans().isEmpty()) {
			UserlinkInfoResp one = getLinkMans().iterator().next();
			EditText_userlinkinfo.setText(one.getUsername() + "等"
					+ getLinkMans().size() + "位用户");
		} else {
			EditText_userlinkinfo.setText("");
		}
	}

	public void initEvent() {
		Button_sendsms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked before the text, so an empty list reports the missing users first.
				if (SendSms.getLinkMans().isEmpty()) {
					showToolTipText("发送信息用户不能为空!");
					return;
				}

				if (SendSms.this.EditText_smsinfo.getText().toString() == null
						|| SendSms.this.EditText_smsinfo.getText().toString()
								.equals("")) {
					showToolTipText("发送信息内容不能为空!");
					return;
				}

				// A missing tag, or any value other than LOCAL, sends through the cloud request.
				String from = SendSms.this.getIntent().getExtras()
						.getString(COME.TAG);
				if (COME.LOCAL.equals(from)) {
					SendSms.this.sendSmsByBop();
				} else {
					SendSms.this.sendSmsByClound();
				}
			}
		});
		btn_people_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText_userlinkinfo.setText("");
				// Both shared collections are emptied together so that recipients and selection
				// flags are cleared at once.
				linkMans.clear();
				itemSelected.clear();
			}
		});

		btn_content_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText_smsinfo.setText("");
			}
		});
		ImageButton_selectUserlink.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picker is told LOCAL or CLOUD; as with sending, a missing tag counts as
				// CLOUD.
				String from = getIntent().getExtras().getString(COME.TAG);
				if (COME.LOCAL.equals(from)) {
					Bundle b = new Bundle();
					b.putString(COME.TAG, COME.LOCAL);
					IntentUtil.switchIntent(SendSms.this,
							SelectContactsListPage.class, b);
				} else {
					Bundle b = new Bundle();
					b.putString(COME.TAG, COME.CLOUD);
					IntentUtil.switchIntent(SendSms.this,
							SelectContactsListPage.class, b);
				}
			}
		});
	}

	/**
	 * Posts the text and the whole linkMans list with source type TRAFFIC under the sendsms
	 * command. Success shows a toast, and no failure handling is set here.
	 */
	public void sendSmsByClound() {
		Sendsms_abReq vo = new Sendsms_abReq();
		vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getBopIp());
		vo.setContent(SendSms.this.EditText_smsinfo.getText().toString());
		vo.setMobiles(SendSms.getLinkMans());
		vo.setSource_type("TRAFFIC");
		ReqService service = new ReqService(vo,
				HttpCmd.sendsms.getValue(), this, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				SendSms.this.showToolTipText("发送短信成功");

			}
		});
	}

	/**
	 * Works like sendSmsByClound but uses the sendsms_ab command and source type SAFEPLUS.
	 */
	public void sendSmsByBop() {
		Sendsms_abReq vo = new Sendsms_abReq();
		vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getBopIp());
		vo.setContent(SendSms.this.EditText_smsinfo.getText().toString());
		vo.setSource_type("SAFEPLUS");
		vo.setMobiles(SendSms.getLinkMans());
		ReqService service = new ReqService(vo,
				HttpCmd.sendsms_ab.getValue(), this, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				SendSms.this.showToolTipText("发送短信成功");

			}
		});
	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

	/**
	 * Key and values for the TAG extra. This class sets only LOCAL and CLOUD and compares only
	 * against LOCAL.
	 */
	public static interface COME {
		public static final String TAG = "TAG";
		public static final String LOCAL = "LOCAL";
		public static final String CLOUD = "CLOUD";
		public static final String SCHOOL = "SCHOOL";
		public static final String SELECTED = "SELECTED";
	}
}
