package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the server stand-in (see AppServer): the chat. Messages and voices go to an existing
 * receiver's inbox as letters. A user has paid ("isPay") only when a test's own call stored "isVipUser" or
 * "isMonthly" 1 on the user, and has recharged only with beans that a test gave; each red packet
 * (sender and opener) opens once. The configuration names the purchase pages.
 */
class ChatRoutes {

	static void register(final AppServer server) {
		final Set<String> opened = new HashSet<String>();
		JsonObject payUrlCfg = new JsonObject();
		payUrlCfg.addProperty("simpleInfoUrl", server.getUrl() + "/pay/simpleInfo");
		payUrlCfg.addProperty("buyBeanUrl", server.getUrl() + "/pay/buyBean");
		server.config.add("payUrlCfg", payUrlCfg);
		JsonObject newVipInfo = new JsonObject();
		newVipInfo.addProperty("newVipFlag", 1);
		server.config.add("newVipInfo", newVipInfo);
		server.routes.put("/msg/sendMsg", (user, req, files) -> user == null ? error(-1, "请先登录") : store(server, user, req, null));
		server.routes.put("/msg/sendVoice", (user, req, files) -> user == null ? error(-1, "请先登录")
				: files.get("file") == null ? error(-3, "请选择语音") : store(server, user, req, files.get("file")));
		server.routes.put("/setting/getServiceType", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			Integer beans = server.beans.get(string(user, "id"));
			JsonObject resp = new JsonObject();
			resp.addProperty("isUserReadmsg", "1".equals(string(user, "isMonthly")) ? "1" : "0");
			resp.addProperty("isUserBeans", beans != null && beans > 0 ? "1" : "0");
			return resp;
		});
		server.routes.put("/pay/isPay", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			JsonObject resp = new JsonObject();
			resp.addProperty("hasPay", "1".equals(string(user, "isVipUser")) || "1".equals(string(user, "isMonthly")) ? 1 : 0);
			resp.addProperty("hasRedPacketUse", opened.contains(string(req, "uid") + ">" + string(user, "id")) ? 1 : 0);
			return resp;
		});
		server.routes.put("/pay/isRecharge", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			Integer beans = server.beans.get(string(user, "id"));
			return beans != null && beans > 0 ? result(1, "红包已存入你的账户") : result(0, "充值后才能领取红包");
		});
		server.routes.put("/msg/sendRedPacketAndWriteCard", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			return opened.add(string(req, "uid") + ">" + string(user, "id")) ? result(1, "你获得了一次给TA写信的机会") : result(0, "红包已经使用");
		});
	}

	/** Delivers a letter to its receiver: a text (msgType 1), or a voice (2) served like the images. */
	private static JsonObject store(AppServer server, JsonObject user, JsonObject req, byte[] voice) {
		String to = string(req, "uid");
		if (!server.users.containsKey(to)) {
			return error(-5, "对方不存在");
		}
		JsonObject message = new JsonObject();
		message.addProperty("msgType", voice == null ? 1 : 2);
		message.add("content", req.get("content"));
		if (voice != null) {
			message.add("audioUrl", server.storeImage(voice).get("imageUrl"));
			message.add("audioTime", req.get("audioTime"));
		}
		server.deliver(to, "listMsg", user, message);
		return result(1, "发送成功");
	}
}
