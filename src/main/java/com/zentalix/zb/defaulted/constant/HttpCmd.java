package com.zentalix.zb.defaulted.constant;

/**
 * Server functions. The value is the func attribute of the request XML and, for requests sent
 * through the HttpServices queue, the prefix of the reply's handler class in
 * com.zentalix.zb.http.xmlhandler.
 */
public enum HttpCmd {
	getbaseinfo, getversion, login, vilacodelogin, validcode, noregisterauthcode, reguser, findpwd,
	editpwd, findproductlist, order, mobileclientcfg, mediaserverlist, trafficinfo, trafficinfocontent,
	newtrafficinfocount, queryCxyByAccount, illegalconditions, cardrivenumberinfo, haoCarCondition,
	callBackInfo, haoCarViolate, illegalinfo, illegalorder, checkorder, getparkinglot, getgasstation,
	grouplist, devicelist, mydevicelist, collect, advertise, noticemessage, calltaxiinfo, backup_ab,
	sendsms, sendsms_ab, userlinkinfo;

	public String getValue() {
		return name();
	}
}
