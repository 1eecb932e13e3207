package com.zentalix.zb.http.vo;

/**
 * The product the user has: default city, text to recommend it, and whether it is free or ordered
 * (orderstatus 1 ordered, 2 unsubscribing).
 */
public class FindproductlistResp extends Resp {
	private String productid;
	private String name;
	private String city;
	private String smscontent;
	private boolean free;
	private int orderstatus;

	public String getProductid() {
		return productid;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getSmscontent() {
		return smscontent;
	}

	public boolean isFree() {
		return free;
	}

	public int getOrderstatus() {
		return orderstatus;
	}
}
