package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a Baidu route end: a place name in a city, or a position (which may be null).
 */
public class PlanNode {
	final String city;
	final String place;
	final LatLng location;

	private PlanNode(String city, String place, LatLng location) {
		this.city = city;
		this.place = place;
		this.location = location;
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(city, place, null);
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(null, null, location);
	}
}
