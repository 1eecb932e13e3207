package com.zentalix.rock.gdtraffic.util;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.http.api.Request;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Fetches JSON over HTTP. Call it off the main thread.
 */
public class JSONUtil {
	/**
	 * The body of a GET on the address, read as UTF-8. Characters that may not stand in a URL,
	 * such as a Chinese city name, are encoded first.
	 */
	public static String getRequest(String url) throws IOException {
		URL u = new URL(url);
		Request request = new Request();
		try {
			request.setAccessUrl(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString());
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		int status = HttpClient.getInstance().sendRequest(request);
		if (status != 200 || request.getResponse() == null) {
			throw new IOException("HTTP " + status + " from " + request.getAccessUrl());
		}
		return new String(request.getResponse(), "UTF-8");
	}
}
