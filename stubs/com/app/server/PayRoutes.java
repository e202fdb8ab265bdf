package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in (see AppServer): the men's pay popups. It records each act of the
 * popups on the user ("payMaleActs"), stores the custom greeting, hands out the letter treasure
 * once per user, and offers the super greeting by the user's "superSayHelloType" (1, the offer to
 * buy, when unset) with the user's bean balance as tokens. Password-free paying is refused unless
 * a test's own stored user says "isNoPasswordPay":1. The config carries the greeting sample and
 * the texts of the nice-girl and super-greeting popups.
 */
class PayRoutes {

	static void register(final AppServer server) {
		JsonObject payMale = new JsonObject();
		payMale.addProperty("customSayHiSample", "你好，我喜欢旅行和摄影，想认识一个爱笑的你");
		server.config.add("payMaleCfg", payMale);
		JsonObject sayHello = new JsonObject();
		sayHello.addProperty("content", "你好，很高兴认识你");
		server.config.add("sayHelloCfg", sayHello);
		server.config.add("niceGirlInfo", texts("oneContentTxt1", "ID %s 的小可爱想认识你", "oneContentTxt2", "开通VIP即可和她畅聊",
				"oneBtnTxt", "开通VIP", "twoContentTxt", "ID %s 的小可爱给你写了信", "twoTokenTxt", "你的令牌：", "twoBtnTxt", "用令牌看信",
				"threeContentTxt1", "ID %s 的小可爱在线等你", "threeContentTxt2", "开通包月服务，来信即看", "threeBtnTxt", "开通包月",
				"threeServiceid", "301", "threeUrl", server.getUrl() + "/pay/monthly", "fourContentTxt", "ID %s 的小可爱想和你聊天",
				"fourTokenTxt", "你的令牌：", "fourTokenTxt2", "令牌不足时可购买", "fourBtnTxt", "购买令牌", "fourServiceid", "401"));
		JsonObject online = texts("totalTitle", "超级招呼", "oneContentTxt", "开通超级招呼，让在线的她第一个看到你", "oneBtnTxt", "开通超级招呼",
				"twoContentTxt", "用令牌发超级招呼", "twoTokenTxt", "剩余令牌：", "twoBtnTxt", "使用令牌",
				"threeContentTxt", "令牌已用完", "threeTokenTxt", "购买令牌后可继续使用", "threeBtnTxt", "购买令牌",
				"fourContentTxt1", "包月超级招呼", "fourBtnTxt1", "开通包月", "fourServiceid1", "501",
				"fourContentTxt2", "单次超级招呼", "fourBtnTxt2", "单次购买", "fourServiceid2", "502");
		online.addProperty("totalFlag", 1);
		server.config.add("onlineGirlInfo", online);
		server.routes.put("/pay/recordPayMale", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			if (!user.has("payMaleActs")) {
				user.add("payMaleActs", new JsonArray());
			}
			user.getAsJsonArray("payMaleActs").add(req.get("act"));
			return result(1, "");
		});
		server.routes.put("/setting/setSayHello", (user, req, files) -> user == null ? error(-1, "请先登录") : setSayHello(user, req));
		server.routes.put("/setting/obtainMsgHelper", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			if ("1".equals(string(user, "hasMsgHelper"))) {
				return result(0, "你已经领取过收信宝了");
			}
			user.addProperty("hasMsgHelper", 1);
			return result(1, "收信宝领取成功");
		});
		server.routes.put("/pay/goNoPasswordPayApp", (user, req, files) -> user == null ? error(-1, "请先登录") : noPasswordPay(user));
		server.routes.put("/pay/getSuperSayHelloType", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			String id = string(user, "id");
			JsonObject resp = new JsonObject();
			resp.addProperty("payType", user.has("superSayHelloType") ? user.get("superSayHelloType").getAsInt() : 1);
			resp.addProperty("tokenNum", server.beans.containsKey(id) ? server.beans.get(id) : 0);
			return resp;
		});
	}

	private static JsonObject setSayHello(JsonObject user, JsonObject req) {
		String content = string(req, "content").trim();
		if (content.length() < 5) {
			return result(0, "招呼内容不能少于5个字");
		}
		user.addProperty("customSayHello", content);
		return result(1, "自定义招呼设置成功");
	}

	private static JsonObject noPasswordPay(JsonObject user) {
		JsonObject status = new JsonObject();
		if (!"1".equals(string(user, "isNoPasswordPay"))) {
			status.addProperty("flag", "0");
			status.addProperty("msg", "未开通免密支付，请到解锁页面支付");
		} else {
			status.addProperty("flag", "1");
			status.addProperty("msg", "支付成功，已解锁");
		}
		JsonObject resp = new JsonObject();
		resp.add("noPasswordStatus", status);
		return resp;
	}

	/** A config part of the given key/value texts. */
	private static JsonObject texts(String... pairs) {
		JsonObject json = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.addProperty(pairs[i], pairs[i + 1]);
		}
		return json;
	}
}
