package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map view (a map renderer, not rebuilt): a plain ground with three
 * children (the ground, zoom controls and the logo that callers remove) plus one view per marker
 * and info window, placed around the centre of the map status at the current zoom.
 */
public class MapView extends ViewGroup {
	private final BaiduMap map;
	private final View ground;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SDKInitializer.initialize(context);
		map = new BaiduMap(this);
		ground = new View(context);
		ground.setBackgroundColor(Color.rgb(226, 233, 214));
		ground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.mapClicked();
			}
		});
		View zoom = new View(context);
		zoom.setBackgroundColor(Color.rgb(120, 120, 120));
		View logo = new View(context);
		logo.setBackgroundColor(Color.rgb(60, 90, 200));
		addView(ground);
		addView(zoom);
		addView(logo);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == ground) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			} else if (child.getTag() == null) {
				int size = MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY);
				child.measure(size, size);
			} else {
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Pixels per degree at this zoom: the world is 256 * 2^zoom pixels wide.
		double scale = 256 * Math.pow(2, map.status.zoom) / 360;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			Object tag = child.getTag();
			if (child == ground) {
				child.layout(0, 0, width, height);
			} else if (tag == null) {
				child.layout(width - w - 8 * i, height - h - 8, width - 8 * i, height - 8);
			} else {
				LatLng p = tag instanceof Marker ? ((Marker) tag).getPosition() : ((InfoWindow) tag).position;
				int x = (int) ((p.longitude - map.status.center.longitude) * scale) + width / 2 - w / 2;
				int y = (int) ((map.status.center.latitude - p.latitude) * scale) + height / 2 - h;
				if (tag instanceof InfoWindow) {
					y -= 40 + ((InfoWindow) tag).yOffset;
				}
				child.layout(x, y, x + w, y + h);
			}
		}
	}
}
