package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button; it knows whether a code request is still running.
 */
public class ValidcodeButton extends Button {
	private boolean getvalidcode;

	public ValidcodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isGetvalidcode() {
		return getvalidcode;
	}

	public void setGetvalidcode(boolean getvalidcode) {
		this.getvalidcode = getvalidcode;
	}
}
