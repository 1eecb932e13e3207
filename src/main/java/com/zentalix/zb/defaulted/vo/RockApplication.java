/*
 * Application object that builds shared state at startup and hands it out through static and
 * instance getters. onCreate records the instance, builds AppDatas from the "SETTING_Infos"
 * preferences and creates a Volley queue. It then starts the HttpServices worker that drains
 * queued HTTP tasks. ReqService reads the token from the same preferences file. Most getters build
 * their value lazily when it is still null, and a two-slot map keyed by PARA lets callers pass
 * objects by index.
 */
package com.zentalix.zb.defaulted.vo;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.zentalix.rock.commonlibrary.R;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class RockApplication extends LitePalApplication {
	private static Context context;
	private static RockApplication instance;
	private RequestQueue requestQueue;
	private Map<String,Object> map=new HashMap<>();
	private AppDatas appDatas;
	/**
	 * Index 0 maps to "para1" and 1 to "para2"; these are the only slots getObject and putObject
	 * can reach.
	 */
	private final String[] PARA={"para1","para2"};
	private List list=new ArrayList<>();

	@Override
	public void onCreate() {
		// Set first so getInstance() returns this object, not a fresh one, from here on.
		instance=this;
		appDatas=new AppDatas(getSettings());
		context=this.getApplicationContext();
		requestQueue=Volley.newRequestQueue(getApplicationContext());
		super.onCreate();
		// Queued requests (ReqService and Task) run only once the worker has started.
		HttpServices.getInstance().startServices();
		// Only when the platform string resource is "2" is the Baidu map SDK initialised.
		if(this.getString(R.string.platform).equals("2")){
			SDKInitializer.initialize(getApplicationContext());
		}
	}

	public AppDatas getAppDatas(){
		if(appDatas==null){
			appDatas=new AppDatas(getSettings());
		}
		return appDatas;
	}

	public void setList(List list){
		this.list=list;
	}

	public List getList(){
		if(list==null){
			list=new ArrayList();
		}
		return list;
	}

	/**
	 * 网路请求队列
	 */
	public RequestQueue getRequestQueue(){
		if(requestQueue==null){
			requestQueue=Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * An index above 1 returns null; a negative index throws ArrayIndexOutOfBoundsException when
	 * PARA is read.
	 */
	public Object getObject(int index){
		if(index>PARA.length-1){
			return null;
		}
		return map.get(PARA[index]);
	}

	public void clearObject(){
		map.clear();
	}

	/**
	 * An index above 1 is only logged and the object is dropped, so a later getObject for it
	 * returns null.
	 */
	public void putObject(int index,Object obj){
		if(index>PARA.length-1){
			LogUtil.info("传入index过大");
		}else{
			map.put(PARA[index],obj);
		}
	}

	public static Context getContext(){
		if(context==null){
			context=new RockApplication();
		}
		return context;
	}

	private SharedPreferences settings;
	public SharedPreferences getSettings(){
		if(settings==null){
			settings=getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
		}
		return settings;
	}

	public static RockApplication getInstance(){
		if(instance==null){
			instance=new RockApplication();
		}
		return instance;
	}
}
