/*
 * Base activity group for screens that extend it. onCreate hides the title bar, makes sure
 * GlobalUtils exists, opens the private SETTING_Infos preferences and prepares one reusable alert
 * builder and a spinner progress dialog. It also registers the activity with ActivityUtil and
 * installs a handler that reacts to message 4386. The resume and pause hooks forward to
 * MobclickAgent, and onDestroy unregisters from ActivityUtil. The dialog, toast and status-code
 * helpers rely on fields set in onCreate, so they must not run before super.onCreate.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Window;
import android.widget.Toast;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.LoginActivity;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.util.GlobalUtils;
import com.zentalix.zb.defaulted.constant.HttpStatus;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.vo.AppDatas;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.GetversionReq;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.PhoneUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用了模板设计者模式
 * 添加了友盟统计功能的代码
 */
public class SuperActivity extends ActivityGroup {

	public final String tag = SuperActivity.class.getSimpleName();
	public Handler myHandler;
	/**
	 * 共享变量
	 */
	public SharedPreferences settings;
	
	/**
	 * Shared by all showAlertDialog overloads; each call overwrites its message and positive
	 * button before creating a new dialog, so an earlier listener never carries over.
	 */
	public AlertDialog.Builder alertDialogBuilder;
	
	public AlertDialog dialog ;

	/**
	 * Shown and hidden by subclasses; touching outside does not close it, and myHandler dismisses
	 * it on message 4386.
	 */
	public 	ProgressDialog progressDialog;

	protected GestureDetector detector;

	
	/**
	 * 获取自身应用的参数对象(包括全局变量)
	 * @return
	 */
	public RockApplication getApp() {
		return ((RockApplication) this.getApplication());
	}
	/**
	 * Registers LoginActivity with ReqService and blanks the username, password and token in the
	 * shared AppDatas, so later reads of them get empty strings.
	 */
	public void init() {
		LogUtil.info("application init...");
		ReqService.setLoginClass(  LoginActivity.class);
		AppDatas g = ((RockApplication) this.getApplication())
				.getAppDatas();

		g.setUsername("");
		g.setPassword("");
		g.setToken("");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉Activity的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this call because window features must be
		// requested before any content is set.
		super.onCreate(savedInstanceState);
		
		//初始化窗口大小
		if(  GlobalUtils.getInstance()==null)
		{
			// Built only while getInstance() returns null; the new object is not stored in this
			// class.
			new GlobalUtils( this.getWindowManager());
		}
		
		info("calling  onCreate........");
		// 获取程序共享变量
		settings = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
		alertDialogBuilder = new AlertDialog.Builder(this);
		progressDialog = new  ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		
		// Paired with removeActivity in onDestroy, so the activity stays tracked from creation to
		// destruction.
		ActivityUtil.addActivity(this);
		
		// 添加超时得处理
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what code 4386 is acted on, and the toast appears only if the progress
				// dialog was still showing, so a late message after normal completion stays
				// silent.
				switch (msg.what) {
				// 处理服务器超时消息
				case 4386: {
					if (progressDialog.isShowing())
					{
						progressDialog.dismiss();
						showToolTipText("加载相关数据有误！");
					}
					break;
				}
					
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		info("calling  onStart........");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume here is matched by the pause call in onPause, giving MobclickAgent both ends
		// of the session for this activity.
		MobclickAgent.onResume(this);
		info("calling  onResume........");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		info("calling  onPause........");
	}

	public void showToolTipText(String messgae) {
		Toast.makeText(this, messgae, Toast.LENGTH_SHORT).show();
	}
	/*
	 * 把日志打印到手机界面上
	 */
	public void logByToolTipText(String messgae) {
		LogUtil.logByToolTipText(this, messgae);
	}

	public void showToolTipText(final int id) {
		String messgae = getString(id);
		Toast.makeText(this, messgae, Toast.LENGTH_SHORT).show();
	}
	public  void showAlertDialog(int id){
		alertDialogBuilder.setMessage(id);
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		dialog = alertDialogBuilder.create() ;
		// Any failure from show() is printed and swallowed, so the caller gets no signal that the
		// alert never appeared.
		try{
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.removeActivity(this);
	}
	public  void showAlertDialog(String msg){
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// AppStaticData.curClassName is a static shared value, not this activity's own
				// class; when it names WellcomePage or NewEnadlePtzAndPlayDevice, OK also finishes
				// this activity. It must be non-null by the time OK is pressed.
				if( AppStaticData.curClassName.equalsIgnoreCase( WellcomePage.class.getName() ) || AppStaticData.curClassName.equalsIgnoreCase(NewEnadlePtzAndPlayDevice.class.getName()))
				{
				    finish();
				}
			}
		});
		
