package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the server stand-in (see AppServer): greeting a user from the search results, the
 * VIP check before a search, and the search after registration ("/search/nearbyUsers": the
 * stored users of the caller's other gender that carry the asked label, or that share a label
 * with the asked user). A user is VIP only when a test's own stored user says
 * "isVipUser":1; nothing here makes anyone VIP. A user can greet another once (see GreetingRoutes.greet).
 */
class SearchRoutes {

	static void register(final AppServer server) {
		final Set<String> greeted = new HashSet<String>();
		server.routes.put("/msg/sayHello", (user, req, files) -> user == null ? error(-1, "请先登录") : sayHello(server, greeted, user, req));
		server.routes.put("/pay/isVipUser", (user, req, files) -> {
			JsonObject target = server.users.get(string(req, "userId"));
			JsonObject resp = new JsonObject();
			resp.addProperty("isVip", target != null && "1".equals(string(target, "isVipUser")) ? 1 : 0);
			return resp;
		});
		server.routes.put("/search/nearbyUsers", (user, req, files) -> user == null ? error(-1, "请先登录") : nearbyUsers(server, user, req));
	}

	private static JsonObject nearbyUsers(AppServer server, JsonObject user, JsonObject req) {
		JsonObject like = server.users.get(string(req, "userId"));
		JsonArray wanted = like != null && like.has("labelList") ? like.getAsJsonArray("labelList").deepCopy() : new JsonArray();
		if (req.has("label")) {
			wanted.add(string(req, "label"));
		}
		JsonArray found = new JsonArray();
		for (JsonObject u : server.users.values()) {
			if (u != like && AppServer.otherGender(u, user) && u.has("labelList") && wanted.asList().stream().anyMatch(u.getAsJsonArray("labelList")::contains)) {
				found.add(AppServer.shown(u));
			}
		}
		JsonObject resp = new JsonObject();
		resp.add("listUser", found);
		return resp;
	}

	private static JsonObject sayHello(AppServer server, Set<String> greeted, JsonObject user, JsonObject req) {
		String userId = string(req, "userId");
		if (!server.users.containsKey(userId)) {
			return result(0, "该用户不存在");
		}
		if (userId.equals(string(user, "id"))) {
			return result(0, "不能给自己打招呼");
		}
		if (!greeted.add(string(user, "id") + ">" + userId)) {
			return result(0, "已经向TA打过招呼了");
		}
		GreetingRoutes.greet(server, user, userId);
		return result(1, "打招呼成功");
	}
}
