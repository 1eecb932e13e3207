/*
 * Password-recovery screen: the user enters an account and a verification code, can ask for a
 * fresh code, and submits both to get a reset password. Submitting builds a FindPwdReq, wraps it
 * in a Task together with a MessageHandler, and puts the task on the shared HttpServices task
 * queue. The handler later checks the HTTP status first, then the response's own status. On
 * success it stores the new password locally and offers to go on to EditPwd. Both buttons refuse
 * an empty account and the names "test" and "10010" before anything is sent.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.LoginService;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.FindPwdReq;
import com.zentalix.zb.http.vo.FindPwdResp;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.StringUtil;

import org.litepal.crud.DataSupport;

public class FindPwd extends SuperTopTitleActivity {

	/**
	 * 重新请求按钮
	 */
	Button btn_vadiecode;
	/**
	 * 提交按钮
	 */
	Button login_submit;
	/**
	 * 用户的帐号
	 */
	EditText edtt_account;
	/**
	 * 验证码
	 */
	EditText edtt_validcode;
	/**
	 * Class name of the calling screen, read from the "from" extra. It stays empty when there are
	 * no extras and can become null if the bundle lacks that key, so the check below guards
	 * against null.
	 */
	String from="";
	Button login_close;
	Button login_close1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_find_pwd_r);
		super.initConfig("找回密码",true,false,"");
		regLoginListener();
	}

	public void regLoginListener() {
		btn_vadiecode = (Button) findViewById(R.id.btn_vadiecode);
		login_submit = (Button) findViewById(R.id.login_submit);
		edtt_account = (EditText) findViewById(R.id.edtt_account);
		edtt_validcode = (EditText) findViewById(R.id.edtt_validcode);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}
		// Only when opened from ConfigPage with a stored username is the account filled in from
		// app data and made non-focusable, so it cannot be edited.
		if(from!= null && ConfigPage.class.getName().equals(from)) {
			String uname = getApp().getAppDatas().getUsername();
			if(!StringUtil.isEmpty(uname)) {
				edtt_account.setText(getApp().getAppDatas().getUsername());
				edtt_account.setCursorVisible(false);
				edtt_account.setFocusable(false);
				edtt_account.setFocusableInTouchMode(false);
			}
		}
		/**
		 * 提交找回密码请求
		 */
		login_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = edtt_account.getText().toString();
				String validcode = edtt_validcode.getText().toString();
				// Checks run in order: empty account, then the two reserved names, then empty
				// code. The name comparison ignores case, so "TEST" is refused as well.
				if (account == null || account.equals("")) {
					showToolTipText("帐号不能为空!");
					
				} else {
					if(account.equalsIgnoreCase("test")) {
						showToolTipText("TEST用户不能使用找密码功能!");
					} else if(account.equalsIgnoreCase("10010")){
						showToolTipText("10010用户不能使用找密码功能!");
					} else {
						if (validcode == null || validcode.equals("")) {
							showToolTipText("验证码不能为空!");
						} else {
							findpwd(account, validcode);
						}
					}
				}

			}
		});
		/**
		 * 重新请求获得验证码
		 */
		btn_vadiecode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = edtt_account.getText().toString();
				if (account == null || account.equals("")) {
					showToolTipText("帐号不能为空!");
				}else if(account.equalsIgnoreCase("test")){
					showToolTipText("TEST用户不能使用找密码功能!");
				}else if(account.equalsIgnoreCase("10010")){
					showToolTipText("10010用户不能使用找密码功能!");
				} else {
					// A new LoginService is created on each click, and asking for a code needs
					// only the account.
					LoginService service = new LoginService(FindPwd.this);
					service.getvalidcode(account);
				}
			}
		});
	}
	/**
	 * 开始发送找密码的消息
	 * 
	 * @param account
	 * @param validcode
	 */
	private void findpwd(final String account, String validcode) {
		// The button label works as a progress indicator; the handler puts back the idle label on
		// every reply, whatever the status.
		login_submit.setText("正在为您找回密码...");
		MessageHandler messageHandler = new MessageHandler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				login_submit.setText("修改密码");
				// The response status is read only when the transport status is 200; any other
				// transport status goes to handleHttpNot200.
				switch (getHttpRespStatus()) {
				case 200:
					switch (getXmlRespStatus()) {
					case 200:
						// On success, the first data item is taken as the FindPwdResp that carries
						// the new password.
						FindPwdResp resp = (FindPwdResp) getDatas().get(0);
						final String newpassword = resp.getPassword();
						// The in-memory password is replaced only when the recovered account is
						// the one stored in app data. The local User table is updated by username
						// in every case, and an update that matches no row changes nothing.
						if(account.equals(getApp().getAppDatas().getUsername())) {
							getApp().getAppDatas().setPassword(newpassword);
						}
						ContentValues value = new ContentValues();
						value.put("password", newpassword);
						DataSupport.updateAll(User.class, value, "username=?", account);

						DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming passes the account, the new password and this class
								// name to EditPwd so the password can be changed straight away.
								Bundle bundle = new Bundle();
								bundle.putString("USERNAME", account);
								bundle.putString("PASSWORD", newpassword);
								bundle.putString("from", FindPwd.class.getName());
								IntentUtil.switchIntent(FindPwd.this, EditPwd.class, bundle);
							}
						};
						showConfirmDialog("重置成功", "您的密码已经重置:"
								+ resp.getPassword() + ",下次登陆时请使用新密码，是否立刻修改密码!"
								, l);
						break;
					// Response code 400 points at the code, 401 to 407 at the account, and 408 and
					// 409 at either one; any other code goes to handleXmlNot200.
					case 400:
						showToolTipText("验证码输入有误 .");
						break;
					case 401:
						showToolTipText("你输入的用户名有误 .");
						break;
					case 402:
					case 403:
					case 404:
					case 405:
					case 406:
					case 407:
						showToolTipText("你输入的用户名有误 .");
						break;
					case 408:
					case 409:
						showToolTipText("你输入的用户名或者验证码有误 .");
						break;
					default:
						handleXmlNot200(getXmlRespStatus());
						break;
					}
					break;
				default:
					
					handleHttpNot200(getHttpRespStatus());
					break;

				}
			}
		};
		// The request is queued rather than sent here. The access URL comes from the stored base
		// info, and the handler set on the task receives the reply.
		Task task = new Task();
		task.setCmd(HttpCmd.findpwd.getValue());
		FindPwdReq vo = new FindPwdReq();
		vo.setAccount(account);
		vo.setValidcode(validcode);
		vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getMobileUrl());
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		HttpServices.getInstance().tasksQueues.put(task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed and routed through the same handler as the title bar's left
		// button, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topLeftClickHandler();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void topTitleClickHandler() {
		
	}

	@Override
	public void topLeftClickHandler() {
		super.finish();
	}

	@Override
	public void topRightClickHandler() {
		
	}

}
