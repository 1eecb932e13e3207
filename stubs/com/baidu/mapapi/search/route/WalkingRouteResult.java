package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu walking route result; the stand-in plans transit routes only.
 */
public class WalkingRouteResult extends SearchResult {
}
