package com.zentalix.zb.definedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

/**
 * The favourite button. collect true means the camera is not a favourite yet, so a tap saves it
 * ("收藏"); false means it is one ("已收藏").
 */
public class CollectButton extends Button {
	private boolean collect;

	public CollectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCollect(true);
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
		setText(collect ? "收藏" : "已收藏");
		setBackgroundResource(collect ? R.drawable.btn_fav_lk : R.drawable.btn_fav_lk_focus);
	}
}
