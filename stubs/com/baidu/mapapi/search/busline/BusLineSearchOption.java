package com.baidu.mapapi.search.busline;

/**
 * Stand-in for the Baidu bus line search option: the line's uid within a city.
 */
public class BusLineSearchOption {
	String city;
	String uid;

	public BusLineSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public BusLineSearchOption uid(String uid) {
		this.uid = uid;
		return this;
	}
}
