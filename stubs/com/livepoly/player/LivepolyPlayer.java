package com.livepoly.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Livepoly video player view (a video renderer, not rebuilt). Once PlayerCtrl has
 * prepared it, it shows a plain frame naming the stream it plays; its content description holds
 * that stream, the user and the media server.
 */
public class LivepolyPlayer extends View {
	private boolean prepared;
	private final Paint paint = new Paint();

	public LivepolyPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(20, 30, 60));
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
	}

	public boolean isPrepared() {
		return prepared;
	}

	/** The frame now shown, or null before the stream is prepared. */
	public Bitmap getBitmapVideo() {
		if (!prepared) {
			return null;
		}
		Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
		draw(new Canvas(frame));
		return frame;
	}

	void setStream(String stream) {
		prepared = stream != null;
		setContentDescription(stream);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (prepared) {
			canvas.drawText(String.valueOf(getContentDescription()), 16, getHeight() / 2f, paint);
		}
	}
}
