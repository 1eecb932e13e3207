package com.zentalix.zb.http.vo;

/**
 * A group of road cameras: type 0 free to watch, 2 hidden, others paid.
 */
public class GrouplistResp extends Resp {
	private String groupid;
	private String name;
	private int type;

	public String getGroupid() {
		return groupid;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
