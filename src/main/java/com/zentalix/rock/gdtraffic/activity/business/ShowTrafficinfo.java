/*
 * Shows one traffic news item. Title, publish time and publisher come from a TrafficinfoResp
 * passed as "resp". An optional image URL is loaded into one WebView. The body text is fetched by
 * the item's id and rendered as HTML in a second WebView. getInfoContentDatas queues a Task whose
 * MessageHandler closes the progress dialog, checks the HTTP status and then the XML status, and
 * on success hands the data list to initInfoContent. initInfoContent renders only the first entry.
 * The top-right button builds a share message from the item's title and passes it to the Umeng
 * helper. The back key and the top-left button close the screen.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.activity.hetraffice.wxapi.Umeng;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.TrafficinfoContentReq;
import com.zentalix.zb.http.vo.TrafficinfoContentResp;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.util.DateUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Iterator;
import java.util.List;

public class ShowTrafficinfo extends SuperTopTitleActivity {
	public Context mContex;
	private WebView trfficInfoText;
	private TextView contentTextView;
	private int currentTrafficInfoId;
	private static final String EMPTY_CONTENT = "        ";
	/**
	 * Replaced in onCreate by the object from the intent. The share text in topRightClickHandler
	 * reads its title.
	 */
	private TrafficinfoResp vo = new TrafficinfoResp();

	
	/**
	 * webView shows the image URL. webview is assigned only in initsWebView and refers to the same
	 * layout id.
	 */
	WebView webView;
	private WebView webview;
	private String imageUrl = "";
	 /**
	  * The social share service handed to the Umeng helper when sharing.
	  */
	 final UMSocialService  mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_show_trafficinfo_r);
		mContex = this;
		super.initConfig("资讯详情", true, true, "分享");
		// The caller must pass the item under "resp". Its id is kept in currentTrafficInfoId for
		// the content request.
		vo = (TrafficinfoResp) getIntent().getExtras().get("resp");
		imageUrl = vo.getImageurls();
		currentTrafficInfoId = vo.getTrafficinfoseqid();
		((TextView) findViewById(R.id.text_title)).setText(vo.getTitle());
		((TextView) findViewById(R.id.text_publish_time)).setText(vo.getPublishtime());
		((TextView) findViewById(R.id.text_publishman)).setText(vo.getPublishman());
		trfficInfoText = (WebView) findViewById(R.id.webviewtrffictext);
		contentTextView = (TextView) findViewById(R.id.text_content);

		// 加载图片
		webView = (WebView) findViewById(R.id.webview);
		Log.i("wst", String.valueOf(imageUrl));
		// The image WebView is made visible and loaded only for a non-null, non-empty URL.
		if (imageUrl != null && !imageUrl.equals("")) {
			webView.setVisibility(View.VISIBLE);

			// 启用js
			webView.getSettings().setJavaScriptEnabled(true);
			// 加载进来后，webview自动适应手机屏幕
			WebSettings webSettings = webView.getSettings();
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setAllowFileAccess(true);
			// 启动缩放功能(即放大和缩小)
			webSettings.setSupportZoom(true);
			webSettings.setLightTouchEnabled(true);
			// 设置它的背景颜色，设置开始完全透明
			webView.setBackgroundColor(Color.TRANSPARENT);

			// On KitKat (API 19) and later, wide viewport and overview mode fit the page to the
			// screen. Below that, the page reports its own height through a JavaScript prompt, and
			// the view is resized to match.
			if (getAndroidSDKVersion() >= Build.VERSION_CODES.KITKAT) {
				webSettings.setUseWideViewPort(true);  
				webSettings.setLoadWithOverviewMode(true);
				// 设置默认放大比例
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				// 设置是否支持缩放
				webSettings.setBuiltInZoomControls(true);
				// 去掉滚动条
				webView.setVerticalScrollBarEnabled(false);
				webView.setVerticalScrollbarOverlay(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setHorizontalScrollbarOverlay(false);
				// 可以下载图片
				webView.getSettings().setBlockNetworkImage(false);
				webView.loadUrl(imageUrl);

			} else {
				// 设置默认放大比例
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				// 设置是否支持缩放
				webSettings.setBuiltInZoomControls(true);
				// 去掉滚动条
				webView.setVerticalScrollBarEnabled(false);
				webView.setVerticalScrollbarOverlay(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setHorizontalScrollbarOverlay(false);
				// 可以下载图片
				webView.getSettings().setBlockNetworkImage(false);
				webView.loadUrl(imageUrl);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// html加载完成之后，适配webview的大小
						webView.loadUrl("javascript:prompt('App.resize', String(document.body.getBoundingClientRect().height))");
						super.onPageFinished(view, url);
					}
				});
				webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onJsPrompt(WebView view, String url,
							String message, String defaultValue,
							JsPromptResult result) {
						// Only the "App.resize" prompt is intercepted. confirm() completes it
						// without showing a dialog, and any other prompt goes to the default
						// handling.
						if ("App.resize".equals(message)) {
							try {
								// A height that cannot be parsed is ignored, and the view keeps
								// its current size.
								resize(Float.parseFloat(defaultValue));
							} catch (NumberFormatException e) {
							} catch (NullPointerException e) {
							}
							result.confirm();
							return true;
						}
						return super.onJsPrompt(view, url, message,
								defaultValue, result);
					}
				});

			}
		}

		getInfoContentDatas();
	}

	/**
	 * 适配webview的大小
	 * 
	 * @param height
	 */
	public void resize(final float height) {
		// Layout params are changed on the UI thread. Width is the full screen width, and height
		// is CSS pixels times density, so 300 at density 2.0 gives 600 pixels.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.setLayoutParams(new LinearLayout.LayoutParams(getResources()
						.getDisplayMetrics().widthPixels,
						(int) (height * getResources().getDisplayMetrics().density)));
			}
		});
	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is the API level as a string. If parsing fails the method returns
			// 0, which sends the caller into the pre-KitKat branch.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	/**
	 * 获取资讯内容
	 * 
	 */
	private void getInfoContentDatas() {
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed before any status check, so every outcome closes it.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				switch (getHttpRespStatus()) {
				case 200:
					switch (getXmlRespStatus()) {
					case 200:
						List datas = getDatas();
						// A null list shows a "no data" toast and renders nothing.
						if (datas == null) {
							Toast.makeText(mContex, "没有加载到数据.",
									Toast.LENGTH_SHORT).show();
							return;
						}
						initInfoContent(datas);
						break;
					default:
						Log.d("my_tag", "http---200,xml---!200！");
						handleXmlNot200(getXmlRespStatus());
						break;
					}
					break;
				default:
					Log.d("my_tag", "http---!200！");
					handleHttpNot200(getHttpRespStatus());
					break;
				}
			}
		};
		// Builds the request: the trafficinfocontent command, the token and mobile URL from app
		// data, and the item id. It is queued on HttpServices, and the result comes back through
		// messageHandler.
		Task task = new Task();
		task.setCmd(HttpCmd.trafficinfocontent.getValue());
		// This local vo shadows the field vo within this method only.
		TrafficinfoContentReq vo = new TrafficinfoContentReq();
		vo.setToken(getApp().getAppDatas().getToken());
		vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getMobileUrl());
		vo.setId(currentTrafficInfoId);
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		HttpServices.getInstance().tasksQueues.put(task);
		// The dialog is shown after the task is queued and closed by the handler.
		progressDialog.setMessage("正在获取数据.请稍等...");
		progressDialog.show();
	}

	// 只显示第一条资讯内容
	public void initInfoContent(List datas) {
		// Only the first element is read. An empty list, or a first entry with null or empty
		// content, leaves trfficInfoText unloaded.
		Iterator iterator = datas.iterator();
		if (iterator.hasNext()) {
			TrafficinfoContentResp vo = (TrafficinfoContentResp) iterator
					.next();
			String tempContent = vo.getContent();
			if (tempContent != null && !tempContent.equals("")) {
				trfficInfoText.setVisibility(View.VISIBLE);
				initContentHtml(tempContent);
			}
		}
	}

	/**
	 * 用WebView显示HTML格式的资讯内容
	 * 
	 */
	private void initContentHtml(String content) {
		trfficInfoText.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		trfficInfoText.setVerticalScrollBarEnabled(false);
		trfficInfoText.setVerticalScrollbarOverlay(false);
		trfficInfoText.setHorizontalScrollBarEnabled(false);
		trfficInfoText.setHorizontalScrollbarOverlay(false);

		// The content is treated as an HTML fragment and wrapped in a full page. With a null base
		// URL, relative links inside it have no base to resolve against.
		String html = "<html><head><title>资讯详情</title></head><body>" + content
				+ "</body></html>";
		trfficInfoText.loadDataWithBaseURL(null, html, "text/html", "utf-8",
				null);
	}

	public void initsWebView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置启动缩放功能(即放大和缩小)
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLightTouchEnabled(true);
		// 启动其他窗口功能
		webview.getSettings().setSupportMultipleWindows(true);
		// 设置它的背景颜色，设置开始完全透明
		webview.setBackgroundColor(Color.TRANSPARENT);
		// Every navigation inside this view is intercepted. Returning true stops the WebView from
		// loading it itself, and loadWebViewUurl loads it instead.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadWebViewUurl(view, url);
				return true;
			}
		});
	}

	
	public void loadWebViewUurl(final WebView view, final String url) {
		// Each call starts a new thread that calls loadUrl on the given view.
		new Thread() {
			public void run() {
				view.loadUrl( url );
			}
		}.start();
	}

	/**
	 * 将TextView中的链接替换为自定义的MyURLSpan
	 * 
	 * @param tv
	 */
	private void setUrlClick(TextView tv) {
		// LinkMovementMethod is what lets taps on the clickable spans reach their onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Only Spannable text is rewritten, and plain strings are left unchanged. clearSpans
		// removes every span on the copy, not just the links, and then each URLSpan's range is
		// given a MyURLSpan carrying the same URL.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
	}

	private class MyURLSpan extends ClickableSpan {

		/**
		 * The link target copied from the URLSpan it replaces.
		 */
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {

		}
	}

	/**
	 * Loads each clicked link in the same WebView, and returns true to mark the navigation as
	 * handled.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		};
	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {
		//定义微信分享
		String time = DateUtil.getyyyy_MM_dd_HH_mm_ss();
		Umeng mUmeng = new Umeng(ShowTrafficinfo.this, mController);
		// The message contains the app name, the current time from DateUtil, the item title in
		// brackets and the download URL string resource.
		String content = "分享"+getString(com.zentalix.rock.commonlibrary.R.string.app_name)+"资讯"
									+"【"
									+time
							+"】"
							+":"
							+"【"
							+vo.getTitle()
							+"】"
							+"。"+"详情请下载"
							+"【"+getString(com.zentalix.rock.commonlibrary.R.string.app_name)
							+"】"+"应用。"+getString(R.string.download_url);
	 // The title, the message and the download URL are given to initWX2Circle with a null image.
	 // share then sends the same message.
	 mUmeng.initWX2Circle(vo.getTitle(), content,
				getString(R.string.download_url), null);
		mUmeng.share(content, null);
	}

	@Override
	public void topTitleClickHandler() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back closes the activity directly. Any other key returns false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			returnValue = true;
		} else {
			returnValue = false;
		}
		return returnValue;
	}
}
