/*
 * Shows a web page through SupShowWebActivity's initWebView under the app name title; both the
 * back key and the top-left button finish it.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * 
 * Description 违章前十名
 *
 */
public class PeccancyTop10Activity extends SupShowWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peccancy_top10);
		super.initConfig(getResources().getString(R.string.default_app_name), true, false, "");
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Other keys return false without reaching super, so this activity does not handle them.
		return false;
	}
	@Override
	public void topLeftClickHandler() {
		finish();		
	}

	
}
