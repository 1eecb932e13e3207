package com.zentalix.rock.gdtraffic.vo;

import com.baidu.mapapi.map.OverlayOptions;
import com.zentalix.zb.http.vo.Resp;

/**
 * A marker of a map screen: the record it shows, its name for the info window, its overlay and
 * what tapping the info window does.
 */
public class BaiduMapBean {
	private Resp resp;
	private String name;
	private OverlayOptions options;
	private DoAction doAction;

	public interface DoAction {
		void doAction(Resp vo);
	}

	public Resp getResp() {
		return resp;
	}

	public void setResp(Resp resp) {
		this.resp = resp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public OverlayOptions getOptions() {
		return options;
	}

	public void setOptions(OverlayOptions options) {
		this.options = options;
	}

	public DoAction getDoAction() {
		return doAction;
	}

	public void setDoAction(DoAction doAction) {
		this.doAction = doAction;
	}
}
