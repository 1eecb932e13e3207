/*
 * Holds one camera record from a reply and has getters only. Latitude, longitude, angle and ch are
 * numeric and read 0 when the reply leaves them out. The other fields, including the device
 * username and password, are strings and read null.
 */
package com.zentalix.zb.http.vo;

/**
 * A road camera: position, group, stream address and credentials; angle is the view direction in
 * degrees.
 */
public class DevicelistResp extends Resp {
	private String deviceid;
	private String name;
	private String groupid;
	private double latitude;
	private double longitude;
	/**
	 * A float, so fractional degrees are kept. It reads 0 when the reply has no angle, which
	 * cannot be told apart from a real view direction of 0 degrees.
	 */
	private float angle;
	private String type;
	private String device_username;
	private String device_password;
	private int ch;
	private String url;
	private String seqid;
	private String imgurl;

	public String getDeviceid() {
		return deviceid;
	}

	public String getName() {
		return name;
	}

	public String getGroupid() {
		return groupid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAngle() {
		return angle;
	}

	public String getType() {
		return type;
	}

	public String getDevice_username() {
		return device_username;
	}

	public String getDevice_password() {
		return device_password;
	}

	public int getCh() {
		return ch;
	}

	public String getUrl() {
		return url;
	}

	public String getSeqid() {
		return seqid;
	}

	public String getImgurl() {
		return imgurl;
	}
}
