package com.baidu.mapapi.search.busline;

/**
 * Stand-in for the Baidu bus line search listener.
 */
public interface OnGetBusLineSearchResultListener {
	void onGetBusLineResult(BusLineResult result);
}
