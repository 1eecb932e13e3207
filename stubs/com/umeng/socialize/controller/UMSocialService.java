package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share service (a sign-in and share platform, not rebuilt). It keeps the
 * content to share and, on openShare, shows a plain share board with that content; nothing is
 * sent anywhere.
 */
public class UMSocialService {
	private String content;
	private UMImage image;
	private CircleShareContent circle;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(CircleShareContent circle) {
		this.circle = circle;
	}

	public void openShare(Activity activity, boolean forceShowUI) {
		String text = content;
		if (image != null) {
			text += "\n[图片]";
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setMessage(text)
				.setItems(new String[] { circle == null ? "短信" : "微信朋友圈：" + circle.getTitle() }, null)
				.setNegativeButton("取消", null).show();
	}
}
