/*
 * Shows a web page through the inherited SupShowWebActivity setup, titled with the app name. The
 * right title button opens PeccancyTop10Activity, passing a page URL built from the inherited base
 * URL plus a fixed label. The back key closes the screen directly.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.util.IntentUtil;

public class BmapTop10Activity extends SupShowWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showwebpage);
		String title=getResources().getString(R.string.default_app_name);
		initConfig(title, true,true, "");
		super.setRightBtnBg(R.drawable.btn_list_condition);
		super.initWebView();
	}
	/**
	 * Back finishes the activity. Any other key returns false without calling the superclass, so
	 * it is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void topLeftClickHandler() {
		this.finish();
	}
	@Override
	public void topRightClickHandler() {
		super.topRightClickHandler();
		Bundle bundle =new Bundle();
		// Appends the page file name to the inherited showurl base.
		bundle.putString("SHOW_URL", showurl+"wztop.html");
		bundle.putString("SHOW_TEXT", "违章top10");
		IntentUtil.switchIntent(BmapTop10Activity.this,PeccancyTop10Activity.class,bundle);
	}
}
