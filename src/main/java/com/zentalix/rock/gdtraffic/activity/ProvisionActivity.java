/*
 * Shows the bundled disclaimer page mztk.html from the app's assets in a WebView under a title bar
 * whose title and right-button taps do nothing.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * 
 * Description 免责条款详情
 *
 */
public class ProvisionActivity extends SuperTopTitleActivity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_provision);
		webView = (WebView)findViewById(R.id.web_provision);		
		webView.loadUrl("file:///android_asset/mztk.html");
		
		initConfig("免责条款详情", true, false, "");
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
		
	}
	
}
