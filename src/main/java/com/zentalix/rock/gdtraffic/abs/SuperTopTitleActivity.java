/*
 * Abstract SuperActivity subclass with the same top-bar wiring, where the left button finishes the
 * activity unless a subclass overrides topLeftClickHandler. initConfig must follow a layout
 * holding top_title_text, top_left and top_right. It sets the title, the right-button text and
 * both visibilities, while the left button keeps its layout text. addCollectDevice sends locally
 * stored device ids to DatasServices once each time the collect flag is set.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.MydevicelistResp;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public abstract  class SuperTopTitleActivity extends SuperActivity {

	public TextView top_title_text;
	public Button top_left;

	public Button top_right;
	
	public final int SEEABLE=0;
	protected final int NOT_SHOW_GROUP = 2;
	public final int BMAP_LEVEL = 15;
	protected List<String> freeGroup = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	private void regSuperTopTitleActivityListener() {
		top_title_text = (TextView) findViewById(R.id.top_title_text);
		top_left = (Button) findViewById(R.id.top_left);
		top_right = (Button) findViewById(R.id.top_right);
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
	 * 
	 * @param title
	 * @param leftBtnShow
	 * @param rightBtnShow
	 * @param rightBtnText
	 */
	public void initConfig(String title,
			boolean leftBtnShow,
			boolean rightBtnShow,String rightBtnText) {
		// Each call looks the views up again and attaches new listeners, replacing the ones from
		// any earlier call.
		this.regSuperTopTitleActivityListener();
		top_title_text.setText(title);
		if (leftBtnShow) {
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
	 * 设置常用收藏，如果当前状态为true时，才会调用接口
	 */
	public void addCollectDevice(){
		DatasServices ser = new DatasServices(this);
		// The flag is cleared before the request, so a second call does nothing until collect is
		// set true again. Example: three stored MydevicelistResp rows send three device ids in
		// findAll order, and an empty table still sends an empty list.
		if ( this.getApp().getAppDatas().isCollect()) {
			this.getApp().getAppDatas().setCollect(false);
			
			List<MydevicelistResp> mydevices = DataSupport.findAll(MydevicelistResp.class);
			// 加载对应ipc的信息
			List<String> ipcams = new ArrayList<String>();

			for (MydevicelistResp device : mydevices) {
				ipcams.add(device.getDeviceid());
			}
			
			// No handler is set, so nothing in this class reacts to the collect result.
			ser.setDoHandler(null);
			ser.collect(ipcams);
		}
	}

	/**
	 * 设置右边button的背景
	 * 
	 * @param id
	 */
	public void setRightBtnBg(int id) {
		top_right.setBackgroundResource(id);
	}

	// 按钮点击后的回调函数，用abstract实现
	/**
	 * 顶部标题点击响应的函数
	 */
	public abstract void topTitleClickHandler();

	/**
	 * 顶部左边的按钮点击响应的函数(默认效果为关闭当前Activity)
	 */
	public void topLeftClickHandler() {
		finish();
	}

	/**
	 * 顶部右边的按钮点击响应的函数
	 */
	public abstract void topRightClickHandler();

	

}
