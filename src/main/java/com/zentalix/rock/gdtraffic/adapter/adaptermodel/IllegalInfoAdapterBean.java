/*
 * Holds one list entry that is either an illegal-info record or an order, told apart by type. It
 * also carries a title, two order ids, the matching response objects and an order type. The
 * setters accept any value without checks.
 */
package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

import com.zentalix.zb.http.vo.CheckorderResp;
import com.zentalix.zb.http.vo.IllegalinfoResp;

public class IllegalInfoAdapterBean {

	/**
	 * These two constants are the values meant for type; setType itself does not restrict the
	 * value.
	 */
	public static final int ILLEGAL = 0;
	public static final int ORDER = 1;

	private IllegalinfoResp resp;
	private String title;
	private String cxyOrderid, nvmOrderid;
	/**
	 * Entries count as ILLEGAL unless setType(ORDER) is called.
	 */
	private int type = ILLEGAL;
	private CheckorderResp chResp;
	private int ordertype;// 订单的类型

	public String getCxyOrderid() {
		return cxyOrderid;
	}

	public void setCxyOrderid(String cxyOrderid) {
		this.cxyOrderid = cxyOrderid;
	}

	public String getNvmOrderid() {
		return nvmOrderid;
	}

	public void setNvmOrderid(String nvmOrderid) {
		this.nvmOrderid = nvmOrderid;
	}

	public IllegalinfoResp getResp() {
		return resp;
	}

	public void setResp(IllegalinfoResp resp) {
		this.resp = resp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CheckorderResp getChResp() {
		return chResp;
	}

	public void setChResp(CheckorderResp chResp) {
		this.chResp = chResp;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}
}
