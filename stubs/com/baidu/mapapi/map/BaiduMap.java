package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map controller (a map renderer, not rebuilt). Each marker becomes a view
 * on the MapView at its position; tapping it calls the marker listener, tapping the shown info
 * window calls that window's listener, and tapping the map calls the map listener with the centre.
 * All of this happens on the main looper, as view clicks do.
 */
public class BaiduMap {
	private final MapView mapView;
	private OnMarkerClickListener markerListener;
	private OnMapClickListener mapListener;
	private View infoView;
	MapStatusUpdate status = new MapStatusUpdate(new LatLng(0, 0), 12);

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(OverlayOptions options) {
		final Marker marker = new Marker((MarkerOptions) options);
		ImageView icon = new ImageView(mapView.getContext());
		if (marker.options.icon != null) {
			icon.setImageBitmap(marker.options.icon.bitmap);
		}
		icon.setTag(marker);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerListener != null) {
					markerListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addView(icon);
		return marker;
	}

	public void clear() {
		hideInfoWindow();
		for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
			if (mapView.getChildAt(i).getTag() instanceof Marker) {
				mapView.removeViewAt(i);
			}
		}
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update;
		mapView.requestLayout();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The stand-in has no traffic layer to show. */
	public void setTrafficEnabled(boolean enabled) {
	}

	/** The stand-in draws no location layer. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapListener = listener;
	}

	void mapClicked() {
		if (mapListener != null) {
			mapListener.onMapClick(status.center);
		}
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		ImageView view = new ImageView(mapView.getContext());
		view.setImageBitmap(window.bitmap.bitmap);
		view.setTag(window);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		infoView = view;
		mapView.addView(view);
	}

	public void hideInfoWindow() {
		if (infoView != null) {
			mapView.removeView(infoView);
			infoView = null;
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
