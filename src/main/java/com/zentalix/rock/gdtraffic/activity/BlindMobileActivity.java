/*
 * Binds a phone number through an SMS verification code. onCreate fills the account box from the
 * "username" intent extra. One button requests a code through ReqService, and the other checks
 * both fields and logs in through DatasServices. The shared login button label shows progress and
 * is reset on each failure path; a 200 status moves on to HomePage.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.definedwidget.ValidcodeButton;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.ValidcodeReq;
import com.zentalix.zb.util.IntentUtil;

import java.util.List;
import java.util.Map;

public class BlindMobileActivity extends SuperTopTitleActivity {
	private EditText ediAccount = null; // 帐户编辑框
	private EditText validcode;
	private ValidcodeButton getValidcode;
	private Button btn_validcodeLogin;
	private String username;
	private String password;
	private String validcodeString;
	List<Map<String, Object>> dbLoginedUserList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validcodelogin_page);
		ediAccount = (EditText) findViewById(R.id.edi_account);
		// The starting intent must carry extras with "username", since the bundle is used without
		// a null check two lines below.
		Bundle mobileBundle =getIntent().getExtras();
		initConfig("绑定手机", true,false, "");
		ediAccount.setText(mobileBundle.getString("username"));
		validcode = (EditText) findViewById(R.id.validcode);
		getValidcode = (ValidcodeButton) findViewById(R.id.getValidcode);
		btn_validcodeLogin = (Button) findViewById(R.id.btn_validcodeLogin);
		initsListener();
	}

	public void initsListener() {

		getValidcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				username = ediAccount.getText().toString();
				if (username == null||username.equals("")) {
					showToolTipText("请输入手机号码");
				} else {
					// Marks the code button as requesting; the success and HTTP-failure callbacks
					// set it back to false.
					getValidcode.setGetvalidcode(true);
					vilacode_getvalidcode(username);
				}
			}
		});
		btn_validcodeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = ediAccount.getText().toString();
				validcodeString = validcode.getText().toString();
				if (username == null||(username.equals(""))){
					showToolTipText("请输入手机号码");
				} else if (validcodeString == null||(validcodeString.equals(""))) {
					showToolTipText("请输入验证码");
				} else {
					// The label stays on this progress text until vilacode_login resets it on a
					// bad number or non-200 status, or the screen moves to HomePage.
					btn_validcodeLogin.setText("正在绑定手机...");
					vilacode_login(username, validcodeString);
				}
			}
		});
	}

	private void vilacode_getvalidcode(String account) {
		ValidcodeReq vo = new ValidcodeReq();
		vo.setAccount(account);
		ReqService service = new ReqService(vo, HttpCmd.validcode.getValue(),
				this, null);
		// Callbacks run when the code request finishes. Each one restores the login button label,
		// and the success and HTTP-failure paths also clear the code button flag.
		service.setOnCallBackListener(new ReqService.CallBackListener() {

			@Override
			public void onSuccessCallBack(List datas) {
				btn_validcodeLogin.setText("绑定手机");
				getValidcode.setGetvalidcode(false);
				showToolTipText("验证码将通过短信的形式发送您的手机.请注意查收.");
			}

			@Override
			public void notHttp200Callback(Context c, LoadingProgressBar p) {
				super.notHttp200Callback(c, p);
				btn_validcodeLogin.setText("绑定手机");
				getValidcode.setGetvalidcode(false);

			}

			@Override
			public void notXml200Callback(List datas, Context c,
					LoadingProgressBar p, int status) {
				btn_validcodeLogin.setText("绑定手机");

				// Status 407 gets a specific account-error message; every other status falls back
				// to the listener's default handling.
				if (status == 407)
					showToolTipText("你输入的用户名有误!");
				else
					super.notXml200Callback(datas, c, p, status);
			}
		});
	}

	private void vilacode_login(String account, String validcode) {
		// The phone format is checked here, so a malformed number resets the label at once and
		// sends no request.
		if (!StringUtil.isPhoneNumber(account)) {
			showToolTipText( "请输入手机号码！");
			btn_validcodeLogin.setText("绑定手机");
		} else{
			// The service is built with the default app id string resource.
			DatasServices ds = new DatasServices(BlindMobileActivity.this,getString(R.string.default_app_id));
			ds.setDoHandler(new DatasServices.DoHandler() {
				@Override
				public void doNext(List datas, int status) {
					// Only status 200 leads to the home page; other statuses give the button its
					// label back.
					if (status == XmlStatus.V200.getValue()) {
						IntentUtil.switchIntent(BlindMobileActivity.this, HomePage.class);
					} else {
						btn_validcodeLogin.setText("绑定手机");
					}
				}
			});
			// The request starts only after the handler is set, so its result reaches doNext.
			ds.vilacode_login(account, validcode);
		}
	}

	@Override
	public void topTitleClickHandler() {
		
	}

	@Override
	public void topLeftClickHandler() {
		this.finish();
		
	}

	@Override
	public void topRightClickHandler() {
		
	}

	

}
