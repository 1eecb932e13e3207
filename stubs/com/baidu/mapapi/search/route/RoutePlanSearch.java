package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TransitData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu route planner (a map search service, not rebuilt). A transit search finds
 * both ends among the city's places and stations in the stand-in data, then plans every route on
 * one line, or, when there is none, with one change at a station that two lines share. Each end
 * may be at most WALK_MAX metres from its station. An end that is unknown, missing or not unique,
 * or ends no route joins, answer AMBIGUOUS_ROURE_ADDR, the failure the app checks. The answer
 * arrives on the main looper.
 */
public class RoutePlanSearch {
	static final double WALK_MAX = 1500;
	static final double WALK_SPEED = 1.2;
	static final double RIDE_SPEED = 5.5;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng from = locate(option.from, option.city, result);
		LatLng to = locate(option.to, option.city, result);
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<TransitRouteLine> routes = plan(TransitData.lines(option.city), from, to);
			if (routes.isEmpty()) {
				result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			} else {
				result.routes = routes;
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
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

	private static LatLng locate(PlanNode node, String city, TransitRouteResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			return null;
		}
		if (node.place == null) {
			if (node.location == null) {
				result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			}
			return node.location;
		}
		String inCity = node.city != null ? node.city : city;
		List<PoiInfo> known = TransitData.places(inCity);
		for (TransitData.Line line : TransitData.lines(inCity)) {
			known.addAll(line.stops);
		}
		List<String> partial = new ArrayList<String>();
		LatLng found = null;
		for (PoiInfo poi : known) {
			if (poi.name.equals(node.place)) {
				return poi.location;
			}
			if (poi.name.contains(node.place) && !partial.contains(poi.name)) {
				partial.add(poi.name);
				found = poi.location;
			}
		}
		if (partial.size() != 1) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
		}
		return found;
	}

	/**
	 * Distances are straight lines between stops, and times use the fixed WALK_SPEED and
	 * RIDE_SPEED in metres per second. They are not route data from the Baidu service. A route
	 * with a change is only tried when no single line joins the ends.
	 */
	static List<TransitRouteLine> plan(List<TransitData.Line> lines, LatLng from, LatLng to) {
		List<TransitRouteLine> routes = new ArrayList<TransitRouteLine>();
		for (TransitData.Line line : lines) {
			int board = nearest(line, from);
			int alight = nearest(line, to);
			if (board >= 0 && alight >= 0 && board != alight) {
				routes.add(route(from, to, new Leg(line, board, alight)));
			}
		}
		boolean direct = !routes.isEmpty();
		for (TransitData.Line first : lines) {
			for (TransitData.Line second : lines) {
				int board = nearest(first, from);
				int alight = nearest(second, to);
				if (direct || first == second || board < 0 || alight < 0) {
					continue;
				}
				for (int t = 0; t < first.stops.size(); t++) {
					int change = indexOf(second, first.stops.get(t).name);
					if (t != board && change >= 0 && change != alight) {
						routes.add(route(from, to, new Leg(first, board, t), new Leg(second, change, alight)));
						break;
					}
				}
			}
		}
		Collections.sort(routes, new Comparator<TransitRouteLine>() {
			@Override
			public int compare(TransitRouteLine a, TransitRouteLine b) {
				return a.duration - b.duration;
			}
		});
		return routes;
	}

	private static int nearest(TransitData.Line line, LatLng point) {
		int best = -1;
		double bestDistance = WALK_MAX;
		for (int i = 0; i < line.stops.size(); i++) {
			double d = TransitData.distance(point, line.stops.get(i).location);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	private static int indexOf(TransitData.Line line, String stop) {
		for (int i = 0; i < line.stops.size(); i++) {
			if (line.stops.get(i).name.equals(stop)) {
				return i;
			}
		}
		return -1;
	}

	private static TransitRouteLine route(LatLng from, LatLng to, Leg... legs) {
		TransitRouteLine route = new TransitRouteLine();
		PoiInfo start = legs[0].line.stops.get(legs[0].from);
		Leg last = legs[legs.length - 1];
		PoiInfo end = last.line.stops.get(last.to);
		double walkIn = TransitData.distance(from, start.location);
		double walkOut = TransitData.distance(end.location, to);
		double ride = 0;
		if (walkIn >= 1) {
			route.steps.add(new TransitRouteLine.TransitStep("步行约" + Math.round(walkIn) + "米到达" + start.name + "站"));
		}
		for (Leg leg : legs) {
			int step = leg.to > leg.from ? 1 : -1;
			for (int i = leg.from; i != leg.to; i += step) {
				ride += TransitData.distance(leg.line.stops.get(i).location, leg.line.stops.get(i + step).location);
			}
			route.steps.add(new TransitRouteLine.TransitStep("乘坐" + leg.line.name + "，经过" + Math.abs(leg.to - leg.from)
					+ "站，到达" + leg.line.stops.get(leg.to).name + "站"));
		}
		if (walkOut >= 1) {
			route.steps.add(new TransitRouteLine.TransitStep("步行约" + Math.round(walkOut) + "米到达终点"));
		}
		route.distance = (int) Math.round(walkIn + ride + walkOut);
		route.duration = (int) Math.round((walkIn + walkOut) / WALK_SPEED + ride / RIDE_SPEED);
		return route;
	}

	private static class Leg {
		final TransitData.Line line;
		final int from;
		final int to;

		Leg(TransitData.Line line, int from, int to) {
			this.line = line;
			this.from = from;
			this.to = to;
		}
	}
}
