package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a text. show() spins with the loading text, dismiss() hides it, dismissPro()
 * stops the spinner and leaves a message on screen. Hidden until first shown.
 */
public class LoadingProgressBar extends LinearLayout {
	private final ProgressBar progress;
	private final TextView text;
	private String loadingText = "正在加载...";

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setPadding(12, 0, 0, 0);
		addView(progress, new LayoutParams(48, 48));
		addView(text);
		setVisibility(GONE);
	}

	public void show() {
		progress.setVisibility(VISIBLE);
		text.setText(loadingText);
		setVisibility(VISIBLE);
	}

	public void dismiss() {
		setVisibility(GONE);
	}

	/** Stops the spinner and keeps the message visible. */
	public void dismissPro(String message) {
		progress.setVisibility(GONE);
		text.setText(message);
		setVisibility(VISIBLE);
	}

	/** The text shown while loading. */
	public void setText(String loadingText) {
		this.loadingText = loadingText;
		text.setText(loadingText);
	}
}
