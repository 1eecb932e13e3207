package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

import com.zentalix.zb.http.vo.Resp;

/**
 * A row of a grouped list: a group header (collapsed at first) or an item under it with its icon,
 * record and whether it is a favourite and usable.
 */
public class GroupAdapterBean {
	private String name;
	private boolean group;
	private boolean expand;
	private boolean useable;
	private boolean collect;
	private String groupid;
	private String deviceid;
	private int leftImgbg;
	private Resp resp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public boolean isUseable() {
		return useable;
	}

	public void setUseable(boolean useable) {
		this.useable = useable;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public int getLeftImgbg() {
		return leftImgbg;
	}

	public void setLeftImgbg(int leftImgbg) {
		this.leftImgbg = leftImgbg;
	}

	public Resp getResp() {
		return resp;
	}

	public void setResp(Resp resp) {
		this.resp = resp;
	}
}
