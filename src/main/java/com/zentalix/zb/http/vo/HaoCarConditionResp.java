package com.zentalix.zb.http.vo;

/**
 * A city of a province where violations can be queried; the code ends with "_" and the province
 * id.
 */
public class HaoCarConditionResp extends Resp {
	private String cityname;
	private String citycode;

	public String getCityname() {
		return cityname;
	}

	public String getCitycode() {
		return citycode;
	}
}
