package com.zentalix.rock.gdtraffic.subview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

import java.util.HashMap;

/**
 * The alphabet beside a contact list: touching a letter moves the list to the first contact filed
 * under it and shows the letter in the screen's fast_position view while touched.
 */
public class QuickAlphabeticBar extends View {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private ListView listView;
	private TextView overlay;
	private int hight;

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Finds the view of the screen that shows the touched letter. */
	public void init(Activity activity) {
		overlay = (TextView) activity.findViewById(R.id.fast_position);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** The height the letters share; 0 means the bar's own height. */
	public void setHight(int hight) {
		this.hight = hight;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = hight > 0 ? hight : getHeight();
		int index = Math.min(LETTERS.length - 1, Math.max(0, (int) (event.getY() / height * LETTERS.length)));
		String letter = LETTERS[index];
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (overlay != null) {
				overlay.setVisibility(GONE);
			}
			return true;
		}
		if (overlay != null) {
			overlay.setText(letter);
			overlay.setVisibility(VISIBLE);
		}
		Integer position = alphaIndexer.get(letter);
		if (position != null && listView != null) {
			listView.setSelection(position);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.max(10, step * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 1) - step * 0.2f, paint);
		}
	}
}
