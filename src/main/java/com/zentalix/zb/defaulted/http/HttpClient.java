package com.zentalix.zb.defaulted.http;

import com.zentalix.zb.http.api.Request;
import com.zentalix.zb.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests over HTTP, one at a time per calling thread.
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	private HttpClient() {
	}

	public static HttpClient getInstance() {
		return instance;
	}

	/**
	 * Posts the request's body, or gets its address when it has none, and keeps the reply's bytes
	 * in the request. Returns the HTTP status, or 0 when the server cannot be
	 * reached.
	 */
	public int sendRequest(Request request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getAccessUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (request.getBody() != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(request.getBody());
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				request.setResponse(bytes.toByteArray());
			}
			return status;
		} catch (IOException e) {
			LogUtil.info(HttpClient.class, "request failed: " + request.getAccessUrl() + " " + e);
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
