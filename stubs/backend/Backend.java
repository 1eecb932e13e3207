package backend;

import org.w3c.dom.Element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The state and the commands of the backend stand-in, kept in memory and seeded from data.txt.
 * Accounts, codes, cars, orders, favourites and backed-up contacts change as the app uses them.
 * Billing never completes here: orders stay unpaid and products unordered until a test's own call
 * says otherwise.
 */
public class Backend {
	static final long CODE_LIFE_MS = 5 * 60 * 1000;
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final String base;
	private final Map<String, List<Map<String, String>>> data = DataFile.read("/backend/data.txt");
	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final Map<String, List<String>> favourites = new HashMap<>();
	private final Map<String, List<String[]>> backups = new HashMap<>();
	private final SmsGateway sms = new SmsGateway();
	private final Random random = new Random();
	private long clockOffset;
	private int nextKey = 1;

	Backend(String base) {
		this.base = base;
		for (Map<String, String> user : data.get("user")) {
			users.put(user.get("account"), new HashMap<>(user));
		}
		for (Map<String, String> car : data.get("car")) {
			car.put("primarykey", "K" + nextKey++);
		}
	}

	public SmsGateway sms() {
		return sms;
	}

	// Calls a test makes to play the parts of the world outside the app.

	/** Billing and entitlements: only a test sets a user free to use everything. */
	public synchronized void setFree(String account, boolean free) {
		users.get(account).put("free", free ? "1" : "0");
	}

	/** The payment service confirming an order. */
	public synchronized void markOrderPaid(String cxyOrderId) {
		for (Map<String, String> order : orders) {
			if (order.get("cxy").equals(cxyOrderId)) {
				order.put("status", "3");
			}
		}
	}

	/** The account logging in on another phone, which ends the session of this one. */
	public synchronized void bindDevice(String account, String imei) {
		users.get(account).put("imei", imei);
		users.get(account).put("token", Long.toHexString(random.nextLong()));
	}

	/** Moves the server's clock, e.g. past the life of a code. */
	public synchronized void advanceMinutes(int minutes) {
		clockOffset += minutes * 60000L;
	}

	public synchronized String password(String account) {
		return users.containsKey(account) ? users.get(account).get("password") : null;
	}

	/** The orders as cxy order id and status (1 pending, 3 paid). */
	public synchronized Map<String, String> orders() {
		Map<String, String> result = new LinkedHashMap<>();
		for (Map<String, String> order : orders) {
			result.put(order.get("cxy"), order.get("status"));
		}
		return result;
	}

	/** The favourite cameras the app last sent for the account, or null before it sent any. */
	public synchronized List<String> favourites(String account) {
		return favourites.get(account);
	}

	/** Favourites kept for the account, as if sent from another phone. */
	public synchronized void setFavourites(String account, List<String> ids) {
		favourites.put(account, new ArrayList<>(ids));
	}

