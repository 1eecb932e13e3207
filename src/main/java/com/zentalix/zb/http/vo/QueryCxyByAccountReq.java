package com.zentalix.zb.http.vo;

/**
 * Lists the cars of the account with their new violations since a date (command
 * queryCxyByAccount).
 */
public class QueryCxyByAccountReq extends Req {
	private String startdate;

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
}
