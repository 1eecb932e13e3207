/*
 * Login screen that prefills the username and password of the most recently logged-in locally
 * stored User, lets the user pick another stored account from a drop-down popup, and submits the
 * credentials through DatasServices.loginWithImei. The users list loaded in initsLastLogined is
 * later read by initPop, so onCreateView has to run that load before the show-user button can be
 * used. The LoginButton's loginning flag is set by the click handler before the request and
 * cleared by the result callback. A 200 status opens HomePage, while status 409 shows a dialog
 * whose confirm button opens BlindMobileActivity.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentalix.rock.gdtraffic.activity.BlindMobileActivity;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.LoginAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.LoginAdapterBean;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.definedwidget.LoginButton;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginFragment extends BaseFramgent {

	private EditText ediUsername;

	private EditText ediPassowrd;

	private CheckBox cheRemmberPassword;

	private LoginButton btnLogin;
	
	private Button btnShowUser;
	
	private PopupWindow popwindow;

	/**
	 * Last submitted account and password, captured on the login tap and read later by
	 * loginWithImei and by the 409 dialog listener.
	 */
	private String username;

	private String password;

	/**
	 * Every stored User, newest lastLoginTime first; assigned in initsLastLogined and reused to
	 * fill the popup.
	 */
	private List<User> users;
	
	/**
	 * Rows of the account popup; filled once in initPop, and a clicked row's position indexes
	 * straight into it.
	 */
	private List<LoginAdapterBean> itemList = new ArrayList<LoginAdapterBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_fragment, container, false);
		ediUsername = (EditText) view.findViewById(R.id.edi_username);
		ediPassowrd = (EditText) view.findViewById(R.id.edi_password);
		cheRemmberPassword = (CheckBox) view
				.findViewById(R.id.che_remmber_password);
		btnLogin = (LoginButton) view.findViewById(R.id.btn_login);
		btnShowUser = (Button) view.findViewById(R.id.btn_show_user);
		// The prefill runs before initListener attaches the TextWatcher, so setting the stored
		// username does not trigger that watcher.
		initsLastLogined();
		initListener();
		return view;
	}

	/**
	 * 初始化后台数据库中,上次登陆时间为最后的用户
	 */
	public void initsLastLogined() {
		// LitePal query sorted by lastLoginTime descending, so index 0 is the latest login; with
		// no stored users both fields stay blank.
		users = DataSupport.order("lastLoginTime desc").find(User.class);
		if (users.size() >= 1) {
			User user = users.get(0);
			String account = user.getUsername();
			String password = user.getPassword();
			ediUsername.setText(account);
			ediPassowrd.setText(password);
		}
	}
	
	public void initListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores taps while a request is still running.
				if (btnLogin.isLoginning()) {
					return;
				}
				username = ediUsername.getText().toString();
				password = ediPassowrd.getText().toString();
				// Empty fields stop here with a tooltip before the busy flag is set, so the button
				// stays usable.
				if (username == null || username.equals("")) {
					showToolTipText("用户帐号不能为空!");
					return;
				}
				if (password == null || password.equals("")) {
					showToolTipText("密码不能为空!");
					return;
				}
				// Setting the flag before the call makes any second tap return at the top until
				// doNext clears it.
				if (!btnLogin.isLoginning()) {
					btnLogin.setLoginning(true);
					loginWithImei();
				}
			}
		});
		btnShowUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap builds and shows the popup; later taps toggle it between shown and
				// dismissed.
				if (popwindow == null) {
					initPop();
				} else {
					if (popwindow.isShowing()){
						popwindow.dismiss();
					} else {
						popwindow.showAsDropDown(ediUsername);
					}
				}
			}
		});
		ediUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Erasing the account text also clears the password, so a prefilled password does
				// not stay behind once the account is gone.
				String es = ediUsername.getText().toString();
				if (StringUtil.isEmpty(es)) {
					ediPassowrd.setText("");
				}
			}
		});
	}

	public void initPop() {
		View view = View.inflate(getActivity(), R.layout.pop_show_userlogin, null);
		ListView listView = (ListView) view.findViewById(R.id.userlogin_list);
		
		// Copies each stored user into itemList; initPop runs only while popwindow is null, so the
		// list is not refilled on later taps.
		for (User item: users) {
			LoginAdapterBean lab = new LoginAdapterBean();
			lab.setUsername(item.getUsername());
			lab.setPassword(item.getPassword());
			itemList.add(lab);
		}
		LoginAdapter adapter = new LoginAdapter(getActivity(), itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row's position, which matches itemList order because the
				// adapter was built from that list.
				LoginAdapterBean ladapterBean = itemList.get(arg2);
				ediUsername.setText(ladapterBean.getUsername());
				ediPassowrd.setText(ladapterBean.getPassword());
				popwindow.dismiss();
			}
			
		});
		// Both width and height take the username field's width, so the popup is square and as
		// wide as the field it drops from.
		popwindow = new PopupWindow(view, ediUsername.getWidth(), ediUsername.getWidth());
		popwindow.setFocusable(true);
		// A background drawable with outside touch enabled lets a tap outside the popup dismiss
		// it.
		popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_square));
		popwindow.setOutsideTouchable(true);
		popwindow.showAsDropDown(ediUsername);
	}
	
	private void loginWithImei() {
		DatasServices services = new DatasServices(getActivity(), 
				getString(R.string.default_app_id));
		services.setDoHandler(new DatasServices.DoHandler() {

			@Override
			public void doNext(List datas, int status) {
				// The busy flag is cleared for every status, so the button works again even when
				// neither branch below matches.
				btnLogin.setLoginning(false);
				if (status == 409) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btnLogin.setLoginning(false);
							Bundle bundle = new Bundle();
							bundle.putString("username", username);
							// The new screen receives the submitted username and pageType 2.
							bundle.putInt("pageType", 2);
							IntentUtil.switchIntent(getActivity(), BlindMobileActivity.class, bundle);
						}
					};
					showAlertDialog("系统检测到您的账号在不同设备上登录，" +
							"为保证账号安全，请重新绑定当前手机!", listener);
				} else if (status == XmlStatus.V200.getValue()) {
					IntentUtil.switchIntent(getActivity(), HomePage.class);
				}
			}
		});
		// The remember-password checkbox state is passed along with the credentials; the busy flag
		// stays set until doNext runs.
		services.loginWithImei(username, password, cheRemmberPassword.isChecked());
	}
}
