/*
 * Inflates a new popup from pop_show_device_map on each call, shows it at once centred over the
 * anchor's window, and fills in the map image later from a background thread. With no image
 * address, the popup shows only the name.
 */
package com.zentalix.rock.gdtraffic.subview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.util.PictureUtil;

import java.io.IOException;

/**
 * A popup over a view that shows a camera's name and its map image, downloaded from the image
 * address. A tap outside closes it.
 */
public class PopShowMapWindown {
	private final Activity activity;
	private final String name;
	private final String imgUrl;
	private final int anchorViewId;

	public PopShowMapWindown(Activity activity, String name, String imgUrl, int anchorViewId) {
		this.activity = activity;
		this.name = name;
		this.imgUrl = imgUrl;
		this.anchorViewId = anchorViewId;
	}

	public void showPopWindows() {
		View view = View.inflate(activity, R.layout.pop_show_device_map, null);
		((TextView) view.findViewById(R.id.pop_name)).setText(name);
		final ImageView image = (ImageView) view.findViewById(R.id.ImageButtonRight);
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable along with outside-touchable and focusable is what lets a
		// tap outside or the back key close the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0xeeffffff));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// The anchor only lends its window; Gravity.CENTER with zero offsets centres the popup in
		// that window.
		View anchor = activity.findViewById(anchorViewId);
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		if (imgUrl == null || imgUrl.length() == 0) {
			return;
		}
		// The download blocks, so it runs off the main thread and the bitmap is set on the UI
		// thread; a failed download is printed and the image stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] bytes = PictureUtil.getNetImage(imgUrl);
					if (bytes != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
