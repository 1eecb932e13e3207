package com.zentalix.zb.http.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * Base of every response record. Records are LitePal rows and travel between screens in Bundles.
 */
public class Resp extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;
	private String info = "";

	public String getInfo() {
		return info;
	}
}
