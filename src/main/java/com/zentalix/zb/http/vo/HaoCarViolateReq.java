/*
 * Request fields for the violation query of one car. Each setter stores its argument as given
 * without checking it, and a field that is never set stays null.
 */
package com.zentalix.zb.http.vo;

/**
 * Queries the violations of one car (command haoCarViolate).
 */
public class HaoCarViolateReq extends Req {
	private String city;
	private String classno;
	private String engineno;
	private String hphm;
	private String hpzl;

	public void setCity(String city) {
		this.city = city;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
}