		dialog = alertDialogBuilder.create() ;
		try{
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	/**
	 * Uses the caller's listener instead of the default one, so the curClassName finish rule of
	 * the single-String overload does not apply.
	 */
	public  void showAlertDialog(String msg,DialogInterface.OnClickListener listener ){
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("确定", listener);
		dialog = alertDialogBuilder.create() ;
		try{
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a fresh dialog instead of using alertDialogBuilder, so confirm dialogs leave the
	 * shared alert state untouched; Cancel has no listener and only closes.
	 */
	public void showConfirmDialog(String title,String msg,DialogInterface.OnClickListener listener)
	{
		try
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton("确定",listener)
			.setNegativeButton("取消",null)
			.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showConfirmDialog(String title,String msg,DialogInterface.OnClickListener yeslistener,String yesMsg,DialogInterface.OnClickListener nolistener,String noMsg)
	{
		try
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(yesMsg,yeslistener)
			.setNegativeButton(noMsg,nolistener)
			.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showConfirmDialog(String title,int msgid,DialogInterface.OnClickListener listener)
	{
		try
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(msgid)
			.setPositiveButton("确定",listener)
			.setNegativeButton("取消",null)
			.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 打印日志信息 */
	public void info(Object message) {
		LogUtil.info(this.getClass(), message);
	}

	/**
	 * 处理xml不等于200的情况
	 */
	public void handleXmlNot200(int xmlStatus) {
		// Shows the looked-up text through showAlertDialog(String), so the curClassName finish
		// rule applies here too; handleHttpNot200 follows the same path with the HTTP table.
		String str = XmlStatus.map.getText(xmlStatus);
		showAlertDialog(str);

	}

	// 处理HTTP接口返回的情况
	public void handleHttpNot200(int httpStatus) {
		String str = HttpStatus.map.getText(httpStatus);
		showAlertDialog(str);
	}

	/**
	 * 获取版本
	 */
	
	public Map getVersion() {
		PackageManager pm = this.getPackageManager();
		// Holds each value under a lowercase and an uppercase key, e.g. version_code and
		// VERSION_CODE both map to versionCode; if the package lookup fails, the map comes back
		// empty.
		Map vInfo = new HashMap();
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(),
					0);
			vInfo.put("version_code", info.versionCode);
			vInfo.put("version_name", info.versionName);
			
			// 如果需要
			vInfo.put("VERSION_CODE", info.versionCode);
			vInfo.put("VERSION_NAME", info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vInfo;
	}

	/**
	 * 检查设备的版本升级
	 */

	public void checkSoftVersion() {
		// Fills the request from AppDatas, so getBaseinfo() must already be loaded; the soft name
		// is the app label plus a fixed client suffix, and PhoneUtil runs the check.
		GetversionReq vo = new GetversionReq();
		vo.setToken(this.getApp().getAppDatas().getToken());
		vo.setAccessUrl(this.getApp().getAppDatas().getBaseinfo()
				.getMobileUrl());
		vo.setClienttype("ANDROID");
		vo.setSoftname(this.getString(this.getApp().getApplicationInfo().labelRes) + "安卓客户端普通版" );
		LogUtil.info(
						"软件名称："
						+ this.getString(this.getApp().getApplicationInfo().labelRes)
								+ "安卓客户端普通版");

		PhoneUtil.checkSoftversion(SuperActivity.this, vo);
	}

}
