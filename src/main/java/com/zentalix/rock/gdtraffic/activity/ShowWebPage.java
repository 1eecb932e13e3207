/*
 * Displays a web page: sets the layout holding the views that initWebView needs, titles it with
 * the app name, then loads the URL from the extras.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

public class ShowWebPage  extends SupShowWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showwebpage);
		initConfig(getResources().getString(R.string.default_app_name), true, false, "");
		initWebView();
	}

}
