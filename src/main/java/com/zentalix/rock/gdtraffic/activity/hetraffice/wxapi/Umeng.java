package com.zentalix.rock.gdtraffic.activity.hetraffice.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Shares through the Umeng share service: sets up the WeChat Moments content, then opens the
 * share board with a text and an optional picture.
 */
public class Umeng {
	private final Activity activity;
	private final UMSocialService controller;

	public Umeng(Activity activity, UMSocialService controller) {
		this.activity = activity;
		this.controller = controller;
	}

	/** The WeChat Moments content: title, text, link and an optional picture. */
	public void initWX2Circle(String title, String content, String targetUrl, UMImage image) {
		CircleShareContent circle = new CircleShareContent();
		circle.setTitle(title);
		circle.setShareContent(content);
		circle.setTargetUrl(targetUrl);
		circle.setShareImage(image);
		controller.setShareMedia(circle);
	}

	/** The picture as share media, or null for none. */
	public UMImage getUMImage(Bitmap bitmap) {
		return bitmap == null ? null : new UMImage(activity, bitmap);
	}

	/** Opens the share board with the text and the picture, which may be null. */
	public void share(String content, Bitmap image) {
		controller.setShareContent(content);
		controller.setShareMedia(getUMImage(image));
		controller.openShare(activity, false);
	}
}
