package com.zentalix.zb.http.vo;

/**
 * The number of traffic news published since a date.
 */
public class NewTrafficinfoCountResp extends Resp {
	private int typecount;

	public int getTypecount() {
		return typecount;
	}
}
