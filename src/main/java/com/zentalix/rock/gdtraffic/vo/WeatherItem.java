/*
 * Holds references to one day's views together with that day's description text. Storing the
 * string does not touch the views, so weatherDescribeStr and the text shown in weatherDescribeTv
 * can differ until a caller copies one into the other.
 */
package com.zentalix.rock.gdtraffic.vo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views and text of one day on the weather screen.
 */
public class WeatherItem {
	/**
	 * Both icon fields start null until set.
	 */
	private ImageView weatherIcon1;
	private ImageView weatherIcon2;
	private TextView weatherDescribeTv;
	private String weatherDescribeStr;

	public ImageView getWeatherIcon1() {
		return weatherIcon1;
	}

	public void setWeatherIcon1(ImageView weatherIcon1) {
		this.weatherIcon1 = weatherIcon1;
	}

	public void setWeatherIcon2(ImageView weatherIcon2) {
		this.weatherIcon2 = weatherIcon2;
	}

	public TextView getWeatherDescribeTv() {
		return weatherDescribeTv;
	}

	public void setWeatherDescribeTv(TextView weatherDescribeTv) {
		this.weatherDescribeTv = weatherDescribeTv;
	}

	public String getWeatherDescribeStr() {
		return weatherDescribeStr;
	}

	/**
	 * This only keeps the text; the TextView shows nothing new until its own text is set.
	 */
	public void setWeatherDescribeStr(String weatherDescribeStr) {
		this.weatherDescribeStr = weatherDescribeStr;
	}
}
