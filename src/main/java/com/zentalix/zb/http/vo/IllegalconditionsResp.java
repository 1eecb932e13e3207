package com.zentalix.zb.http.vo;

/**
 * A city whose plates, starting with its prefix, can be queried for violations.
 */
public class IllegalconditionsResp extends Resp {
	private String name;
	private String carNumberPrefix;

	public String getName() {
		return name;
	}

	public String getCarNumberPrefix() {
		return carNumberPrefix;
	}
}
