package com.zentalix.zb.defaulted.constant;

/**
 * Message codes of screen handlers.
 */
public enum HandlerStatus {
	success(1), changeImg(2);

	private final int value;

	HandlerStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
