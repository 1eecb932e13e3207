package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TransitData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu POI search (a map search service, not rebuilt). It looks the keyword up
 * among the city's places, stations and lines in the stand-in data, each name once (exact names
 * first, then names that start with it, then names that contain it), and answers on the main
 * looper.
 */
public class PoiSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		List<PoiInfo> all = TransitData.places(option.city);
		List<String> names = new ArrayList<String>();
		for (PoiInfo place : all) {
			names.add(place.name);
		}
		for (TransitData.Line line : TransitData.lines(option.city)) {
			PoiInfo poi = new PoiInfo();
			poi.name = line.name;
			poi.uid = line.uid;
			poi.type = line.type;
			all.add(poi);
			for (PoiInfo stop : line.stops) {
				if (!names.contains(stop.name)) {
					names.add(stop.name);
					all.add(stop);
				}
			}
		}
		List<PoiInfo> hits = new ArrayList<PoiInfo>();
		String key = option.keyword == null ? "" : option.keyword.trim();
		for (int pass = 0; pass < 3 && key.length() > 0; pass++) {
			for (PoiInfo poi : all) {
				boolean match = pass == 0 ? poi.name.equals(key)
						: pass == 1 ? poi.name.startsWith(key) : poi.name.contains(key);
				if (match && !hits.contains(poi)) {
					hits.add(poi);
				}
			}
		}
		if (hits.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.pois = hits;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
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
