package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

import com.zentalix.zb.http.vo.TrafficinfoResp;

/**
 * A row of the home page's tips: its text and the news item it opens, if any.
 */
public class TipsAdapterBean {
	private String title;
	private TrafficinfoResp resp;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TrafficinfoResp getResp() {
		return resp;
	}

	public void setResp(TrafficinfoResp resp) {
		this.resp = resp;
	}
}
