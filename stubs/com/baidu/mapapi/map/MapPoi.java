package com.baidu.mapapi.map;

/**
 * Stand-in for a point of interest on the Baidu base map; the stand-in map has none to tap.
 */
public class MapPoi {
}
