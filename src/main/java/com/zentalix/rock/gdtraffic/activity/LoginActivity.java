/*
 * Login screen with two tabs, password login and validation-code login, each shown as a fragment
 * in login_FrameLayout. A tab button resets both tab backgrounds, highlights itself, hides
 * whichever fragments exist, then shows its own fragment, or adds it on first use, in one
 * transaction. The find-password link and the top-right button open other screens. The back key
 * asks for confirmation and then closes every activity through ActivityUtil.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.fragment.LoginFragment;
import com.zentalix.rock.gdtraffic.fragment.ValidcodeLoginFragment;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.IntentUtil;

/**
 * 用户登录Activity
 * 
 */
public class LoginActivity extends SuperTopTitleActivity {
	
	private TextView findPassword;//找回密码
	private Button btnLogin;
	private Button btnValidCodeLogin;
	private FragmentManager mamager;
	private LoginFragment loginfragment;
	private ValidcodeLoginFragment validcodeLoginFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_page);
		initConfig("用户登录", true, true, "注册");
		
	    btnLogin = (Button)findViewById(R.id.btn_login);
		btnValidCodeLogin = (Button)findViewById(R.id.btn_validcode_login);
		findPassword = (TextView)findViewById(R.id.findpassword);
        mamager = getFragmentManager();
        FragmentTransaction beginTransaction = mamager.beginTransaction();
        btnLogin.setText("密码登录");
        btnValidCodeLogin.setText("验证码登录");
        // The password login tab is shown first. The validation-code fragment is created only on
        // first use. After a recreation the fragments the system restored are used again.
        loginfragment = (LoginFragment) mamager.findFragmentByTag("login");
        validcodeLoginFragment = (ValidcodeLoginFragment) mamager.findFragmentByTag("validcode");
        if (loginfragment == null) {
            loginfragment = new LoginFragment();
            beginTransaction.add(R.id.login_FrameLayout, loginfragment, "login");
        }
        // Committed even when nothing was added, since restored fragments need no change.
        beginTransaction.commit();
        initListener();	
	}
	
	public void initListener(){
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Both backgrounds are reset first, so only the tapped tab stays highlighted.
				 initTabBg();
				 btnLogin.setBackgroundResource(R.drawable.menu2_hover);
				 FragmentTransaction beginTransaction = mamager.beginTransaction();
				 // Hiding both before showing one keeps a single fragment visible in the shared
				 // container.
				 hideFragment(beginTransaction);
				 if (loginfragment == null) {
					 loginfragment = new LoginFragment();
					 beginTransaction.add(R.id.login_FrameLayout, loginfragment, "login");
				 } else {
					 beginTransaction.show(loginfragment);
				 }
				   beginTransaction.commit();
				
			}
		});
		
		btnValidCodeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 initTabBg();
				 btnValidCodeLogin.setBackgroundResource(R.drawable.menu2_hover);
				 FragmentTransaction beginTransaction = mamager.beginTransaction();
				 hideFragment(beginTransaction);
				 // Created lazily with the tag "validcode", so onCreate's findFragmentByTag finds
				 // it again after a recreation.
				 if (validcodeLoginFragment == null) {
					 validcodeLoginFragment = new ValidcodeLoginFragment();
					 beginTransaction.add(R.id.login_FrameLayout, validcodeLoginFragment, "validcode");
				 } else {
					 beginTransaction.show(validcodeLoginFragment);
				 }
				   beginTransaction.commit();
				
			}
		});
		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.switchIntent(LoginActivity.this, FindPwd.class);
				
			}
		});
		
	}
	
	/**
	 * Only queues hide operations for fragments that exist; the caller commits the transaction.
	 */
	public void hideFragment(FragmentTransaction beginTransaction){
		
		if (loginfragment != null) {
			beginTransaction.hide(loginfragment);
		}
		if (validcodeLoginFragment != null) {
			beginTransaction.hide(validcodeLoginFragment);
		}
		
	}

	/**
	 * 切换前先把Tab的背景全部重置
	 */
	public void initTabBg() {
		btnLogin.setBackgroundResource(R.drawable.menu2);
		btnValidCodeLogin.setBackgroundResource(R.drawable.menu2);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default back handling is skipped, so the activity stays open unless the dialog is
		// confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming closes all activities, not only this one.
					ActivityUtil.finishAll();
				}
			};
			this.showConfirmDialog("退出", "你确定要退出程序吗?",
					confirmClickListener);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {
		IntentUtil.switchIntent(LoginActivity.this, Reguser.class);
	}

	@Override
	public void topTitleClickHandler() {
	}
}
