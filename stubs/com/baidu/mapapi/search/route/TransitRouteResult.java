package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu transit route result: the routes found, or null with an error.
 */
public class TransitRouteResult extends SearchResult {
	List<TransitRouteLine> routes;

	public List<TransitRouteLine> getRouteLines() {
		return routes;
	}
}
