package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the server stand-in (see AppServer): greetings between users (messages: ChatRoutes). A greeting
 * is recorded once per pair and goes, with the configured greeting text, to the receiver's inbox as a
 * say-hello; greeting someone again, or no one known, greets nobody.
 */
class GreetingRoutes {

	static void register(final AppServer server) {
		// "from>to" for every greeting sent
		final Set<String> greeted = new HashSet<String>();
		server.routes.put("/msg/batchSayHello", (user, req, files) -> user == null ? error(-1, "请先登录") : batchSayHello(server, greeted, user, req));
	}

	private static JsonObject batchSayHello(AppServer server, Set<String> greeted, JsonObject user, JsonObject req) {
		int count = 0;
		for (JsonElement id : req.getAsJsonArray("listUid")) {
			if (server.users.containsKey(id.getAsString()) && greeted.add(string(user, "id") + ">" + id.getAsString())) {
				greet(server, user, id.getAsString());
				count++;
			}
		}
		return count == 0 ? result(0, "没有新的打招呼对象") : result(1, "已向" + count + "位打招呼");
	}

	/** Delivers the configured greeting from the user to another as a say-hello. */
	static void greet(AppServer server, JsonObject user, String to) {
		JsonObject message = new JsonObject();
		message.add("content", server.config.getAsJsonObject("sayHelloCfg").get("content"));
		server.deliver(to, "listSayHello", user, message);
	}
}
