/*
 * Builds its children in code, stacked vertically and centred: the badge first, then the image,
 * then the name, so the badge sits above the image.
 */
package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * A home menu tile: an image and a name (attributes mybackground and text) with a badge that
 * counts new items; a count of 0 hides the badge.
 */
public class WithTipsView extends LinearLayout {
	private final TextView tips;

	public WithTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// The indices used below follow the order of this array: 0 is text and 1 is mybackground.
		// Reordering it means changing both reads.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.text, R.attr.mybackground });
		ImageView image = new ImageView(context);
		// When mybackground is missing, the id is 0 and no image is shown.
		image.setImageResource(a.getResourceId(1, 0));
		TextView name = new TextView(context);
		name.setText(a.getString(0));
		name.setGravity(Gravity.CENTER);
		// Recycle only after both reads, because the TypedArray must not be used afterwards.
		a.recycle();
		tips = new TextView(context);
		tips.setBackgroundResource(R.drawable.tixing);
		tips.setTextColor(Color.WHITE);
		tips.setGravity(Gravity.CENTER);
		addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(image);
		addView(name);
		setTips(0);
	}

	public void setTips(int count) {
		tips.setText(String.valueOf(count));
		// INVISIBLE keeps the badge's space, so the image does not move when the count changes. A
		// count of 3 shows "3", while 0 or -2 hides the badge.
		tips.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
	}
}
