package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for one Baidu search hit: a place, a station or a line (whose uid finds the line).
 */
public class PoiInfo {
	public String name;
	public String uid;
	public POITYPE type;
	public LatLng location;

	public enum POITYPE {
		POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
	}
}
