/*
 * Startup screen that refreshes server settings, tries an automatic login with the most recently
 * used saved account, and then either shows a five-page swipeable introduction on first launch or
 * moves straight on. onCreate reads two preferences, then initsServerInfo clears stored base info
 * and calls PhoneUtil.setApplicationId, whose callback saves the new base info and runs login.
 * login points the shared intent field at HomePage on a 200 status or at LoginActivity otherwise.
 * The start button, a swipe past the last page and the non-first-launch path all dispatch that
 * same intent, or ExceptionsActivity when the provision preference is false.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.zentalix.rock.gdtraffic.abs.SuperActivity;
import com.zentalix.rock.gdtraffic.activity.business.ExceptionsActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.callback.GetAppIdCallBack;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.vo.AppIdDefaulValue;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.PhoneUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**欢迎界面
 */
public class WellcomePage extends SuperActivity implements GestureDetector.OnGestureListener {
	private ViewFlipper fliWellcom;
	private LinearLayout linPage;
	private ImageView imgKaishi ;
	private Intent intent ;
	/**
	 * Both are read once in onCreate: isFristOpen defaults to true when the "firstopen" preference
	 * is absent, and agreeProvision defaults to false when "provision" is absent.
	 */
	private boolean isFristOpen , agreeProvision;
	/**手势监听器*/
	private GestureDetector listener;
	private final String BASEINFO_URL = "";
	/**欢迎页面的图片的资源id*/
	private int[] imgWellcoms={R.drawable.introduce1,R.drawable.introduce2,R.drawable.introduce3, R.drawable.introduce4 ,R.drawable.introduce5};
	private final String FIRST_OPEN ="firstopen" ;

	/**欢迎界页面底部 选中图片，与正常情况下的图片*/
	private ImageView[] imgs = new ImageView[5] ;

