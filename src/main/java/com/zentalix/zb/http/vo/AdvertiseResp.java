package com.zentalix.zb.http.vo;

/**
 * An advertisement shown on the video screen: its image and the page it links to.
 */
public class AdvertiseResp extends Resp {
	private String imageurl;
	private String relationurl;

	public String getImageurl() {
		return imageurl;
	}

	public String getRelationurl() {
		return relationurl;
	}
}
