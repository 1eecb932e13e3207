package com.zentalix.rock.gdtraffic.subview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zentalix.zb.util.PictureUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose image values may also be web addresses: such an image is downloaded off
 * the main thread and shown once it arrives. Drawable ids are shown as SimpleAdapter shows them.
 */
public class MyUrlImageAdapter extends SimpleAdapter {
	private final Handler main = new Handler(Looper.getMainLooper());

	public MyUrlImageAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		if (!value.startsWith("http")) {
			super.setViewImage(v, value);
			return;
		}
		v.setTag(value);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] bytes = PictureUtil.getNetImage(value);
					main.post(new Runnable() {
						@Override
						public void run() {
							// A recycled row may show another address by now.
							if (bytes != null && value.equals(v.getTag())) {
								v.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