	/**
	 * 进行初始化一些数据，
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wellcome_page);
		init();
		// Created before initsServerInfo so the login callback can set its target class; this one
		// instance is later started or handed to the app object.
		intent = new Intent();
		fliWellcom = (ViewFlipper) findViewById(R.id.fli_wellcome);
		linPage = (LinearLayout) findViewById(R.id.lin_page);
		imgKaishi = (ImageView) findViewById(R.id.img_kaishi);
		isFristOpen =  settings.getBoolean(FIRST_OPEN, true) ;
		agreeProvision = settings.getBoolean("provision", false);
		// It sees flings only because onTouchEvent forwards every touch event to it.
		listener = new GestureDetector(this);
		imgs[0] = (ImageView) findViewById(R.id.imageView1);
		imgs[1] = (ImageView) findViewById(R.id.imageView2);
		imgs[2] = (ImageView) findViewById(R.id.imageView3);
		imgs[3] = (ImageView) findViewById(R.id.imageView4);
		imgs[4] = (ImageView) findViewById(R.id.imageView5);
		AppStaticData.isCommonVersion = false ;
		/*需要让服务器告诉自己那个基站*/
		initsServerInfo();
		initListener();
	}
	/**初始化监听器 */
	public void initListener(){
		/**点击开始按钮的时候，跳到主页面*/
		imgKaishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the flag makes the next launch skip the introduction and dispatch
				// straight from login.
				settings.edit().putBoolean(FIRST_OPEN, false).commit() ;/*设城非首次开之*/
				if(!agreeProvision){
					// The pending HomePage or LoginActivity intent is stored under key 0 in the
					// app object before switching to ExceptionsActivity; the same pattern repeats
					// in login and onFling.
					getApp().putObject(0, intent);
					IntentUtil.switchIntent(WellcomePage.this, ExceptionsActivity.class, true);
				}else{
					startActivity(intent);
					WellcomePage.this.finish() ;
				}
			}
		});

	}
	/**动态加载欢迎页的图片*/
	public void initImg(){
		linPage.setVisibility(View.VISIBLE) ;
		for(int len = 0  ; len < imgWellcoms.length ; len++){
			ImageView img = new ImageView(this) ;
			img.setBackgroundResource(imgWellcoms[len]) ;
			// Ids start at 1: page 1 pairs with imgs[0], and the last page's id equals
			// imgWellcoms.length, which onFling checks to detect the end.
			img.setId(len+1);
			fliWellcom.addView(img);
		}
	}

	public void initsServerInfo(){
		/*清除以前保存的dbs基站url的地址的信息*/
		DataSupport.deleteAll(GetbaseinfoResp.class) ;

		AppIdDefaulValue defaulValue = new AppIdDefaulValue();
		// Each setter receives a resource id rather than a string; the app name uses the
		// application label's resource id.
		defaulValue.setDefault_app_id(R.string.default_app_id);
		defaulValue.setDefault_app_name(getApplication().getApplicationInfo().labelRes);
		defaulValue.setDefault_app_url(R.string.default_app_url);
		defaulValue.setDefault_bop_ip(R.string.default_bop_ip);
		defaulValue.setDefault_bop_port(R.string.default_bop_port);
		defaulValue.setDefault_ice_url(R.string.default_ice_url);
		defaulValue.setDefault_submit_url(R.string.default_submit_url);
		defaulValue.setDefault_app_operators(R.string.default_app_operators);
		defaulValue.setDefault_app_province(R.string.default_app_province);

		PhoneUtil.setApplicationId(this, settings, defaulValue, new GetAppIdCallBack() {
			@Override
			public void callback(GetbaseinfoResp baseinfo, int status) {
				// Whatever the status, the received base info is saved and login starts.
				baseinfo.save();
				login() ;/*自动登录，成功直接跳到主页面，否则 跳到登录页面*/
			}
		}) ;
	}

	/***
	 * 服务器端授权后，自动登录在homepage 页面上显示,否则跳到登录页面上 需要登录
	 */
	public void login(){
		/***代表 以最新添加到 user 表里面的 数据，作为登录的数据进行自动登录，获取不是 null 才执行自动登录，*/
		List<User> list = null;
		try{
			// Sorted newest lastLoginTime first, so element 0 is the most recent account; a query
			// exception leaves list null and falls through to the no-user branch.
			list =  DataSupport.order("lastLoginTime desc").find(User.class);
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(list != null && list.size()>=1){
			User u = list.get(0);
			String account = u.getUsername() ;
			String password = u.getPassword();
			DatasServices services = new DatasServices(this,getString(R.string.default_app_id));
			services.setDoHandler(new DatasServices.DoHandler() {
				@Override
				public void doNext(List datas,int status) {
					/*登录失败的操作方式*/
					if(status != XmlStatus.V200.getValue()){
						intent.setClass(WellcomePage.this, LoginActivity.class) ;
					}else{
						intent.setClass(WellcomePage.this, HomePage.class) ;
					}
					// 首次启动页面 ， 需要对启动图片 初始化
					if(isFristOpen){
						// On first launch nothing is started here; dispatch waits for the start
						// button or a left swipe on the last page.
						initImg() ;
					}else{
						if(!agreeProvision){
							getApp().putObject(0, intent);
							IntentUtil.switchIntent(WellcomePage.this, ExceptionsActivity.class, true);
						}else{
							startActivity(intent);
							WellcomePage.this.finish() ;
						}
					}

				}
			}) ;
			// Navigation for this branch happens only in doNext, when the service calls the
			// handler.
			services.loginWithImei(account, password,true) ;

		}else{
			// 没有保存的用户，跳到登录页面
			intent.setClass(WellcomePage.this, LoginActivity.class) ;
			if(isFristOpen){
				initImg() ;
			}else{
				if(!agreeProvision){
					getApp().putObject(0, intent);
					IntentUtil.switchIntent(WellcomePage.this, ExceptionsActivity.class, true);
				}else{
					startActivity(intent);
					finish() ;
				}
			}

		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return listener.onTouchEvent(event);
	}

	/** 重写 退出按钮*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyBack = false ;
		// Back always shows an exit confirmation and returns true, consuming the key; confirming
		// finishes this page, and other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					WellcomePage.this.finish() ;
				}
			} ;
			showConfirmDialog("退出", "你确定要退出程序吗?", listener) ;
			isKeyBack  =  true;
		}else{
			isKeyBack  = super.onKeyDown(keyCode, event) ;
		}
		return isKeyBack ;
	}

	/***方法不用实现*/
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/***左右滑动切换欢迎页图片，最后一页继续滑动则进入下一个页面*/
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Stays false when no introduction page is loaded, on a left swipe from the last page, or
		// on a right swipe from page 1; true for a page change or for horizontal movement within
		// 100 px either way.
		boolean isEv = false ;
		if( fliWellcom.getCurrentView() != null ){
		/***按下的点坐标 -  抬起的点坐标 大于 100像素代表 往左边滑动,后一个页面*/
		if(e1.getX() - e2.getX() > 100){
			// A left swipe on the last page ends the introduction exactly as the start button
			// does.
			if( fliWellcom.getCurrentView().getId() == imgWellcoms.length ){
				settings.edit().putBoolean(FIRST_OPEN, false).commit() ;/*设城非首次开之*/
				if(!agreeProvision){
					getApp().putObject(0, intent);
					IntentUtil.switchIntent(WellcomePage.this, ExceptionsActivity.class, true);
				}else{
					startActivity(intent);
					finish() ;
				}
			}else{
				// Example: press at x=400 and lift at x=250 gives 150 > 100; on page 3 the flipper
				// advances to id 4 and imgs[3] gets page_now.
				fliWellcom.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out)) ;
				fliWellcom.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in)) ;
				fliWellcom.showNext() ;
				initImgbg() ;
				imgs[fliWellcom.getCurrentView().getId() - 1].setImageResource(R.drawable.page_now) ;
				// The start button is revealed only on reaching the last page.
				if(fliWellcom.getCurrentView().getId() == imgWellcoms.length){
					imgKaishi.setVisibility(View.VISIBLE) ;
				}
				isEv = true ;
			}
		/*结束 抬起的点坐标 分别代表当前的数值,进行数值计算，负数代表 往右边滑动，不是进入下一个页面*/
		}else if(e1.getX() - e2.getX() < -100){
			// Page 1 has no predecessor, so a right swipe there is ignored.
			if( fliWellcom.getCurrentView().getId() != 1){
				fliWellcom.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in)) ;
				fliWellcom.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out)) ;
				fliWellcom.showPrevious() ;
				initImgbg() ;
				imgs[fliWellcom.getCurrentView().getId() - 1].setImageResource(R.drawable.page_now) ;
				isEv = true ;
			}
		}else{
			isEv = true ;
		}
		}
		return isEv;
	}

	/***方法不用实现*/
	@Override
	public void onLongPress(MotionEvent e) {}

	/***方法不用实现*/
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/***方法不用实现*/
	@Override
	public void onShowPress(MotionEvent e) {}

	/***方法不用实现*/
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	   /**
	    * Resets all five indicators to the normal drawable; callers then mark the current page,
	    * leaving exactly one highlighted.
	    */
	   public void initImgbg(){
			for (int i =0 ; i<imgs.length ; i++){
				imgs[i].setImageResource(R.drawable.page) ;
			}
		}


}
