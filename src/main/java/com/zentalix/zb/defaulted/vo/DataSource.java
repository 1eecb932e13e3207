/*
 * A plain holder with no checks. rtspServers is stored and returned as the same array reference,
 * so a change made through one holder of the array is seen by every other holder.
 */
package com.zentalix.zb.defaulted.vo;

import java.net.InetSocketAddress;

/**
 * What the player plays: the camera's stream, its type and credentials, its channel and the media
 * servers that relay it.
 */
public class DataSource {
	private String cpuType;
	private String username;
	private String password;
	/**
	 * The channel number, which is 0 until set.
	 */
	private int ch;
	private String rtspUrl;
	/**
	 * Null until set. Each entry carries its own host and port.
	 */
	private InetSocketAddress[] rtspServers;
	/**
	 * False by default until setStreamUsingTCP(true) is called.
	 */
	private boolean streamUsingTCP;

	public String getCpuType() {
		return cpuType;
	}

	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public String getRtspUrl() {
		return rtspUrl;
	}

	public void setRtspUrl(String rtspUrl) {
		this.rtspUrl = rtspUrl;
	}

	public InetSocketAddress[] getRtspServers() {
		return rtspServers;
	}

	public void setRtspServers(InetSocketAddress[] rtspServers) {
		this.rtspServers = rtspServers;
	}

	public boolean isStreamUsingTCP() {
		return streamUsingTCP;
	}

	public void setStreamUsingTCP(boolean streamUsingTCP) {
		this.streamUsingTCP = streamUsingTCP;
	}
}
