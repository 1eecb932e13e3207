package com.zentalix.zb.defaulted.vo;

import android.content.SharedPreferences;

import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GrouplistResp;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The session of the running app: account, token, server addresses and the user's product. The
 * token is kept in the "SETTING_Infos" preferences under "token", where ReqService reads it; the
 * addresses and the product fall back to their stored LitePal rows.
 */
public class AppDatas {
	private final SharedPreferences settings;
	private String username;
	private String password;
	private boolean defaultUser;
	private boolean collect;
	private GetbaseinfoResp baseinfo;
	private FindproductlistResp findproductlistResp;

	public AppDatas(SharedPreferences settings) {
		this.settings = settings;
	}

	public String getToken() {
		return settings.getString("token", "");
	}

	public void setToken(String token) {
		settings.edit().putString("token", token).commit();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** True for the trial (体验) account, which many functions refuse. */
	public boolean isDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(boolean defaultUser) {
		this.defaultUser = defaultUser;
	}

	public GetbaseinfoResp getBaseinfo() {
		if (baseinfo == null) {
			baseinfo = DataSupport.findFirst(GetbaseinfoResp.class);
		}
		return baseinfo;
	}

	public void setBaseinfo(GetbaseinfoResp baseinfo) {
		this.baseinfo = baseinfo;
	}

	public String getMobileUrl() {
		GetbaseinfoResp info = getBaseinfo();
		return info == null ? null : info.getMobileUrl();
	}

	public FindproductlistResp getFindproductlistResp() {
		if (findproductlistResp == null) {
			findproductlistResp = DataSupport.findFirst(FindproductlistResp.class);
		}
		return findproductlistResp;
	}

	public void setFindproductlistResp(FindproductlistResp findproductlistResp) {
		this.findproductlistResp = findproductlistResp;
	}

	/** The default city of the user's product. */
	public String getCity() {
		FindproductlistResp product = getFindproductlistResp();
		return product == null ? null : product.getCity();
	}

	/** Whether the user's product is free, so every camera and the violation query are open. */
	public boolean isFree() {
		FindproductlistResp product = getFindproductlistResp();
		return product != null && product.isFree();
	}

	/** Whether a device of this group may be watched: a free user, or a free group (type 0). */
	public boolean isFree(List groups, String groupId) {
		if (isFree()) {
			return true;
		}
		for (Object group : groups) {
			GrouplistResp resp = (GrouplistResp) group;
			if (resp.getGroupid().equals(groupId) && resp.getType() == 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isOrdered() {
		FindproductlistResp product = getFindproductlistResp();
		return product != null && product.getOrderstatus() == 1;
	}

	public boolean isUnOrdeing() {
		FindproductlistResp product = getFindproductlistResp();
		return product != null && product.getOrderstatus() == 2;
	}

	/** Raised when the favourite cameras changed and must be sent to the server. */
	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}
}
