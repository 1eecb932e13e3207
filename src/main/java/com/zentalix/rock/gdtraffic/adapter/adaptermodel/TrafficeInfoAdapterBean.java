/*
 * Carries the name and publish time a news row shows, the full TrafficinfoResp it came from, and a
 * read flag that TrafficeInfoAdapter turns into plain or bold text.
 */
package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

import com.zentalix.zb.http.vo.TrafficinfoResp;

/**
 * A row of the traffic news list; checked means read.
 */
public class TrafficeInfoAdapterBean {
	private String name;
	private String publishTime;
	private TrafficinfoResp vo;
	/**
	 * False until set, so a new row counts as unread.
	 */
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public TrafficinfoResp getVo() {
		return vo;
	}

	public void setVo(TrafficinfoResp vo) {
		this.vo = vo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
