package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the Baidu search stand-ins, read from transit.txt beside them: places and bus or subway
 * lines per city. City names match with or without a trailing "市".
 */
public class TransitData {
	private static List<String[]> places;
	private static List<String[]> lines;

	public static class Line {
		public String uid;
		public String name;
		public PoiInfo.POITYPE type;
		public String first;
		public String last;
		public final List<PoiInfo> stops = new ArrayList<PoiInfo>();
	}

	public static List<PoiInfo> places(String city) {
		load();
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (String[] row : places) {
			if (sameCity(row[0], city)) {
				list.add(poi(row[1], PoiInfo.POITYPE.POINT, Double.parseDouble(row[2]), Double.parseDouble(row[3])));
			}
		}
		return list;
	}

	public static List<Line> lines(String city) {
		load();
		List<Line> list = new ArrayList<Line>();
		for (String[] row : lines) {
			if (!sameCity(row[0], city)) {
				continue;
			}
			Line line = new Line();
			line.uid = row[1];
			line.name = row[2];
			line.type = PoiInfo.POITYPE.valueOf(row[3]);
			line.first = row[4];
			line.last = row[5];
			PoiInfo.POITYPE stopType = line.type == PoiInfo.POITYPE.SUBWAY_LINE ? PoiInfo.POITYPE.SUBWAY_STATION
					: PoiInfo.POITYPE.BUS_STATION;
			for (String stop : row[6].split(";")) {
				String[] at = stop.split("@");
				String[] pos = at[1].split(",");
				line.stops.add(poi(at[0], stopType, Double.parseDouble(pos[0]), Double.parseDouble(pos[1])));
			}
			list.add(line);
		}
		return list;
	}

	/** Distance in metres between two points. */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private static PoiInfo poi(String name, PoiInfo.POITYPE type, double lat, double lng) {
		PoiInfo poi = new PoiInfo();
		poi.name = name;
		poi.type = type;
		poi.location = new LatLng(lat, lng);
		return poi;
	}

	private static boolean sameCity(String a, String b) {
		return b != null && a.replaceAll("市$", "").equals(b.trim().replaceAll("市$", ""));
	}

	private static synchronized void load() {
		if (places != null) {
			return;
		}
		places = new ArrayList<String[]>();
		lines = new ArrayList<String[]>();
		List<String[]> section = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					TransitData.class.getResourceAsStream("/com/baidu/mapapi/search/transit.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				if (line.equals("[place]")) section = places;
				else if (line.equals("[line]")) section = lines;
				else section.add(line.split("\t"));
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("transit.txt cannot be read", e);
		}
	}
}
