package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's WeChat Moments content: title, text, link and image.
 */
public class CircleShareContent {
	private String title;
	private String content;
	private String targetUrl;
	private UMImage image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
