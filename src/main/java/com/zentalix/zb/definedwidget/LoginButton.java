package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A submit button that reads "正在登录..." while a login runs and gets its text back afterwards.
 */
public class LoginButton extends Button {
	private boolean loginning;
	private CharSequence idleText;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isLoginning() {
		return loginning;
	}

	public void setLoginning(boolean loginning) {
		if (loginning && !this.loginning) {
			idleText = getText();
			setText("正在登录...");
		} else if (!loginning && this.loginning) {
			setText(idleText);
		}
		this.loginning = loginning;
	}
}
