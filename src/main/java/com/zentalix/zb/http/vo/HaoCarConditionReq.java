package com.zentalix.zb.http.vo;

/**
 * Asks for the cities of a province where violations can be queried (command haoCarCondition).
 */
public class HaoCarConditionReq extends Req {
	private String pname;
	private String cname;
	private String timestamp;

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
