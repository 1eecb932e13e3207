package com.zentalix.zb.http.vo;

/**
 * Asks for the engine and frame number length rules of a plate prefix (command
 * cardrivenumberinfo).
 */
public class CardrivenumberinfoRep extends Req {
	private String carnumber;

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
}
