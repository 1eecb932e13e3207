package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Baidu bus line result: name, first and last departure and the stations.
 */
public class BusLineResult extends SearchResult {
	String name;
	Date startTime;
	Date endTime;
	final List<BusStation> stations = new ArrayList<BusStation>();

	public String getBusLineName() {
		return name;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public List<BusStation> getStations() {
		return stations;
	}

	public static class BusStation {
		final String title;

		BusStation(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
