/*
 * Shows an about screen with the app name and version, an icon picked by the application label,
 * and a web page loaded into a WebView. onCreate sets the layout and title bar, then calls inits
 * to bind the views and configure the WebView, and only then calls loadurl. That order is required
 * because webView is assigned inside inits, so loading earlier would pass a null view.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

public class AboutPage extends SuperTopTitleActivity {
	private WebView webView;
	private TextView text_app_name;
	private ImageView image_app_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_about_r);
		super.initConfig("软件信息", true, false, "");
		inits();
		loadurl(webView, getResources().getString(R.string.about));

	}

	public void inits() {
		text_app_name = (TextView) findViewById(R.id.text_app_name);
		// The version comes from the "version_name" entry of the getVersion() map and is appended
		// after two spaces and a "V", for example name + "  V" + version.
		text_app_name.setText(getString(com.zentalix.rock.commonlibrary.R.string.app_name) + "  V"
				+ getVersion().get("version_name"));
		image_app_icon = (ImageView) findViewById(R.id.image_app_icon);
		// Each check compares the label with a different fixed name, so at most one icon is set.
		// If no name matches, the image keeps whatever the layout gives it.
		if (getString(getApp().getApplicationInfo().labelRes).equals("掌上交通")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_gd);
		}
		if (getString(getApp().getApplicationInfo().labelRes).equals("交通在沃")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_gz);
		}

		if (getString(getApp().getApplicationInfo().labelRes).equals("移动大眼睛")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_tj);
		}

		if (getString(getApp().getApplicationInfo().labelRes).equals("龙江天翼看交通")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_hlj);
		}
		if (getString(getApp().getApplicationInfo().labelRes).equals("福建路况")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_fj);
		}
		if (getString(getApp().getApplicationInfo().labelRes).equals("江西路况")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_jx);
		}
		if (getString(getApp().getApplicationInfo().labelRes).equals("南昌路况")) {
			image_app_icon.setBackgroundResource(R.drawable.icon_jxnc);
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// Returning false lets this WebView load clicked links itself instead of passing them to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}

	public void loadurl(final WebView view, final String url) {
		// Posting through runOnUiThread lets loadurl be called from any thread, because loadUrl
		// must run on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(url);
			}
		});
	}

	@Override
	public void topLeftClickHandler() {
		this.finish();
	}

	@Override
	public void topRightClickHandler() {

	}

	@Override
	public void topTitleClickHandler() {

	}
}
