/*
 * Abstract plain activity that wires a top bar, a title and left and right buttons, to three
 * abstract click handlers. A subclass sets a layout containing top_title_text, top_left and
 * top_right, then calls one initConfig overload. That call finds the views, attaches the listeners
 * and applies text and visibility. resetTitile and setRightBtnBg use the same fields, so they work
 * only after initConfig has run.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;

public abstract  class SuperBMapTopTitleActivity extends Activity {

	public TextView top_title_text;
	public Button top_left;

	public Button top_right;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	private void regSuperTopTitleActivityListener() {
		top_title_text = (TextView) findViewById(R.id.top_title_text);
		top_left = (Button) findViewById(R.id.top_left);
		top_right = (Button) findViewById(R.id.top_right);
		// The title starts out clickable here; the six-argument initConfig may turn this off
		// afterwards.
		top_title_text.setClickable(true);
		top_title_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topTitleClickHandler();
			}
		});

		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topLeftClickHandler();
			}
		});

		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topRightClickHandler();
			}
		});
	}
	
	

	/**
	 * 重置top_title的内容
	 * @param title
	 */
	public void resetTitile(String title) {
		top_title_text.setText(title);
	}


	/**
	 * 初始化top_title
	 * 
	 * @param isTopTitleClick 标题是否可点击
	 * @param title 标题显示的内容
	 * @param leftBtnShow 左按钮是否显示
	 * @param leftBtnText 左按钮文本内容
	 * @param rightBtnShow 右按钮是否显示
	 * @param rightBtnText 右按钮文本内容
	 */
	public void initConfig(boolean isTopTitleClick,String title,
			boolean leftBtnShow,String leftBtnText,
			boolean rightBtnShow,String rightBtnText) {
		this.regSuperTopTitleActivityListener();	
		// Runs after registration, so it overrides the clickable flag: with false, taps on the
		// title stop reaching topTitleClickHandler even though the listener stays attached.
		top_title_text.setClickable(isTopTitleClick);
		top_title_text.setText(title);
		if (leftBtnShow) {
			top_left.setText(leftBtnText);
			top_left.setVisibility(top_left.VISIBLE);
		}else {
			// GONE takes the button out of the layout instead of only hiding it; its earlier text
			// is left as it was.
			top_left.setVisibility(top_left.GONE);
		}
		
		if (rightBtnShow) {
			top_right.setText(rightBtnText);
			top_right.setVisibility(top_right.VISIBLE);
		}else {
			top_right.setVisibility(top_right.GONE);
		}
		
	}
	
	/**
	 * 初始化top_title
	 * 
	 * @param title 标题显示的内容
	 * @param leftBtnShow 左按钮是否显示
	 * @param leftBtnText 左按钮文本内容
	 * @param rightBtnShow 右按钮是否显示
	 * @param rightBtnText 右按钮文本内容
	 */
	public void initConfig(String title,
			boolean leftBtnShow,String leftBtnText,
			boolean rightBtnShow,String rightBtnText) {
		// Unlike the six-argument form, this one never changes the clickable flag, so the title
		// stays clickable from registration.
		this.regSuperTopTitleActivityListener();
		top_title_text.setText(title);
		if (leftBtnShow) {
			top_left.setText(leftBtnText);
			top_left.setVisibility(top_left.VISIBLE);
		}else {
			top_left.setVisibility(top_left.GONE);
		}
		
		if (rightBtnShow) {
			top_right.setText(rightBtnText);
			top_right.setVisibility(top_right.VISIBLE);
		}else {
			top_right.setVisibility(top_right.GONE);
		}
		
	}

	/**
	 * 设置右边button的背景
	 * 
	 * @param id
	 */
	public void setRightBtnBg(int id) {
		// top_right is only assigned by initConfig, which must have run before this call.
		top_right.setBackgroundResource(id);
	}

	// 按钮点击后的回调函数，用abstract实现
	/**
	 * 顶部标题点击响应的函数
	 */
	public abstract void topTitleClickHandler();

	/**
	 * 顶部左边的按钮点击响应的函数
	 */
	public abstract void topLeftClickHandler();

	/**
	 * 顶部右边的按钮点击响应的函数
	 */
	public abstract void topRightClickHandler();

	
	

}
