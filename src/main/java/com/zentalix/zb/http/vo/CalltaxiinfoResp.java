/*
 * Holds one taxi company from a reply and has getters only. Any field the reply does not fill
 * keeps its Java default, which is null for every field. Updatetime is held as a Date, not as
 * text.
 */
package com.zentalix.zb.http.vo;

import java.util.Date;

/**
 * A taxi company: name, dispatch and complaint numbers, image and notes.
 */
public class CalltaxiinfoResp extends Resp {
	private String companyname;
	private String phone;
	private String bringcomplaintstel;
	private Date updatetime;
	private String hotcount;
	private String note;
	private String imageurl;

	public String getCompanyname() {
		return companyname;
	}

	public String getPhone() {
		return phone;
	}

	public String getBringcomplaintstel() {
		return bringcomplaintstel;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public String getHotcount() {
		return hotcount;
	}

	public String getNote() {
		return note;
	}

	public String getImageurl() {
		return imageurl;
	}
}
