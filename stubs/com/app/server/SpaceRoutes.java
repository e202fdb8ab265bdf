package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Part of the server stand-in (see AppServer): the "my space" tab. It keeps the adverts shown
 * there (a banner pair, an info advert, two recommendations and a reading entry), each with an
 * impression path "/ad/show/<id>" and a page; the counts come from what the user has: Q&As,
 * tweets and the comments on them, visitors. The configuration offers the member centre and a
 * coupon; the paid sign-in stays off unless a test's own call sets it (AppServer.setConfig).
 */
class SpaceRoutes {
	/** An 8×8 blue PNG for the advert pictures. */
	private static final byte[] AD_IMAGE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGNwav2CFTEMLQkAGc1uwRO7N3AAAAAASUVORK5CYII=");

	static void register(final AppServer server) {
		String url = server.getUrl();
		server.images.put("ad", AD_IMAGE);
		final JsonObject adverts = new JsonObject();
		adverts.add("listAdv", list(advert(server, 1, "[夏日相约,报名参加同城活动]"), advert(server, 2, "[缘分测试,测测你们的缘分]")));
		adverts.addProperty("interval", 5);
		adverts.add("infoAdv", advert(server, 3, "[星座配对,看看谁和你最配]"));
		adverts.add("spAdList", list(advert(server, 4, "[恋爱课堂,教你如何开口]"), advert(server, 5, "[同城活动,周末一起去爬山]")));
		adverts.addProperty("chuangYiReadTitle", "晨光读书会");
		adverts.addProperty("chuangYiReadUrl", url + "/read");
		server.routes.put("/space/myInfo", (user, req, files) -> user == null ? error(-1, "请先登录") : myInfo(user, adverts));
		server.routes.put("/ugc2/userData", (user, req, files) -> userData(server, req));

		server.config.addProperty("isShowMemberCenter", 1);
		JsonObject otherCfg = new JsonObject();
		otherCfg.addProperty("couponState", 1);
		otherCfg.addProperty("couponUrl", url + "/coupon");
		server.config.add("otherCfg", otherCfg);
		JsonObject signInfo = new JsonObject();
		signInfo.addProperty("totalFlag", 0);
		signInfo.addProperty("url", url + "/pay/sign");
		server.config.add("signInfo", signInfo);
	}

	/** An advert whose impression path answers (and is recorded) and whose page the app opens. */
	private static JsonObject advert(AppServer server, int id, String content) {
		JsonObject advert = new JsonObject();
		advert.addProperty("content", content);
		advert.addProperty("imgUrl", server.getUrl() + "/photo/img/ad");
		advert.addProperty("onLoadUrl", server.getUrl() + "/ad/show/" + id);
		advert.addProperty("linkUrl", server.getUrl() + "/ad/page/" + id);
		server.routes.put("/ad/show/" + id, (user, req, files) -> result(1, ""));
		return advert;
	}

	private static JsonArray list(JsonObject... adverts) {
		JsonArray list = new JsonArray();
		for (JsonObject advert : adverts) {
			list.add(advert);
		}
		return list;
	}

	private static JsonObject myInfo(JsonObject user, JsonObject adverts) {
		JsonObject resp = adverts.deepCopy();
		resp.add("user", user);
		return resp;
	}

	private static JsonObject userData(AppServer server, JsonObject req) {
		JsonObject user = server.users.get(string(req, "userId"));
		if (user == null) {
			return error(-2, "用户不存在");
		}
		int comments = 0;
		if (user.has("listTweet")) {
			for (JsonElement tweet : user.getAsJsonArray("listTweet")) {
				comments += size(tweet.getAsJsonObject(), "listComment");
			}
		}
		JsonObject resp = new JsonObject();
		resp.addProperty("qaNum", size(user, "listQa"));
		resp.addProperty("releaseTweetNum", size(user, "listTweet"));
		resp.addProperty("commentTweetNum", comments);
		resp.addProperty("seeMeNum", size(user, "listVisitor"));
		return resp;
	}

	private static int size(JsonObject json, String key) {
		return json.has(key) ? json.getAsJsonArray(key).size() : 0;
	}
}
