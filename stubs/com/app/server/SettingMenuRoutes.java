package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonObject;

/**
 * Part of the server stand-in (see AppServer): the app's configuration, the version check, and
 * the settings menu's own calls: cancelling the QQ verification, leaving the matchmaker service
 * and the matchmaker's statement. The config carries the caller's matchmaker statement as stored.
 */
class SettingMenuRoutes {

	static void register(final AppServer server) {
		server.routes.put("/setting/getConfigInfo", (user, req, files) -> configInfo(server, user));
		server.routes.put("/setting/checkVersion", (user, req, files) -> checkVersion(server));
		server.routes.put("/setting/cancelQQ", (user, req, files) -> user == null ? error(-1, "请先登录") : cancelQQ(user));
		server.routes.put("/setting/unsubscribeService", (user, req, files) -> user == null ? error(-1, "请先登录") : unsubscribe(user));
		server.routes.put("/setting/modifyDatingText", (user, req, files) -> user == null ? error(-1, "请先登录") : modifyDatingText(user, req));
	}

	private static JsonObject configInfo(AppServer server, JsonObject user) {
		JsonObject about = new JsonObject();
		about.addProperty("securityCenter", server.getUrl() + "/web/securityCenter");
		about.addProperty("helpAnswer", server.getUrl() + "/web/helpAnswer");
		JsonObject config = server.config.deepCopy();
		config.add("aboutCfg", about);
		config.addProperty("customerServiceUrl", server.getUrl() + "/web/customerService");
		config.addProperty("isPayVersion", server.payVersion ? 1 : 0);
		if (user != null && user.has("matchmakerCfg")) {
			config.add("matchmakerCfg", user.get("matchmakerCfg"));
		}
		return config;
	}

	private static JsonObject checkVersion(AppServer server) {
		JsonObject resp = new JsonObject();
		resp.addProperty("isUpdate", server.releaseVersion == null ? 0 : 1);
		if (server.releaseVersion != null) {
			resp.addProperty("updateInfo", server.releaseInfo);
			resp.addProperty("url", server.getUrl() + "/photo/img/app-" + server.releaseVersion + ".apk");
		}
		return resp;
	}

	private static JsonObject cancelQQ(JsonObject user) {
		if (!"1".equals(string(user, "isVerifyQQ"))) {
			return result(0, "您还没有通过QQ认证");
		}
		user.addProperty("isVerifyQQ", 0);
		return result(1, "已取消QQ认证");
	}

	private static JsonObject unsubscribe(JsonObject user) {
		if (!"1".equals(string(user, "isMatchmakerUser"))) {
			return result(0, "您还不是红娘");
		}
		if (!"1".equals(string(user, "isVerifyIdentity"))) {
			return result(0, "请先通过身份认证");
		}
		user.addProperty("isMatchmakerUser", 0);
		return result(1, "已退出红娘服务");
	}

	private static JsonObject modifyDatingText(JsonObject user, JsonObject req) {
		if (string(req, "character").isEmpty() || string(req, "quality").isEmpty() || string(req, "name").trim().isEmpty()) {
			return result(0, "请填写完整的红娘自述");
		}
		JsonObject cfg = user.has("matchmakerCfg") ? user.getAsJsonObject("matchmakerCfg") : new JsonObject();
		for (String key : new String[] { "character", "quality", "name", "nativePlace", "area", "work", "unit" }) {
			cfg.addProperty(key, string(req, key));
		}
		user.add("matchmakerCfg", cfg);
		return result(1, "红娘自述已保存");
	}
}
