/*
 * Base activity that loads a URL into a WebView with a loading bar, and whose back navigation
 * follows the web history. Subclasses must set a layout containing loadingProgressBar1 and webview
 * before calling initWebView. That method reads the SHOW_URL and SHOW_TEXT extras, replaces the
 * title with the text, configures the WebView and starts loading. The WebViewClient shows the bar
 * as each page starts and hides it when the page finishes; the back key and the top-left button
 * share one handler.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.util.LogUtil;

public class SupShowWebActivity extends SuperTopTitleActivity {
    protected LoadingProgressBar bar;
    public static final String SHOW_TEXT = "SHOW_TEXT";
    public static final String SHOW_URL = "SHOW_URL";
    public static final String WEBVIEW_BG = "WEBVIEW_BG";
    protected String showtext,showurl;
    private Bundle bundle;
    protected  WebView webView ;


    public void initWebView() {
        bundle = this.getIntent().getExtras();
        bar = (LoadingProgressBar) findViewById(R.id.loadingProgressBar1);
        webView = (WebView) findViewById(R.id.webview);
        // Failures while reading the extras or resetting the title are printed and skipped, so the
        // WebView is still set up and loadUrl runs with whatever showurl holds.
        try {
            showurl = bundle.getString(SHOW_URL);
            LogUtil.info("跳转到：" + showurl);
            showtext= bundle.getString(SHOW_TEXT);
            LogUtil.info("标题：" + showtext);
            super.resetTitile(showtext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
        webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                bar.setText("正在获取数据...");
                bar.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bar.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load clicked links instead of handing
                // them to another app.
                return false;
            }
        });
        webView.loadUrl(showurl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to topLeftClickHandler; every other key returns false
        // without calling super.
        boolean isOver=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            topLeftClickHandler();
            isOver=true;
        }
        return isOver;
    }

    @Override
    public void topLeftClickHandler() {
        // Steps back through the page history first, and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void topTitleClickHandler() {
    }

    @Override
    public void topRightClickHandler() {
    }

}
