package com.zentalix.zb.http.vo;

/**
 * The newest client version and where to download it.
 */
public class GetversionResp extends Resp {
	private int versioncode;
	private String versionname;
	private String downloadurl;
	private String description;

	public int getVersioncode() {
		return versioncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getDescription() {
		return description;
	}
}
