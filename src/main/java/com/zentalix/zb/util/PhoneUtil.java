package com.zentalix.zb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zentalix.zb.defaulted.callback.GetAppIdCallBack;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.vo.AppIdDefaulValue;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.GetbaseinfoReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GetversionReq;
import com.zentalix.zb.http.vo.GetversionResp;
import com.zentalix.zb.http.vo.RspResult;

import java.util.List;

/**
 * Phone and installation facts: the server addresses of this client, its version and the SIM.
 */
public class PhoneUtil {

	/**
	 * Asks the base-info server (the default app url) which addresses this client uses. The
	 * callback gets the server's answer, or one built from the defaults when it could not answer;
	 * either way AppDatas holds it afterwards and the app id is kept under "K_APP_ID".
	 */
	public static void setApplicationId(final Activity activity, final SharedPreferences settings,
			final AppIdDefaulValue defaults, final GetAppIdCallBack callBack) {
		final GetbaseinfoResp fallback = new GetbaseinfoResp();
		fallback.setAppid(activity.getString(defaults.getDefault_app_id()));
		fallback.setMobileUrl(activity.getString(defaults.getDefault_app_url()));
		fallback.setBopIp("http://" + activity.getString(defaults.getDefault_bop_ip()) + ":"
				+ activity.getString(defaults.getDefault_bop_port()) + "/bop");
		GetbaseinfoReq vo = new GetbaseinfoReq();
		vo.setAppid(fallback.getAppid());
		vo.setAppname(activity.getString(defaults.getDefault_app_name()));
		vo.setOperators(activity.getString(defaults.getDefault_app_operators()));
		vo.setProvince(activity.getString(defaults.getDefault_app_province()));
		vo.setAccessUrl(fallback.getMobileUrl());
		ReqService service = new ReqService(vo, HttpCmd.getbaseinfo.getValue(), activity, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				deliver(datas.isEmpty() ? fallback : (GetbaseinfoResp) datas.get(0), XmlStatus.V200.getValue());
			}

			@Override
			public void notHttp200Callback(Context context, LoadingProgressBar loading) {
				deliver(fallback, 0);
			}

			@Override
			public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, RspResult status) {
				deliver(fallback, status.getStatus());
			}

			private void deliver(GetbaseinfoResp baseinfo, int status) {
				settings.edit().putString("K_APP_ID", baseinfo.getAppid()).commit();
				RockApplication.getInstance().getAppDatas().setBaseinfo(baseinfo);
				callBack.callback(baseinfo, status);
			}
		});
	}

	/**
	 * Asks the server for the newest client version and offers the download only when it is newer
	 * than the installed one. Failures stay silent.
	 */
	public static void checkSoftversion(final Activity activity, GetversionReq vo) {
		ReqService service = new ReqService(vo, HttpCmd.getversion.getValue(), activity, null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				if (datas.isEmpty()) {
					return;
				}
				final GetversionResp version = (GetversionResp) datas.get(0);
				int installed;
				try {
					installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return;
				}
				if (version.getVersioncode() <= installed) {
					return;
				}
				new AlertDialog.Builder(activity).setTitle("发现新版本 V" + version.getVersionname())
						.setMessage(version.getDescription())
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadurl())));
							}
						})
						.setNegativeButton("以后再说", null).show();
			}

			@Override
			public void notHttp200Callback(Context context, LoadingProgressBar loading) {
			}

			@Override
			public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, RspResult status) {
			}
		});
	}

	/** The SIM's IMSI, or null (or "") when the phone has none or does not tell. */
	public static String getPhoneImsiWillNull(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
