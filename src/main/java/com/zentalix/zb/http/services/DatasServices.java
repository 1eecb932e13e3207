package com.zentalix.zb.http.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.SaxXmlRequest;
import com.zentalix.rock.gdtraffic.util.ACTIVITY_CONSTANT;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.vo.AppDatas;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.command.CommandExecute;
import com.zentalix.zb.http.vo.AdvertiseResp;
import com.zentalix.zb.http.vo.CalltaxiinfoResp;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GetgasstationResp;
import com.zentalix.zb.http.vo.GetparkinglotResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.http.vo.LoginResp;
import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.MobileclientcfgResp;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.http.vo.NoticemessageResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.http.xmlhandler.ResponseXmlHandler;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Loads the data of the screens with Volley (SaxXmlRequest on the application's queue) and hands
 * each result on the main thread to the DoHandler set last: the records (an empty list when there
 * are none or the request failed) and the XML status (0 when the server was not reached). The
 * server's message of a failure is shown. Some results are stored in LitePal first.
 */
public class DatasServices {
	private final Context context;
	private final String appId;
	private DoHandler doHandler;

	public interface DoHandler {
		void doNext(List datas, int status);
	}

	/** What runs after a successful reply, instead of handing it on at once. */
	private interface Step {
		void done(List datas, String message);
	}

	public DatasServices(Context context) {
		this(context, null);
	}

	public DatasServices(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public void setDoHandler(DoHandler doHandler) {
		this.doHandler = doHandler;
	}

	/** Password login; a remembered password is kept with the saved account. */
	public void loginWithImei(final String account, final String password, final boolean remember) {
		send(HttpCmd.login, fields("account", account, "password", password, "imei", imei(), "appid", appId),
				LoginResp.class, null, new Step() {
					@Override
					public void done(List datas, String message) {
						loggedIn(account, password, (LoginResp) datas.get(0));
						List<User> users = DataSupport.where("username=?", account).find(User.class);
						User user = users.isEmpty() ? new User() : users.get(0);
						user.setUsername(account);
						user.setPassword(remember ? password : "");
						user.setLastLoginTime(DateUtil.getLongDate());
						user.save();
					}
				});
	}

	/** Login with a code sent by SMS; it also binds the account to this phone. */
	public void vilacode_login(final String account, String validcode) {
		send(HttpCmd.vilacodelogin, fields("account", account, "validcode", validcode, "imei", imei(), "appid", appId),
				LoginResp.class, null, new Step() {
					@Override
					public void done(List datas, String message) {
						loggedIn(account, "", (LoginResp) datas.get(0));
					}
				});
	}

	/** Keeps the session, then loads and stores the user's product before handing on. */
	private void loggedIn(String account, String password, LoginResp login) {
		AppDatas appDatas = RockApplication.getInstance().getAppDatas();
		appDatas.setUsername(account);
		appDatas.setPassword(password);
		appDatas.setToken(login.getToken());
		appDatas.setDefaultUser(login.isDefaultuser());
		ACTIVITY_CONSTANT.isDefaultUser = login.isDefaultuser();
		refreshProduct();
	}

	private void refreshProduct() {
		send(HttpCmd.findproductlist, fields(), FindproductlistResp.class, null, new Step() {
			@Override
			public void done(List datas, String message) {
				store(FindproductlistResp.class, datas);
				RockApplication.getInstance().getAppDatas()
						.setFindproductlistResp(datas.isEmpty() ? null : (FindproductlistResp) datas.get(0));
				finish(datas, XmlStatus.V200.getValue());
			}
		});
	}

	/**
	 * Orders the product after the user confirms. A trial user is sent to the registration screen
	 * instead. The server's answer is shown, and the product is loaded again before handing on.
	 */
	public void order(Class<?> registerActivity, final FindproductlistResp product) {
		if (RockApplication.getInstance().getAppDatas().isDefaultUser()) {
			Toast.makeText(context, "体验用户不能订购，请先注册！", Toast.LENGTH_LONG).show();
			IntentUtil.switchIntent((Activity) context, registerActivity);
			return;
		}
		if (product == null) {
			Toast.makeText(context, "暂无可订购的产品！", Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context).setTitle("产品订购")
				.setMessage("您还未订购" + product.getName() + "，是否立即订购？")
				.setPositiveButton("订购", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(HttpCmd.order, fields("productid", product.getProductid()), null, null, new Step() {
							@Override
							public void done(List datas, String message) {
								if (!StringUtil.isEmpty(message)) {
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								}
								refreshProduct();
							}
						});
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/** Sends the ids of the favourite cameras. */
	public void collect(List<String> deviceIds) {
		send(HttpCmd.collect, fields("deviceids", deviceIds), null, null, null);
	}

	/** Loads and stores the client configuration, then the media servers; hands on the configuration. */
	public void inituserMediaServer() {
		send(HttpCmd.mobileclientcfg, fields("appid", appId), MobileclientcfgResp.class, null, new Step() {
			@Override
			public void done(final List configs, String message) {
				store(MobileclientcfgResp.class, configs);
				send(HttpCmd.mediaserverlist, fields(), MediaServerlistResp.class, null, new Step() {
					@Override
					public void done(List servers, String message) {
						store(MediaServerlistResp.class, servers);
						finish(configs, XmlStatus.V200.getValue());
					}
				});
			}
		});
	}

	/** The user's cars with their new violations since the date. */
	public void queryCxyAccount(String startdate) {
		send(HttpCmd.queryCxyByAccount, fields("startdate", startdate), QueryCxyByAccountResp.class, null, null);
	}

	/** Traffic news of one type; empty dates give the newest. */
	public void initsInfosCommonDatas(String start, String end, int typeId, String appId, LoadingProgressBar bar) {
		String appid = "APPID_" + String.valueOf(appId).replace("-", "_");
		send(HttpCmd.trafficinfo, fields("appid", appid, "startdate", start, "enddate", end, "typeid", typeId),
				TrafficinfoResp.class, bar, null);
	}

	/** Loads the gas stations and stores them, replacing the stored ones. */
	public void initsGasStation(LoadingProgressBar bar) {
		sendAndStore(HttpCmd.getgasstation, GetgasstationResp.class, bar);
	}

	/** Loads the parking lots and stores them, replacing the stored ones. */
	public void initsParkinglot(LoadingProgressBar bar) {
		sendAndStore(HttpCmd.getparkinglot, GetparkinglotResp.class, bar);
	}

	public void initsGroup() {
		send(HttpCmd.grouplist, fields(), GrouplistResp.class, null, null);
	}

	public void initDevice(LoadingProgressBar bar) {
		send(HttpCmd.devicelist, fields(), DevicelistResp.class, bar, null);
	}

	/**
	 * The favourite cameras stored on this phone; when there are none, the server's list is loaded
	 * and stored.
	 */
	public void initMyDevice() {
		final List stored = DataSupport.findAll(MydevicelistResp.class);
		if (stored.isEmpty()) {
			sendAndStore(HttpCmd.mydevicelist, MydevicelistResp.class, null);
		} else {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					finish(stored, XmlStatus.V200.getValue());
				}
			});
		}
	}

	public void initCallTaxiInfo(LoadingProgressBar bar) {
		send(HttpCmd.calltaxiinfo, fields(), CalltaxiinfoResp.class, bar, null);
	}

	/** The advertisements of a position and type. */
	public void initAdvertiseDatas(String appId, int position, int type) {
		send(HttpCmd.advertise, fields("appid", appId, "position", position, "type", type), AdvertiseResp.class, null, null);
	}

	/** The notices of one camera. */
	public void noticeMessage(String seqid) {
		send(HttpCmd.noticemessage, fields("seqid", seqid), NoticemessageResp.class, null, null);
	}

	private void sendAndStore(HttpCmd cmd, final Class respClass, LoadingProgressBar bar) {
		send(cmd, fields(), respClass, bar, new Step() {
			@Override
			public void done(List datas, String message) {
				store(respClass, datas);
				finish(datas, XmlStatus.V200.getValue());
			}
		});
	}

	private static void store(Class respClass, List datas) {
		DataSupport.deleteAll(respClass);
		DataSupport.saveAll(datas);
	}

	private void finish(List datas, int status) {
		if (doHandler != null) {
			doHandler.doNext(datas, status);
		}
	}

	private static Map<String, Object> fields(Object... namesAndValues) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				fields.put((String) namesAndValues[i], CommandExecute.markup(namesAndValues[i + 1]));
			}
		}
		return fields;
	}

	private String imei() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private void send(HttpCmd cmd, Map<String, Object> fields, Class respClass, final LoadingProgressBar bar,
			final Step step) {
		if (bar != null) {
			bar.show();
		}
		SaxXmlRequest request = new SaxXmlRequest(cmd.getValue(), fields, respClass,
				new Response.Listener<SaxXmlRequest.SaxResponse>() {
					@Override
					public void onResponse(SaxXmlRequest.SaxResponse response) {
						List datas = response.getList() == null ? new ArrayList() : response.getList();
						int status = response.getStatus();
						if (status != XmlStatus.V200.getValue()) {
							String message = StringUtil.isEmpty(response.getMessage()) ? XmlStatus.map.getText(status)
									: response.getMessage();
							if (bar != null) {
								bar.dismissPro(message);
							} else {
								Toast.makeText(context, message, Toast.LENGTH_LONG).show();
							}
							finish(datas, status);
							return;
						}
						if (bar != null) {
							if (datas.isEmpty()) {
								bar.dismissPro("未获取到数据！");
							} else {
								bar.dismiss();
							}
						}
						if (step != null) {
							step.done(datas, response.getMessage());
						} else {
							finish(datas, status);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (bar != null) {
							bar.dismissPro("获取数据失败，请确认网络是否连接！");
						}
						finish(new ArrayList(), 0);
					}
				});
		request.setXmlHandler(new ResponseXmlHandler(respClass));
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		RockApplication.getInstance().getRequestQueue().add(request);
	}
}