	/** Replaces a section of the seed data, e.g. the news or the groups; cars need a primarykey. */
	public synchronized void setRows(String section, List<Map<String, String>> rows) {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> row : rows) {
			copy.add(new HashMap<>(row));
		}
		data.put(section, copy);
	}

	public synchronized List<Map<String, String>> rows(String section) {
		return data.get(section);
	}

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private String time(long hoursAgo) {
		return new SimpleDateFormat(TIME).format(new Date(now() - hoursAgo * 3600000L));
	}

	private Date parse(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** Answers one request of the app. */
	synchronized String handle(Request req) {
		Map<String, String> user = null;
		for (Map<String, String> u : users.values()) {
			if (!req.token.isEmpty() && req.token.equals(u.get("token"))) {
				user = u;
			}
		}
		switch (req.func) {
		case "editpwd": case "findproductlist": case "order": case "queryCxyByAccount": case "callBackInfo":
		case "illegalorder": case "checkorder": case "mydevicelist": case "collect":
			if (user == null) {
				return Reply.fail(418, "您的账号在另一台手机登录，请重新登录。").toXml();
			}
			break;
		default:
			break;
		}
		return command(req, user).toXml();
	}

	private Reply command(Request req, Map<String, String> user) {
		switch (req.func) {
		case "getbaseinfo":
			return Reply.ok().add("mobileUrl", base + "/mobile", "bopIp", base + "/bop", "appid", req.text("appid"));
		case "getversion": {
			Map<String, String> v = data.get("version").get(0);
			return Reply.ok().add("versioncode", v.get("versioncode"), "versionname", v.get("versionname"),
					"downloadurl", base + "/download", "description", v.get("description"));
		}
		case "login":
			return login(req);
		case "vilacodelogin":
			return codeLogin(req);
		case "validcode":
			if (!users.containsKey(req.text("account"))) {
				return Reply.fail(407, "您输入的用户名有误");
			}
			return issueCode(req.text("account"));
		case "noregisterauthcode":
			if (users.containsKey(req.text("account"))) {
				return Reply.fail(412, "用户名已存在.请更换用户名");
			}
			return issueCode(req.text("account"));
		case "reguser":
			return register(req);
		case "findpwd":
			return findPassword(req);
		case "editpwd":
			if (!user.get("account").equals(req.text("account"))) {
				return Reply.fail(401, "你输入的用户名有误");
			}
			if ("1".equals(user.get("default"))) {
				return Reply.fail(403, "体验用户不能修改密码！");
			}
			user.put("password", req.text("newpassword"));
			return Reply.ok("密码修改成功");
		case "findproductlist":
			return product(user);
		case "order":
			return Reply.ok("订购请求已提交，等待计费确认。");
		case "mobileclientcfg":
			return config();
		case "mediaserverlist":
			return rows("mediaserver", "ipaddress", "ipaddress", "port", "port");
		case "trafficinfo":
			return news(req);
		case "trafficinfocontent":
			for (Map<String, String> n : data.get("news")) {
				if (n.get("id").equals(req.text("id"))) {
					return Reply.ok().add("content", n.get("content"));
				}
			}
			return Reply.fail(417, "该资讯不存在或已删除");
		case "newtrafficinfocount": {
			Date since = parse(req.text("startdate"));
			int count = 0;
			for (Map<String, String> n : data.get("news")) {
				if (since == null || parse(time(Long.parseLong(n.get("hoursago")))).after(since)) {
					count++;
				}
			}
			return Reply.ok().add("typecount", count);
		}
		case "queryCxyByAccount":
			return userCars(user, parse(req.text("startdate")));
		case "illegalconditions":
			return rows("city", "name", "name", "carNumberPrefix", "prefix");
		case "cardrivenumberinfo":
			for (Map<String, String> c : data.get("city")) {
				if (c.get("prefix").equals(req.text("carnumber"))) {
					return Reply.ok().add("carEngineLen", c.get("enginelen"), "carCodeLen", c.get("codelen"));
				}
			}
			return Reply.ok().add("carEngineLen", "0", "carCodeLen", "0");
		case "haoCarCondition": {
			Reply reply = Reply.ok();
			for (Map<String, String> c : data.get("city")) {
				if (c.get("province").equals(req.text("pname"))) {
					reply.add("cityname", c.get("name"), "citycode", c.get("citycode") + "_" + c.get("provinceid"));
				}
			}
			return reply;
		}
		case "callBackInfo":
			return req.has("carnumber") ? bindCar(req, user) : unbindCar(req, user);
		case "haoCarViolate":
		case "illegalinfo":
			return violations(req);
		case "illegalorder":
			return createOrder(req);
		case "checkorder":
			return listOrders(req);
		case "getparkinglot":
			return rows("parking", "name", "name", "area", "area", "address", "address", "phone", "phone",
					"description", "description", "latitude", "latitude", "longitude", "longitude");
		case "getgasstation":
			return rows("gas", "name", "name", "title", "title", "area", "area", "address", "address", "phone", "phone",
					"description", "description", "latitude", "latitude", "longitude", "longitude");
		case "grouplist":
			return rows("group", "groupid", "groupid", "name", "name", "type", "type");
		case "devicelist":
			return devices(null);
		case "mydevicelist":
			return devices(favourites.getOrDefault(user.get("account"), new ArrayList<>()));
		case "collect": {
			List<String> ids = new ArrayList<>();
			for (Element item : req.items("deviceids")) {
				ids.add(item.getTextContent().trim());
			}
			favourites.put(user.get("account"), ids);
			return Reply.ok();
		}
		case "advertise": {
			Reply reply = Reply.ok();
			for (Map<String, String> a : data.get("advert")) {
				if (a.get("position").equals(req.text("position")) && a.get("type").equals(req.text("type"))) {
					reply.add("imageurl", base + a.get("image"), "relationurl",
							a.get("relationurl").isEmpty() ? "" : base + a.get("relationurl"));
				}
			}
			return reply;
		}
		case "noticemessage": {
			List<String> messages = new ArrayList<>();
			for (Map<String, String> n : data.get("notice")) {
				if (n.get("seqid").equals(req.text("seqid"))) {
					messages.add(n.get("message"));
				}
			}
			return messages.isEmpty() ? Reply.ok() : Reply.ok().add("messages", messages);
		}
		case "calltaxiinfo": {
			Reply reply = Reply.ok();
			for (Map<String, String> t : data.get("taxi")) {
				reply.add("companyname", t.get("companyname"), "phone", t.get("phone"), "bringcomplaintstel",
						t.get("bringcomplaintstel"), "updatetime", time(24), "hotcount", t.get("hotcount"),
						"note", t.get("note"), "imageurl", base + t.get("image"));
			}
			return reply;
		}
		case "backup_ab": {
			List<String[]> contacts = new ArrayList<>();
			for (Element item : req.items("mobiles")) {
				for (Element number : Request.items(Request.child(item, "localLinkInfoNumbers"))) {
					if (!Request.text(number, "type").equals("3")) {
						contacts.add(new String[] { Request.text(item, "name"), Request.text(number, "value") });
					}
				}
			}
			backups.put(req.text("clientid"), contacts);
			return Reply.ok("设置同步成功");
		}
		case "userlinkinfo": {
			Reply reply = Reply.ok();
			for (String[] contact : backups.getOrDefault(req.text("clientid"), new ArrayList<>())) {
				reply.add("username", contact[0], "mobiles", contact[1]);
			}
			return reply;
		}
		case "sendsms":
		case "sendsms_ab":
			for (Element item : req.items("mobiles")) {
				sms.send(Request.text(item, "mobiles"), req.text("content"));
			}
			return Reply.ok("发送成功");
		default:
			return Reply.fail(404, "未知的接口：" + req.func);
		}
	}

	private Reply issueCode(String account) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(account, new String[] { code, String.valueOf(now() + CODE_LIFE_MS) });
		sms.send(account, "您的验证码" + code + "，5分钟内有效。");
		return Reply.ok("验证码已发送");
	}

	/** 0 when the code is the one issued to the account and still valid, else the status. */
	private int checkCode(String account, String code) {
		String[] issued = codes.get(account);
		if (issued == null || !issued[0].equals(code)) {
			return 400;
		}
		if (now() > Long.parseLong(issued[1])) {
			return 411;
		}
		codes.remove(account);
		return 0;
	}

	private Reply session(Map<String, String> user, String imei) {
		user.put("imei", imei);
		user.put("token", Long.toHexString(random.nextLong()));
		return Reply.ok().add("token", user.get("token"), "defaultuser", "1".equals(user.get("default")));
	}

	private Reply login(Request req) {
		Map<String, String> user = users.get(req.text("account"));
		if (user == null || !user.get("password").equals(req.text("password"))) {
			return Reply.fail(410, "用户名或密码错误");
		}
		String bound = user.get("imei");
		if (!bound.isEmpty() && !bound.equals(req.text("imei")) && !"1".equals(user.get("default"))) {
			return Reply.fail(409, "您的账号在其他设备上登录，请重新绑定当前手机");
		}
		return session(user, req.text("imei"));
	}

	private Reply codeLogin(Request req) {
		Map<String, String> user = users.get(req.text("account"));
		if (user == null) {
			return Reply.fail(407, "您输入的用户名有误");
		}
		int status = checkCode(req.text("account"), req.text("validcode"));
		if (status != 0) {
			return Reply.fail(status, status == 411 ? "验证码已过期" : "验证码输入有误");
		}
		return session(user, req.text("imei"));
	}

	private Reply register(Request req) {
		String account = req.text("account");
		if (users.containsKey(account)) {
			return Reply.fail(412, "用户名已存在.请更换用户名");
		}
		int status = checkCode(account, req.text("checkcode"));
		if (status != 0) {
			return Reply.fail(status, status == 411 ? "验证码已过期" : "验证码输入有误");
		}
		Map<String, String> user = new HashMap<>();
		user.put("account", account);
		user.put("password", req.text("password"));
		user.put("default", "0");
		user.put("free", "0");
		user.put("ordered", "0");
		user.put("imei", "");
		user.put("city", req.text("city").isEmpty() ? "哈尔滨" : req.text("city"));
		users.put(account, user);
		return Reply.ok("注册成功");
	}

	private Reply findPassword(Request req) {
		Map<String, String> user = users.get(req.text("account"));
		if (user == null) {
			return Reply.fail(401, "你输入的用户名有误");
		}
		int status = checkCode(req.text("account"), req.text("validcode"));
		if (status != 0) {
			return Reply.fail(status, status == 411 ? "验证码已过期" : "验证码输入有误");
		}
		user.put("password", String.format("%06d", random.nextInt(1000000)));
		sms.send(user.get("account"), "您的新密码" + user.get("password") + "，请登录后修改。");
		return Reply.ok().add("password", user.get("password"));
	}

	private Reply product(Map<String, String> user) {
		Map<String, String> p = data.get("product").get(0);
		return Reply.ok().add("productid", p.get("productid"), "name", p.get("name"), "city", user.get("city"),
				"smscontent", p.get("smscontent"), "free", user.get("free"), "orderstatus", user.get("ordered"));
	}

	private Reply config() {
		Reply reply = Reply.ok();
		for (Map<String, String> c : data.get("clientcfg")) {
			reply.add("clientcode", c.get("clientcode"), "title", c.get("title"),
					"weburl", c.get("weburl").isEmpty() ? "" : base + c.get("weburl"), "typeid", c.get("typeid"));
		}
		return reply;
	}

	/** Rows of a section; the names come in pairs of element and column. */
	private Reply rows(String section, String... names) {
		Reply reply = Reply.ok();
		for (Map<String, String> row : data.get(section)) {
			Map<String, Object> record = new LinkedHashMap<>();
			for (int i = 0; i < names.length; i += 2) {
				record.put(names[i], row.get(names[i + 1]));
			}
			reply.add(record);
		}
		return reply;
	}

	/** News of the type published between the dates; without dates all of it, newest first. */
	private Reply news(Request req) {
		Date start = parse(req.text("startdate"));
		Date end = parse(req.text("enddate"));
		List<Map<String, String>> list = new ArrayList<>(data.get("news"));
		list.sort((a, b) -> Long.compare(Long.parseLong(a.get("hoursago")), Long.parseLong(b.get("hoursago"))));
		Reply reply = Reply.ok();
		for (Map<String, String> n : list) {
			Date published = parse(time(Long.parseLong(n.get("hoursago"))));
			if (!n.get("type").equals(req.text("typeid")) || (start != null && published.before(start))
					|| (end != null && published.after(end))) {
				continue;
			}
			reply.add("trafficinfoseqid", n.get("id"), "title", n.get("title"), "publishtime",
					time(Long.parseLong(n.get("hoursago"))), "publishman", n.get("publishman"), "imageurls",
					n.get("image").isEmpty() ? "" : base + n.get("image"));
		}
		return reply;
	}

	private Reply userCars(Map<String, String> user, Date since) {
		Reply reply = Reply.ok();
		for (Map<String, String> car : data.get("car")) {
			if (!car.get("account").equals(user.get("account"))) {
				continue;
			}
			int fresh = 0;
			for (Map<String, String> v : data.get("violation")) {
				if (v.get("plate").equals(car.get("carnumber"))
						&& (since == null || parse(time(Long.parseLong(v.get("hoursago")))).after(since))) {
					fresh++;
				}
			}
			reply.add("carnumber", car.get("carnumber"), "carcode", car.get("carcode"), "cardrivenumber",
					car.get("cardrivenumber"), "newaccount", fresh, "primarykey", car.get("primarykey"), "cityid", car.get("cityid"));
		}
		return reply;
	}

	private Reply bindCar(Request req, Map<String, String> user) {
		Map<String, String> car = null;
		int count = 0;
		for (Map<String, String> c : data.get("car")) {
			if (c.get("account").equals(user.get("account"))) {
				count++;
				if (c.get("primarykey").equals(req.text("primarykey"))) {
					car = c;
				}
			}
		}
		if (car == null) {
			if (count >= 4) {
				return Reply.fail(413, "最多只能添加4辆车");
			}
			car = new HashMap<>();
			car.put("account", user.get("account"));
			car.put("primarykey", "K" + nextKey++);
			data.get("car").add(car);
		}
		car.put("carnumber", req.text("carnumber"));
		car.put("carcode", req.text("carcode"));
		car.put("cardrivenumber", req.text("cardrivenumber"));
		car.put("cityid", req.text("cityid"));
		return Reply.ok("车辆信息已保存");
	}

	private Reply unbindCar(Request req, Map<String, String> user) {
		boolean removed = data.get("car").removeIf(c -> c.get("account").equals(user.get("account"))
				&& c.get("primarykey").equals(req.text("primarykey")));
		return removed ? Reply.ok("车辆已删除") : Reply.fail(417, "车辆不存在");
	}

	private Reply violations(Request req) {
		String plate = req.has("hphm") ? req.text("hphm") : req.text("carnumber");
		Reply reply = Reply.ok();
		for (Map<String, String> v : data.get("violation")) {
			if (!v.get("plate").equals(plate)) {
				continue;
			}
			String time = time(Long.parseLong(v.get("hoursago")));
			if (req.func.equals("haoCarViolate")) {
				reply.add("date", time, "area", v.get("location"), "code", v.get("code"), "fen", v.get("degree"),
						"money", v.get("fine"), "handled", "1".equals(v.get("status")) ? "已处理" : "未处理",
						"payNo", v.get("record"), "act", v.get("reason"));
			} else {
				reply.add("location", v.get("location"), "time", time, "reason", v.get("reason"), "fine", v.get("fine"),
						"status", v.get("status"), "degree", v.get("degree"), "latefine", v.get("latefine"), "record", v.get("record"));
			}
		}
		return reply;
	}

	private Reply createOrder(Request req) {
		for (Map<String, String> v : data.get("violation")) {
			if (!v.get("record").equals(req.text("record"))) {
				continue;
			}
			boolean ordered = false;
			for (Map<String, String> o : orders) {
				ordered |= o.get("record").equals(v.get("record"));
			}
			if ("1".equals(v.get("status")) || ordered) {
				return Reply.ok().add("errMessage", "不符合办理规则");
			}
			Map<String, String> order = new HashMap<>(v);
			int n = orders.size() + 1;
			order.put("cxy", "CXY" + (1000 + n));
			order.put("nvm", "NVM" + (1000 + n));
			order.put("status", "1");
			orders.add(order);
			return Reply.ok().add("cxy_orderId", order.get("cxy"), "netviom_orderId", order.get("nvm"),
					"submitwzfurl", base + "/pay");
		}
		return Reply.fail(417, "违章记录不存在");
	}

	private Reply listOrders(Request req) {
		Reply reply = Reply.ok();
		for (Map<String, String> o : orders) {
			if (!o.get("plate").equals(req.text("carnumber"))
					|| (!req.text("orderstatus").equals("5") && !req.text("orderstatus").equals(o.get("status")))) {
				continue;
			}
			reply.add("orderinfoResp", Reply.record("location", o.get("location"), "reason", o.get("reason"),
					"order_title", o.get("location") + " " + o.get("reason")),
					"orderidinfoResp", Reply.record("cxy_orderid", o.get("cxy"), "nvm_orderid", o.get("nvm")),
					"pricedetailResp", Reply.record("fine", o.get("fine")),
					"orderstatusResp", Reply.record("status", o.get("status"), "resubmit", base + "/pay?cxy_orderId=" + o.get("cxy")));
		}
		return reply;
	}

	/** Every camera, or those with the given ids. */
	private Reply devices(List<String> ids) {
		Reply reply = Reply.ok();
		for (Map<String, String> d : data.get("device")) {
			if (ids != null && !ids.contains(d.get("deviceid"))) {
				continue;
			}
			reply.add("deviceid", d.get("deviceid"), "name", d.get("name"), "groupid", d.get("groupid"),
					"latitude", d.get("latitude"), "longitude", d.get("longitude"), "angle", d.get("angle"), "type", d.get("type"),
					"device_username", d.get("username"), "device_password", d.get("password"), "ch", d.get("ch"),
					"url", d.get("url"), "seqid", d.get("seqid"), "imgurl", d.get("imgurl").isEmpty() ? "" : base + d.get("imgurl"));
		}
		return reply;
	}

	/** The weather service's answer for a city, or an error code for a city it does not know. */
	synchronized String weather(String city) {
		for (Map<String, String> w : data.get("weather")) {
			if (!w.get("city").equals(city)) {
				continue;
			}
			StringBuilder days = new StringBuilder();
			for (int i = 1; i <= 3; i++) {
				days.append(i > 1 ? "," : "").append("{\"date\":\"")
						.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now() + (i - 1) * 86400000L)))
						.append("\",\"info\":{\"day\":").append(jsonList(w.get("day" + i))).append("}}");
			}
			return "{\"reason\":\"查询成功\",\"error_code\":0,\"result\":{\"data\":{\"realtime\":{\"city_name\":\""
					+ city + "\",\"weather\":{\"info\":\"" + w.get("info") + "\",\"temperature\":\"" + w.get("temperature")
					+ "\",\"img\":\"" + w.get("img") + "\"}},\"weather\":[" + days + "],\"life\":{\"info\":{\"chuanyi\":"
					+ jsonList(w.get("chuanyi")) + ",\"ganmao\":" + jsonList(w.get("ganmao")) + ",\"xiche\":"
					+ jsonList(w.get("xiche")) + ",\"yundong\":" + jsonList(w.get("yundong")) + "}}}}}";
		}
		return "{\"reason\":\"暂不支持该城市\",\"error_code\":207301,\"result\":null}";
	}

	private static String jsonList(String values) {
		StringBuilder json = new StringBuilder("[");
		for (String value : values.split("\\|")) {
			json.append(json.length() > 1 ? "," : "").append('"').append(value.replace("\"", "\\\"")).append('"');
		}
		return json.append(']').toString();
	}
}
