/*
 * Read-only record filled by ResponseXmlHandler, each field from the record child element whose
 * name matches it regardless of case.
 */
package com.zentalix.zb.http.vo;

/**
 * A car of the account and its new violations.
 */
public class QueryCxyByAccountResp extends Resp {
	private String carnumber;
	private String carcode;
	private String cardrivenumber;
	/**
	 * Stays 0 when the element is missing or not a whole number.
	 */
	private int newaccount;
	private String primarykey;
	private String cityid;

	public String getCarnumber() {
		return carnumber;
	}

	public String getCarcode() {
		return carcode;
	}

	public String getCardrivenumber() {
		return cardrivenumber;
	}

	public int getNewaccount() {
		return newaccount;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public String getCityid() {
		return cityid;
	}
}
