package com.zentalix.zb.util;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.http.api.Request;

import java.io.IOException;

/**
 * Downloads images. Call it off the main thread.
 */
public class PictureUtil {
	/** The bytes of the image at the address, or null when the server does not answer with one. */
	public static byte[] getNetImage(String url) throws IOException {
		Request request = new Request();
		request.setAccessUrl(url);
		return HttpClient.getInstance().sendRequest(request) == 200 ? request.getResponse() : null;
	}
}
