package com.baidu.location;

/**
 * Stand-in for a Baidu location fix: position, city and street.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String street;

	BDLocation(double latitude, double longitude, String city, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	/**
	 * Fixed radius 30 and direction 0, unlike Baidu's per-fix values.
	 */
	public float getRadius() {
		return 30f;
	}

	public float getDirection() {
		return 0f;
	}
}
