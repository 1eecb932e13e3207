/*
 * Filled by ResponseXmlHandler from the record's child elements.
 */
package com.zentalix.zb.http.vo;

/**
 * A traffic news item; the publish time reads yyyy-MM-dd HH:mm:ss.
 */
public class TrafficinfoResp extends Resp {
	private int trafficinfoseqid;
	private String title;
	/**
	 * Kept as text; DateUtil.compareDateyyyyMMddHHmmss parses this format when two times must be
	 * ordered.
	 */
	private String publishtime;
	private String publishman;
	private String imageurls;

	public int getTrafficinfoseqid() {
		return trafficinfoseqid;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public String getPublishman() {
		return publishman;
	}

	public String getImageurls() {
		return imageurls;
	}
}
