package com.zentalix.zb.defaulted.constant;

/**
 * Texts of HTTP statuses; 0 means the server could not be reached.
 */
public class HttpStatus {
	public static final StatusText map = new StatusText("网络异常")
			.put(0, "获取数据失败，请确认网络是否连接！")
			.put(404, "服务地址不存在")
			.put(500, "服务器内部错误");
}
