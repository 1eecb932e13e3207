/*
 * Drives the home screen. On creation it saves this app's network traffic to settings, wires the
 * menu buttons, and loads weather for the current city through a Handler. The rest of the loading
 * is a chain of callbacks on one shared DatasServices. The weather outcome (success or failure)
 * starts user media init, whose callback fetches the latest traffic info. That callback fills the
 * scrolling tips list and asks for the new traffic-info count, which always ends in the
 * illegal-record count query. Each step installs its own DoHandler on the shared services just
 * before its request, so the steps must stay in this order.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentalix.rock.gdtraffic.activity.business.BmapGasStationActivity;
import com.zentalix.rock.gdtraffic.activity.business.BmapGroupActivity;
import com.zentalix.rock.gdtraffic.activity.business.BmapParkingStationActivity;
import com.zentalix.rock.gdtraffic.activity.business.MyDeviceActivity;
import com.zentalix.rock.gdtraffic.activity.business.ShowTrafficinfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.TipsAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.TipsAdapterBean;
import com.zentalix.rock.gdtraffic.bean.Weather;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.definedwidget.WithTipsView;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.MobileclientcfgResp;
import com.zentalix.zb.http.vo.NewTrafficinfoCountReq;
import com.zentalix.zb.http.vo.NewTrafficinfoCountResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomePage extends SupWeatherAcrivity implements View.OnClickListener {

	private static final String TAG = "HomePage";
	private WithTipsView btnIllegalInfo;
	private WithTipsView btnTrafficInfo;

	private Weather weather;
	private DatasServices services;

	private TextView texWeatherTips;// tipsinfo 温馨提示
	private TextView texTemp1;// temp1
	private TextView texWeather;// temp1
	private ImageView imgWeather1;// weather1
	private ImageView imgWeather2;// weather1
	private ListView listTips;
	private LinearLayout linWeather;

	private String default_app_id;
	
	private ImageView imgTopRight;

	private TipsAdapter adapter;
	
	/**
	 * Static reference to the live instance, set at the start of onCreate; getTrafficInfoAccount
	 * passes it to ReqService.
	 */
	public static HomePage context;
	
	/**
	 * Traffic in MB, rounded to two places, measured in show_data_onlistviw and also saved under
	 * START_TOTAL.
	 */
	private float report_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // enter_in
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_menu_home_page_r);
		AppStaticData.curClassName = HomePage.class.getName();
	    show_data_onlistviw();
		
		default_app_id = getString(R.string.default_app_id);
		// A saved K_APP_ID wins; the string resource is only used when none was stored.
		AppStaticData.currentId = settings.getString("K_APP_ID",
				default_app_id);
		services = new DatasServices(this);
		// Starts the load chain, so services must already exist here because the callbacks use it.
		loginedInitsDatas();
	}
	
	/**
	 * Finds the installed package whose name matches the literal, ignoring case, and reads its
	 * UID's received and sent bytes only if it is neither a system app nor an updated system app.
	 * Each count is cut to KB by integer division before summing, then turned into MB rounded
	 * half-up to two places. For example, 3072 KB + 1024 KB = 4096 KB gives 4.00. If no package
	 * matches, nothing is written.
	 */
	private void show_data_onlistviw() {
		List<PackageInfo> packs = this.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo p : packs) {
			if (p.packageName
					.equalsIgnoreCase("com.zentalix.rock.gdtraffic.activity.hnmobile")) {
				if ((p.applicationInfo.flags & p.applicationInfo.FLAG_SYSTEM) == 0) { 
					if ((p.applicationInfo.flags & p.applicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {											
						int appid= p.applicationInfo.uid;			
						long rxdata = TrafficStats.getUidRxBytes(appid)/1024;
						long txdata = TrafficStats.getUidTxBytes(appid)/1024;
						long data_total= rxdata+txdata;					
						report_total= new BigDecimal((double)data_total/(double)1024).
								setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();			
						settings.edit().putFloat(AppStaticData.START_TOTAL,report_total).commit();
					}
				}							
			}
		}
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topLeftClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
	}

	/**
	 * Order matters: initView must bind the views before getWeatherJson, because the handler's 200
	 * and 404 branches write into them.
	 */
	public void loginedInitsDatas() {

		checkSoftVersion();
		initView();
		curCityName = getApp().getAppDatas().getCity();
		getWeatherJson(handler);
	}
	
	/**
	 * The callback is installed before the request starts, so when user media init completes the
	 * chain moves on to initTrafficeInfo, whatever data or status it reports.
	 */
	private void inituserMediaServer() {
		services.setDoHandler(new DatasServices.DoHandler() {
			public void doNext(List datas, int status) {
				LogUtil.info("init mobileclient");
				HomePage.this.initTrafficeInfo();
			}
		});
		services.inituserMediaServer();
	}
	
	private void initView() {
		findViewById(R.id.home_btn1).setOnClickListener(this); 
		btnTrafficInfo = (WithTipsView) findViewById(R.id.home_btn2);
		texWeatherTips = (TextView) findViewById(R.id.tex_weather_tips);
		imgWeather1 = (ImageView) findViewById(R.id.img_weather1);
		imgWeather2 = (ImageView) findViewById(R.id.img_weather2);
		texWeather = (TextView) findViewById(R.id.tex_weather1);
		texTemp1 = (TextView) findViewById(R.id.tex_temp1);
		imgTopRight = (ImageView) findViewById(R.id.imageView1);
		if(getString(com.example.administrator.mylibrary.R.string.platform).equals("5")){
			imgTopRight.setVisibility(View.GONE);
		}
		btnTrafficInfo.setOnClickListener(this);
		findViewById(R.id.home_btn3).setOnClickListener(this);
		btnIllegalInfo = (WithTipsView) findViewById(R.id.home_btn4);
		btnIllegalInfo.setOnClickListener(this);
		findViewById(R.id.home_btn5).setOnClickListener(this);
		findViewById(R.id.home_btn6).setOnClickListener(this);
		findViewById(R.id.home_btn7).setOnClickListener(this);
		findViewById(R.id.home_btn8).setOnClickListener(this);
		linWeather = (LinearLayout) findViewById(R.id.lin_weather);
		linWeather.setOnClickListener(this);
		findViewById(R.id.home_btn_cylx).setOnClickListener(this);
		findViewById(R.id.btn_relogin).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		listTips = (ListView) findViewById(R.id.list_tips);
	}

	/**
	 * Runs when the weather load succeeds. Parses the cityWeather field with Gson (mJsonObject is
	 * only logged) and expects result.data.realtime.weather to exist at every level. Only the
	 * first icon is used, so the second is hidden, and the method then continues the chain into
	 * user media init.
	 */
	public void initWeather() {
		LogUtil.info("mJsonObject:" + mJsonObject);
		Gson gson = new Gson();
		weather = gson.fromJson(cityWeather, Weather.class);
		Log.i(TAG, "weather==" + weather);
		linWeather.setVisibility(View.VISIBLE);
		Weather.ResultBean.DataBean.RealtimeBean.WeatherBean weather1 = weather.getResult().getData().getRealtime().getWeather();
		texWeather.setText(weather1.getInfo());
		texTemp1.setText(weather1.getTemperature() + "℃");
		parseIcon(weather1.getImg(),imgWeather1);
		imgWeather2.setVisibility(View.GONE);

		LogUtil.info("initUser");
		inituserMediaServer();
	}
	/**
	 * Rows of the tips list; initTrafficeView appends to it and the click listener reads from it,
	 * so both see the same entries.
	 */
	private List<TipsAdapterBean> datas = new ArrayList<TipsAdapterBean>();
	/**
	 * Builds rows from at most the first five TrafficinfoResp items, numbered from 1 as "1、" plus
	 * the title. With two or more rows it adds a blank row and starts a ticker that scrolls the
	 * list. With one row the list stays still, and with null or empty input a single placeholder
	 * row is shown.
	 */
	public void initTrafficeView(List list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size() && i < 5; i++) {
				TrafficinfoResp resp = (TrafficinfoResp) list.get(i);
				TipsAdapterBean bean = new TipsAdapterBean();
				bean.setTitle((i + 1) + "、" + resp.getTitle()
						);
				bean.setResp(resp);
				datas.add(bean);
			}
			if(datas.size() > 1){
				TipsAdapterBean bean = new TipsAdapterBean();
				// The blank row carries no resp, so the click listener ignores taps on it.
				bean.setTitle("");
				datas.add(bean);
								
				this.adapter = new TipsAdapter(this, datas);
				listTips.setAdapter(this.adapter);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The background thread never touches views; it only posts
						// LIST_SCROLL_STATUS every TRAFFICE_LIST_SPEED ms, and the handler does
						// the 1-pixel scroll on the main thread. The loop stops once ActivityUtil
						// reports the activity is no longer running.
						while(ActivityUtil.isRunning(HomePage.this)){
							try {
								Thread.sleep(TRAFFICE_LIST_SPEED);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = handler.obtainMessage();
							msg.what = LIST_SCROLL_STATUS;
							handler.sendMessage(msg);
						}
					}
				}).start();
			}
			else{
				this.adapter = new TipsAdapter(this, datas);
				listTips.setAdapter(this.adapter);
			}
			
			listTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id)
				{
					LogUtil.info("click");
					
					// The position is taken modulo the row count, so a position past the end maps
					// back onto datas. For example, with 4 rows position 5 opens row 1, the second
					// item.
					TrafficinfoResp resp = datas.get(position%datas.size()).getResp();
					if(resp != null){
						Bundle bundle = new Bundle();
						bundle.putSerializable("resp", resp);
						IntentUtil.switchIntent(HomePage.this, ShowTrafficinfo.class, bundle);
					}
				}
			});
		} else {
			TipsAdapterBean bean = new TipsAdapterBean();
			bean.setTitle("暂无新的温馨提示信息");
			datas.add(bean);
			
			this.adapter = new TipsAdapter(this, datas);
			listTips.setAdapter(this.adapter);
			
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle is created up front and filled only for the screens that take extras.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_relogin://重新登录
			IntentUtil.switchIntent(HomePage.this, LoginActivity.class);
			break;
		case R.id.btn_more:
			IntentUtil.switchIntent(HomePage.this, ConfigPage.class);
			break;
		case R.id.lin_weather:
			getApp().putObject(0, mJsonObject);
			bundle.putString("json", cityWeather);
			IntentUtil.switchIntent(HomePage.this, WeatherPage.class, bundle);
			break;
		case R.id.home_btn1:
			IntentUtil.switchIntent(HomePage.this, BmapGroupActivity.class);
			break;
		case R.id.home_btn2:
			// Clears the badge that getTrafficInfoAccount set before opening the traffic info
			// screen.
			btnTrafficInfo.setTips(0);
			IntentUtil.switchIntent(HomePage.this, TrafficInfoActivity.class);
			break;
		case R.id.home_btn3:
			IntentUtil.switchIntent(HomePage.this, BusSearchActivity.class);
			break;
		case R.id.home_btn4:// 违章查询
			// Only a non-default user who is flagged free gets the query screen. The break sits
			// inside the if, so everyone else falls through to the tooltip.
			if(!getApp().getAppDatas().isDefaultUser() && getApp().getAppDatas().isFree()){
				IntentUtil.switchIntent(HomePage.this,
						QueryCxyByAccountActivity.class);
				break;
			}

			showToolTipText("感谢您的关注，请使用中国移动黑龙江区域手机号码注册，免费使用此业务！");
			break;
		case R.id.home_btn5:
			IntentUtil.switchIntent(HomePage.this, BmapParkingStationActivity.class);
			break;
		case R.id.home_btn_cylx:
			IntentUtil.switchIntent(HomePage.this, MyDeviceActivity.class);
			break;
		case R.id.home_btn6:// 加油站
			IntentUtil.switchIntent(HomePage.this, BmapGasStationActivity.class);
			break;
		case R.id.home_btn7:
			// Scans the locally stored client config rows for client code "1013" and opens its web
			// URL, returning on the first match. If no row matches, a coming-soon tooltip is shown
			// instead.
			bundle.putString("SHOW_TEXT", "违章top10");
			List<MobileclientcfgResp> list = DataSupport
					.findAll(MobileclientcfgResp.class);
			for (MobileclientcfgResp mobileclientcfgResp : list) {
				if (mobileclientcfgResp.getClientcode()
						.equals("1013")) {
					bundle.putString("SHOW_URL",
							mobileclientcfgResp.getWeburl());

					IntentUtil.switchIntent(HomePage.this,
							BmapTop10Activity.class, bundle);
					return;
				}
			}
			
			showToolTipText("即将开放，敬请期待！");
			return;
		case R.id.home_btn8:
			bundle.putString("SHOW_TEXT", "车管驾管");
			// Same lookup as above, but for client code "1012", opened in ShowWebPage.
			List<MobileclientcfgResp> list2 = DataSupport
					.findAll(MobileclientcfgResp.class);
			for (MobileclientcfgResp mobileclientcfg2 : list2) {
				LogUtil.info("getTitle:" + mobileclientcfg2.getTitle() + ",getClientcode:" + mobileclientcfg2.getClientcode());
				if (mobileclientcfg2.getClientcode()
						.equals("1012")) {
					bundle.putString("SHOW_URL",
							mobileclientcfg2.getWeburl());

					IntentUtil.switchIntent(HomePage.this,
							ShowWebPage.class, bundle);
					return;
				}
			}
			
			showToolTipText("即将开放，敬请期待！");
			return;

		}
	}

	/**
	 * Asks the server how many traffic entries are new since lastInfoCheckTime, or since
	 * DateUtil.getDateDefore(-7) when that is unset. The app id gets dashes turned into
	 * underscores and an APPID_ prefix, so "ab-cd" is sent as "APPID_ab_cd". Success, an error
	 * reply and an HTTP failure all go on to queryCxyAccount, so the illegal count is fetched
	 * either way.
	 */
	public void getTrafficInfoAccount() { // 查询用户交通信息数量
		String lastCheckTime = settings.getString("lastInfoCheckTime",
				DateUtil.getDateDefore(-7));
		NewTrafficinfoCountReq vo = new NewTrafficinfoCountReq();
		vo.setStartdate(lastCheckTime);
		String appid = AppStaticData.currentId.replace("-", "_");
		vo.setAppid("APPID_" + appid);
		ReqService service = new ReqService(vo,
				HttpCmd.newtrafficinfocount.getValue(), context, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {

					@Override
					public void onSuccessCallBack(List datas) {
						if (datas.size() > 0) {
							NewTrafficinfoCountResp resp = (NewTrafficinfoCountResp) datas
									.get(0);
							// Only the first result is read; an empty success list leaves the
							// badge unchanged.
							btnTrafficInfo.setTips(resp.getTypecount());
						}
						queryCxyAccount();
					}

					@Override
					public void notXml200Callback(List datas, Context context,
							LoadingProgressBar loading, int httpStatus) {
						queryCxyAccount();
					}

					@Override
					public void notHttp200Callback(Context context,
							LoadingProgressBar loading) {
						queryCxyAccount();
					}
				});
	}

	/**
	 * Sums getNewaccount over every returned record and shows the total on the illegal-info
	 * button; 2 and 3 give 5. Null data leaves the badge unchanged. Uses the same
	 * lastInfoCheckTime default as getTrafficInfoAccount.
	 */
	public void queryCxyAccount() { // 查询用户的违章信息数量
		services.setDoHandler(new DatasServices.DoHandler() {
			public void doNext(List datas, int status) {
				if (datas != null) {
					int totalAccount = 0;
					for (Iterator iterator = datas.iterator(); iterator
							.hasNext();) {
						QueryCxyByAccountResp resp = (QueryCxyByAccountResp) iterator
								.next();
						totalAccount += resp.getNewaccount();
					}
					btnIllegalInfo.setTips(totalAccount);
				}
			}
		});
		String lastCheckTime = settings.getString("lastInfoCheckTime",
				DateUtil.getDateDefore(-7));
		services.queryCxyAccount(lastCheckTime);
	}

	/**
	 * Takes the typeid of the first stored config row titled "交通信息", or 0 if none exists, and
	 * requests the latest info of that type. The callback then fills the tips list and starts the
	 * count queries.
	 */
	public void initTrafficeInfo() {
		services.setDoHandler(new DatasServices.DoHandler() {
			public void doNext(List datas, int status) {
				initTrafficeView(datas);
				getTrafficInfoAccount();
			}
		});
		List<MobileclientcfgResp> list = DataSupport
				.findAll(MobileclientcfgResp.class);
		int typeId = 0;
		for (MobileclientcfgResp mobileclientcfg : list) {
			LogUtil.info("getTitle:" + mobileclientcfg.getTitle());
			if ("交通信息".equals(mobileclientcfg.getTitle())) {// 交通信息对应的类型
				typeId = mobileclientcfg.getTypeid();
				break;
			}
		}
		// 查询最新的交通信息
		services.initsInfosCommonDatas("", "", typeId, default_app_id, null);

	}
	
	
	/**
	 * The back key is consumed: it asks for confirmation and, on confirm, finishes every activity
	 * through ActivityUtil. Other keys get the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityUtil.finishAll(); // 关闭activity
                }
            };
            showConfirmDialog("退出", "你确定要退出程序吗?", listener);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * Tick interval of the tips ticker, in milliseconds.
	 */
	private final int TRAFFICE_LIST_SPEED = 180; 
	/**
	 * Message code for one scroll step, kept distinct from the 200 and 404 codes this handler also
	 * takes.
	 */
	private final int LIST_SCROLL_STATUS = 201; 
	/**
	 * Handles the weather outcome that getWeatherJson posts here (200 success, 404 failure) and
	 * the ticker's scroll steps.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				initWeather();
				break;
			case LIST_SCROLL_STATUS:
				listTips.smoothScrollBy(1,0);
				break;
			case 404:
				texWeatherTips.setText("获取数据失败");
				// A failed weather load still continues the chain, so traffic info loads anyway.
				inituserMediaServer();
				break;
			default:
				break;
			}
		};
	};
	
	
}
