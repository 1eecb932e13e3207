/*
 * SMS verification code login screen. The code button checks the phone field and asks the server
 * through ReqService to send a code, with ValidcodeButton's getvalidcode flag blocking repeat
 * requests until one of the callbacks clears it. The login button checks both fields, marks the
 * LoginButton busy and calls vilacode_login, which rejects anything StringUtil.isPhoneNumber
 * refuses and otherwise logs in through DatasServices, opening HomePage on status 200. Every path
 * that ends a login attempt clears the busy flag.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.definedwidget.LoginButton;
import com.zentalix.zb.definedwidget.ValidcodeButton;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.ValidcodeReq;
import com.zentalix.zb.util.IntentUtil;

import java.util.List;

public class ValidcodeLoginFragment extends BaseFramgent {

	private EditText ediUsername;

	private EditText ediValidcode;

	private LoginButton btnLogin;

	private ValidcodeButton btnValidcode;

	private String username;

	private String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.valid_code_login_fragment,
				container, false);
		ediUsername = (EditText) view.findViewById(R.id.edi_username);
		ediValidcode = (EditText) view.findViewById(R.id.edi_valid_code);
		btnLogin = (LoginButton) view.findViewById(R.id.btn_login);
		btnValidcode = (ValidcodeButton) view
				.findViewById(R.id.btn_valid_code);
		initListener();
		return view;
	}

	public void initListener() {
		btnValidcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				username = ediUsername.getText().toString();
				if (StringUtil.isEmpty(username)) {
					showToolTipText("请输入手机号码！");
					return;
				}
				// Only one code request runs at a time; each of the three callbacks below resets
				// the flag.
				if (!btnValidcode.isGetvalidcode()) {
					btnValidcode.setGetvalidcode(true);
					vilacode_getvalidcode(username);
				}
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				username = ediUsername.getText().toString();
				String validcodeString = ediValidcode.getText().toString();
				if (username == null || username.equals("")) {
					showToolTipText("请输入手机号码");
					return;
				}
				if (validcodeString == null || validcodeString.equals("")) {
					showToolTipText("请输入验证码");
					return;
				}
				// The busy flag is set before the phone-format check, so vilacode_login clears it
				// on its early return as well.
				btnLogin.setLoginning(true);
				vilacode_login(username, validcodeString);
			}
		});
	}

	private void vilacode_getvalidcode(String account) {
		ValidcodeReq vo = new ValidcodeReq();
		vo.setAccount(account);
		ReqService service = new ReqService(vo,
				HttpCmd.validcode.getValue(), getActivity(), null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {

			@Override
			public void onSuccessCallBack(List datas) {
				btnValidcode.setGetvalidcode(false);
				showToolTipText("验证码将通过短信的形式发送您的手机.请注意查收.");
			}

			@Override
			public void notHttp200Callback(Context context,
					LoadingProgressBar loading) {
				// Keeps the default handling for a non-200 HTTP reply, then re-enables the code
				// button.
				super.notHttp200Callback(context, loading);
				btnValidcode.setGetvalidcode(false);
			}

			@Override
			public void notXml200Callback(List datas, Context context,
					LoadingProgressBar loading, int status) {
				btnValidcode.setGetvalidcode(false);
				// Status 407 gets its own tooltip; any other non-200 status goes to the default
				// handler with a null loading bar.
				if (status == 407) {
					showToolTipText("您输入的用户名有误!");
				} else {
					super.notXml200Callback(datas, context, null, status);
				}
			}
		});
	}

	/**
	 * 用验证码登陆
	 * 
	 * @param account
	 * @param validcode
	 */
	private void vilacode_login(String account, String validcode) {
		// The phone-number format is checked only here, after the click handler's empty check; a
		// failure shows a tooltip and clears the busy flag.
		if (!StringUtil.isPhoneNumber(account)) {
			showToolTipText("请输入手机号码！");
			btnLogin.setLoginning(false);
			return;
		}
		DatasServices services = new DatasServices(getActivity(), getString(R.string.default_app_id));
		services.setDoHandler(new DatasServices.DoHandler() {
			
			@Override
			public void doNext(List datas, int status) {
				// The busy flag is cleared for every status, but only 200 leaves the screen; any
				// other status keeps the user here.
				btnLogin.setLoginning(false);
				if (status == XmlStatus.V200.getValue()) {
					IntentUtil.switchIntent(getActivity(), HomePage.class);
				}
			}
		});
		services.vilacode_login(account, validcode);
	}
}
