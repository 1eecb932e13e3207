package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu driving route result; the stand-in plans transit routes only.
 */
public class DrivingRouteResult extends SearchResult {
}
