package com.zentalix.zb.ndsip;

import com.zentalix.zb.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

/**
 * A camera control (pan, tilt, zoom) sent over RTSP: a SET_PARAMETER request to the camera's
 * stream address carrying the command. sendReq blocks until the camera answers and logs its status line.
 */
public class RtspTask {
	private final String rtspUrl;
	private final String command;

	public RtspTask(String rtspUrl, String command) {
		this.rtspUrl = rtspUrl;
		this.command = command;
	}

	public void sendReq() {
		URI uri = URI.create(rtspUrl);
		String body = command + "\r\n";
		Socket socket = null;
		try {
			socket = new Socket(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort());
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(("SET_PARAMETER " + rtspUrl + " RTSP/1.0\r\nCSeq: 1\r\nContent-Type: text/parameters\r\n"
					+ "Content-Length: " + body.getBytes("UTF-8").length + "\r\n\r\n" + body)
					.getBytes("UTF-8"));
			out.flush();
			LogUtil.info(RtspTask.class, new BufferedReader(new InputStreamReader(socket.getInputStream(),
					"UTF-8")).readLine());
		} catch (IOException e) {
			LogUtil.info(RtspTask.class, "no answer from " + rtspUrl + ": " + e);
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
