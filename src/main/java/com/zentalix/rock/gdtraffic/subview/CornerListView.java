package com.zentalix.rock.gdtraffic.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list drawn as a rounded block; the rounded frame comes from its background in the layout.
 */
public class CornerListView extends ListView {
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
