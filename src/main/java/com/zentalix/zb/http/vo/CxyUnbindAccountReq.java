package com.zentalix.zb.http.vo;

/**
 * Removes the car with the primary key from the account (command callBackInfo).
 */
public class CxyUnbindAccountReq extends Req {
	private String primarykey;

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}
}
