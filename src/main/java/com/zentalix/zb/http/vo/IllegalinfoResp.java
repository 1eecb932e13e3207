/*
 * Holds one record from a reply and has getters only. Fine is a double, and status, degree and
 * latefine are ints that read 0 when unfilled, so a record missing its status reads as not
 * handled.
 */
package com.zentalix.zb.http.vo;

/**
 * One violation record; status 1 is handled, 0 not.
 */
public class IllegalinfoResp extends Resp {
	private String location;
	private String time;
	private String reason;
	private double fine;
	private int status;
	private int degree;
	private int latefine;
	private String record;

	public String getLocation() {
		return location;
	}

	public String getTime() {
		return time;
	}

	public String getReason() {
		return reason;
	}

	public double getFine() {
		return fine;
	}

	public int getStatus() {
		return status;
	}

	public int getDegree() {
		return degree;
	}

	public int getLatefine() {
		return latefine;
	}

	public String getRecord() {
		return record;
	}
}
