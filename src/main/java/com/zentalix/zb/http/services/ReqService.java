/*
 * Wraps one request: it queues a Task on HttpServices and reports the result to a
 * CallBackListener. A static list holds the simple class name of each request in flight. A second
 * request of the same type is not sent; it waits for the first to finish, then reads the stored
 * rows of the matching Resp class. The response handler checks HTTP status, then XML status, then
 * reports success. Unless a subclass overrides them, the listener's defaults show a toast or the
 * loading bar's message, or a re-login dialog. A static cancel flag silences every instance.
 */
package com.zentalix.zb.http.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.Req;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.http.vo.RspResult;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ReqService {
	private Req req;
	private Context context;
	private CallBackListener listener;
	/**
	 * Shared by every instance and thread; one entry per request type, added before queuing and
	 * removed when its response arrives.
	 */
	private static List<String> tasks=Collections.synchronizedList(new ArrayList<String>());


	private LoadingProgressBar bar;
	private static Class loginClass;

	public ReqService(Req vo, String cmd, final Context context,final LoadingProgressBar loading){
		// When cancelled, the constructor returns before setting any field, so nothing is queued
		// and no callback ever fires.
		if(cancel){
			LogUtil.info("task is cancel");
			return;
		}
		this.context=context;
		this.req=vo;
		// The field initialisers have already run, so runnable and the field handler exist here
		// even though the constructor body has not finished.
		if(tasks.contains(vo.getClass().getSimpleName())){
			new Thread(runnable).start();
			return;
		}
		MessageHandler handler=new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				// The name is removed before any status check, so requests of the same type
				// waiting in runnable stop polling even on failure.
				tasks.remove(req.getClass().getSimpleName());
				super.handleMessage(msg);
				LogUtil.info(req.getClass().getSimpleName()+"==--XmlRespStatus:"+getXmlRespStatus()+",HttpRespStatus:"+getHttpRespStatus());
				if(cancel){
					LogUtil.info("task is cancel");
					return;
				}
				// A non-200 HTTP status stops here, and the XML status is never checked.
				if(getHttpRespStatus()!=200){
					if(listener!=null){
						listener.notHttp200Callback(context,loading);
					}
					return;
				}
				if(getXmlRespStatus()!=XmlStatus.V200.getValue()){
					RspResult rr = new RspResult();
					rr.setStatus(getXmlRespStatus());
					rr.setMessage(getMessage());
					if(listener!=null){
						listener.notXml200Callback(getDatas(), context, loading, rr);
						// Both overloads are called in turn: the RspResult one shows the default
						// dialog or message, and the int one does nothing unless overridden.
						listener.notXml200Callback(getDatas(), context, loading, getXmlRespStatus());
					}
					return;
				}
				if(listener!=null){
					String message=getMessage();
					if(!StringUtil.isEmpty(message)){
						listener.callBackMessage(getMessage());
					}
					if(loading!=null){
						// With no rows the bar shows a "no data" message, but onSuccessCallBack
						// below still gets the empty list.
						if(getDatas().size()>0){
							loading.dismiss();
						}else{
							loading.dismissPro("未获取到数据！");
						}
					}
					listener.onSuccessCallBack(getDatas());;
				}
			}
		};
		// Registered before queuing so a request of the same type made meanwhile takes the waiting
		// path.
		tasks.add(vo.getClass().getSimpleName());
		if(loading!=null){
			loading.show();
		}
		Task task=new Task();
		task.setCmd(cmd);
		
		// The URL comes from the request itself, then AppDatas, then the first stored
		// GetbaseinfoResp. With none of them the request fails as unreachable.
		if(StringUtil.isEmpty(vo.getAccessUrl())){
			// The existing comment gives the lookup order; each step runs only while the URL is
			// still empty.
			vo.setAccessUrl(RockApplication.getInstance().getAppDatas().getMobileUrl());
		}
		if(StringUtil.isEmpty(vo.getAccessUrl())){
			GetbaseinfoResp getbaseinfoResp = DataSupport.findFirst(GetbaseinfoResp.class);
			if(getbaseinfoResp!=null){
				vo.setAccessUrl(getbaseinfoResp.getMobileUrl());
			}
		}
		// Read from the same preferences file as RockApplication.getSettings; a missing token
		// becomes "".
		String token=context.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE).getString("token", "");
		vo.setToken(token);
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		
		// This is the local MessageHandler, which shadows the field Handler used by the waiting
		// path.
		task.setHandler(handler);
		HttpServices.getInstance().tasksQueues.put(task);
	}
	
	/**
	 * Used only by duplicate requests: it loads every stored row of the Resp class named after the
	 * request. If the class cannot be found or loaded, it sends an empty result with V417.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List datas=null;
			String reqname=req.getClass().getName();
			String respname=reqname.split("Req")[0]+"Resp";
			try {
				LogUtil.info("respname:"+respname);
				Class c=Class.forName(respname);
				datas=DataSupport.findAll(c);
			} catch (Exception e) {

			}
			if(listener!=null){
				if(datas!=null&&datas.size()>0){
					listener.onSuccessCallBack(datas);
				}else{
					listener.notXml200Callback(datas, context, bar, XmlStatus.V417.getValue());
				}
			}
		};
	};
	
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			int index=0;
			LogUtil.info(ReqService.class+" getSimpleName:"+req.getClass().getSimpleName()+",index:"+index);
			// Polls once a second for at most 20 counted sleeps, about 20 seconds. An interrupted
			// sleep does not advance index, and the message is sent even if the first request
			// never finished.
			while(tasks.contains(req.getClass().getSimpleName())&&index<20){
				LogUtil.info("getSimpleName:"+req.getClass().getSimpleName()+",index:"+index);
				try {
					Thread.sleep(1000);
					index++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg=handler.obtainMessage();
			handler.sendMessage(msg);
		}
	};
	
	public void setOnCallBackListener(CallBackListener listener){
		this.listener=listener;
	}
	
	/**
	 * Only onSuccessCallBack must be written; the other callbacks have default behaviour.
	 */
	public abstract static class CallBackListener{
		public abstract void onSuccessCallBack(List datas);
		
		public void callBackMessage(String m){
			
		}

		public void notHttp200Callback(Context context,LoadingProgressBar loading){
			try{
				if(loading!=null){
					loading.dismissPro("获取数据失败，请确认网络是否连接！");
				}else{
					Toast.makeText(context, "获取数据失败，请确认网络是否连接！", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){}
		};

		public void notXml200Callback(List datas, Context context, LoadingProgressBar loading,RspResult status){
			// V418 opens a dialog instead of a message; re-login casts context to Activity, so
			// context must be an Activity, and loginClass must already be set through
			// setLoginClass.
			if(status.getStatus()==XmlStatus.V418.getValue()){
				DialogInterface.OnClickListener relogin=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentUtil.switchIntentClearAllActivityCache((Activity) context,loginClass);
					}
				};

				DialogInterface.OnClickListener exit=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityUtil.finishAll();
					}
				};
				new AlertDialog.Builder(context)
						.setTitle("提示：")
						.setMessage("您的账号在另一台手机登录，请重新登录。如非本人操作，建议您尽快修改密码。")
						.setPositiveButton("重新登录", relogin)
						.setNegativeButton("退出", exit)
						.show();
			}else{
				// When rows exist, the first row's info is shown if it is not empty; any
				// exception, such as a row that is not a Resp or null info, falls back to a short
				// toast of the status message.
				if(datas!=null&&datas.size()>0){
					Log.i("wst", ""+status);
					Resp resp=(Resp)datas.get(0);
					try{
						if(!resp.getInfo().equals("")){
							if(loading!=null){
								loading.dismissPro(resp.getInfo());
							}else{
								Toast.makeText(context, resp.getInfo(), Toast.LENGTH_LONG).show();
							}
						}else{
							if(loading!=null){
								loading.dismissPro(status.getMessage());
							}else{
								Toast.makeText(context, status.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}catch(Exception e){
						Toast.makeText(context, status.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					if(loading!=null){
						loading.dismissPro(status.getMessage());
					}else{
						Toast.makeText(context, status.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		/**
		 * No-op by default, for listeners that want only the numeric status.
		 */
		public void notXml200Callback(List datas, Context context, LoadingProgressBar loading,int status){

		};
	};
	
	/**
	 * 是否取消所有网络请求
	 * @param b
	 */
	private static boolean cancel=false;
	/**
	 * Static, so it affects every instance: new requests return at once, and pending responses are
	 * dropped after their name is cleared.
	 */
	public static void setCancel(boolean b){
		cancel=b;
	}

	public static void setLoginClass(Class clz){
		loginClass=clz;
	}

	public static boolean isCancel(){
		return cancel;
	}
}
