package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the server stand-in (see AppServer): pretend lovers. The partner offered is the stored
 * user of the other gender with the lowest id who is not the current partner; notifying that
 * user records the match, and a new match is offered while such a user remains.
 */
class PretendLoverRoutes {

	static void register(final AppServer server) {
		// user id -> partner id
		final Map<String, String> partners = new HashMap<String, String>();
		server.routes.put("/privilege/getPretendLoverInfo", (user, req, files) -> user == null ? error(-1, "请先登录") : info(server, partners, user));
		server.routes.put("/privilege/sendMatchedInfo", (user, req, files) -> user == null ? error(-1, "请先登录") : sendMatchedInfo(server, partners, user, req));
	}

	private static JsonObject info(AppServer server, Map<String, String> partners, JsonObject user) {
		String partnerId = partners.get(string(user, "id"));
		JsonObject now = null;
		for (JsonObject u : new TreeMap<String, JsonObject>(server.users).values()) {
			if (now == null && AppServer.otherGender(u, user) && !string(u, "id").equals(partnerId)) {
				now = u;
			}
		}
		JsonObject resp = new JsonObject();
		resp.add("userBaseNow", now == null ? null : AppServer.shown(now));
		resp.add("userBasePre", partnerId == null ? null : AppServer.shown(server.users.get(partnerId)));
		resp.addProperty("needMatch", now == null ? 1 : 0);
		return resp;
	}

	private static JsonObject sendMatchedInfo(AppServer server, Map<String, String> partners, JsonObject user, JsonObject req) {
		JsonObject partner = server.users.get(string(req, "uid"));
		if (partner == null) {
			return result(0, "对方不存在");
		}
		partners.put(string(user, "id"), string(partner, "id"));
		return result(1, "已通知" + string(partner, "nickName"));
	}
}
