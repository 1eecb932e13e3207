package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options; the stand-in uses only the scan span.
 */
public class LocationClientOption {
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setNeedDeviceDirect(boolean needDirect) {
	}

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
}
