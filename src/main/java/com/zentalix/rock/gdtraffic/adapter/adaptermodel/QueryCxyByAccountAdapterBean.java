/*
 * Holds one account row for QueryCxyByAccountAdapter: the raw response, three vehicle identifier
 * strings, the primary key sent on unbind, a count, and a placeholder flag.
 */
package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

import com.zentalix.zb.http.vo.QueryCxyByAccountResp;

public class QueryCxyByAccountAdapterBean {

	private QueryCxyByAccountResp resp;
	private String carcode, carnumber, cardrivenumber,primarykey;
	/**
	 * The adapter shows this count only when it is above zero.
	 */
	private int newAccount;
	/**
	 * When true, the adapter draws the placeholder instead of the vehicle fields. The unbind
	 * success callback sets it.
	 */
	private boolean nodata;

	public String getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}

	public QueryCxyByAccountResp getResp() {
		return resp;
	}

	public void setResp(QueryCxyByAccountResp resp) {
		this.resp = resp;
	}

	public boolean isNodata() {
		return nodata;
	}

	public void setNodata(boolean nodata) {
		this.nodata = nodata;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCardrivenumber() {
		return cardrivenumber;
	}

	public void setCardrivenumber(String cardrivenumber) {
		this.cardrivenumber = cardrivenumber;
	}

	public int getNewAccount() {
		return newAccount;
	}

	public void setNewAccount(int newAccount) {
		this.newAccount = newAccount;
	}

}
