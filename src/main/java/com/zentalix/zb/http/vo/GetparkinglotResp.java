/*
 * Has the same shape as the gas station record but no title, and has getters only. String fields
 * read null and the coordinates read 0 when the reply leaves them out.
 */
package com.zentalix.zb.http.vo;

/**
 * A parking lot.
 */
public class GetparkinglotResp extends Resp {
	private String name;
	private String area;
	private String address;
	private String phone;
	private String description;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
