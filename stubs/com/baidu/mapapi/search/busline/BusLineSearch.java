package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TransitData;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the Baidu bus line search (a map search service, not rebuilt): it finds the line by
 * uid in the city's stand-in data and answers on the main looper; an unknown uid answers an empty
 * result with an error.
 */
public class BusLineSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetBusLineSearchResultListener listener;

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (TransitData.Line line : TransitData.lines(option.city)) {
			if (line.uid.equals(option.uid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.name = line.name;
				try {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					result.startTime = format.parse(line.first);
					result.endTime = format.parse(line.last);
				} catch (ParseException e) {
					throw new IllegalStateException("bad time in transit.txt", e);
				}
				for (PoiInfo stop : line.stops) {
					result.stations.add(new BusLineResult.BusStation(stop.name));
				}
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
		return true;
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
