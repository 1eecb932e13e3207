package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client (a GPS device, not rebuilt). The position comes from the
 * setting "baidu.location" (a system property "latitude,longitude,city[,street]"); without it no
 * fix is ever delivered. Fixes reach the listeners on the main looper: one soon after start() or
 * requestLocation(), then one per scan span while started.
 */
public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = current();
			if (!started || location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan > 0) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(deliver);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		main.removeCallbacks(deliver);
		main.post(deliver);
		return 0;
	}

	static BDLocation current() {
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.trim().length() == 0) {
			return null;
		}
		String[] parts = setting.split(",");
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? parts[2].trim() : null, parts.length > 3 ? parts[3].trim() : null);
	}
}
