package com.zentalix.zb.http.services;

import android.app.Activity;
import android.widget.Toast;

import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.ValidcodeReq;

import java.util.List;

/**
 * Verification codes for screens that show no result of their own: the service tells the user
 * how the request went.
 */
public class LoginService {
	private final Activity activity;

	public LoginService(Activity activity) {
		this.activity = activity;
	}

	/** A code for a registered account, to recover its password. */
	public void getvalidcode(String account) {
		request(HttpCmd.validcode, account);
	}

	/** A code for a number that is not registered yet, to register it. */
	public void noRegisterAuthcode(String phone) {
		request(HttpCmd.noregisterauthcode, phone);
	}

	private void request(HttpCmd cmd, String account) {
		ValidcodeReq vo = new ValidcodeReq();
		vo.setAccount(account);
		ReqService service = new ReqService(vo, cmd.getValue(), activity, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				Toast.makeText(activity, "验证码将通过短信的形式发送您的手机.请注意查收.", Toast.LENGTH_LONG).show();
			}
		});
	}
}
