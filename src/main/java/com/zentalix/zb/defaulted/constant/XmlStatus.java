package com.zentalix.zb.defaulted.constant;

/**
 * The status attribute of a reply XML. Screens compare codes with the values here or with the
 * same numbers written out.
 */
public enum XmlStatus {
	V200(200, "操作成功"), V400(400, "验证码输入有误"), V401(401, "你输入的用户名有误"),
	V407(407, "你输入的用户名有误"), V408(408, "你输入的用户名或者验证码有误"),
	V409(409, "您的账号在其他设备上登录，请重新绑定当前手机"), V410(410, "用户名或密码错误"),
	V411(411, "验证码已过期"), V412(412, "用户名已存在"), V417(417, "暂无相关数据"),
	V418(418, "您的账号在另一台手机登录，请重新登录");

	public static final StatusText map = new StatusText("操作失败");

	static {
		for (XmlStatus status : values()) {
			map.put(status.value, status.text);
		}
	}

	private final int value;
	private final String text;

	XmlStatus(int value, String text) {
		this.value = value;
		this.text = text;
	}

	public int getValue() {
		return value;
	}
}
