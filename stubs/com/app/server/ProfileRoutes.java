package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the server stand-in (see AppServer): the user's own profile. An upload applies every
 * field sent to the stored user and recomputes the info level, the share of profile fields filled.
 * A nickname longer than twelve characters is refused.
 */
class ProfileRoutes {
	private static final int NICK_MAX = 12;
	/** The fields that count towards the info level. */
	private static final String[] PROFILE = {"nickName", "birthday", "area", "nativePlace", "height", "weight",
			"bloodType", "monologue", "listDisposition", "listHobby", "diploma", "work", "income", "maritalStatus",
			"charm", "houseStatus", "yiDiLian", "iLikeType", "premaritalSex", "parentsLiveWith", "childStatus",
			"matcherInfo"};

	static void register(final AppServer server) {
		server.routes.put("/setting/uploadMyInfo", (user, req, files) -> user == null ? error(-1, "请先登录") : uploadMyInfo(user, req));
	}

	private static JsonObject uploadMyInfo(JsonObject user, JsonObject req) {
		if (req.has("nickName") && req.get("nickName").getAsString().length() > NICK_MAX) {
			return result(0, "昵称不能超过" + NICK_MAX + "个字");
		}
		apply(user, req);
		int filled = 0;
		for (String key : PROFILE) {
			if (filled(user.get(key))) {
				filled++;
			}
		}
		user.addProperty("infoLevel", filled * 100 / PROFILE.length);
		JsonObject resp = result(1, "修改资料成功");
		resp.add("user", user);
		return resp;
	}

	/** Sets every field sent; an object sent into a stored object sets only the fields it has. */
	private static void apply(JsonObject stored, JsonObject sent) {
		for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
			JsonElement old = stored.get(field.getKey());
			if (old != null && old.isJsonObject() && field.getValue().isJsonObject()) {
				apply(old.getAsJsonObject(), field.getValue().getAsJsonObject());
			} else {
				stored.add(field.getKey(), field.getValue());
			}
		}
	}

	/** Filled: a value other than "", 0 and [], or an object with a filled value (an area of zeros is not). */
	private static boolean filled(JsonElement value) {
		if (value == null || value.isJsonNull()) {
			return false;
		}
		if (value.isJsonArray()) {
			return value.getAsJsonArray().size() > 0;
		}
		if (value.isJsonObject()) {
			for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
				if (filled(field.getValue())) {
					return true;
				}
			}
			return false;
		}
		String text = value.getAsString();
		return !text.isEmpty() && !"0".equals(text);
	}
}
