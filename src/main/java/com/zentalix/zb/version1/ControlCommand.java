package com.zentalix.zb.version1;

/**
 * A camera control (pan, tilt, zoom) sent over HTTP: the camera's control address and the
 * command appended to it.
 */
public class ControlCommand {
	private final String targetURL;
	private final String command;

	public ControlCommand(String targetURL, String command) {
		this.targetURL = targetURL;
		this.command = command;
	}

	public String getTargetURL() {
		return targetURL;
	}

	public String getCommand() {
		return command;
	}
}
