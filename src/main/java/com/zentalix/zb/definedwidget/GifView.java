package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The buffering sign over the video: a ring shown while the player loads the stream.
 */
public class GifView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(255, 150, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
