package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in (see AppServer): tweets. A photo uploaded for a tweet is kept with
 * the images; a sent tweet is stored on its author ("listTweet") with those photos and the tag
 * chosen from the server's own tag list. A user's message-box notices are its "listMsgBoxTweet",
 * served a page at a time, each notice's number of new reactions once. A user may praise a tweet
 * once, and only someone else's tweet of the other gender; the praise adds one to the author's
 * notice for that tweet, in the list and in the inbox (handed out once by /msg/getNewMsg).
 */
class TweetRoutes {
	private static final String[] TAGS = { "晒自拍", "求脱单", "心情", "美食", "旅行" };

	static void register(final AppServer server) {
		final JsonArray tags = new JsonArray();
		for (int i = 0; i < TAGS.length; i++) {
			JsonObject tag = new JsonObject();
			tag.addProperty("id", i + 1);
			tag.addProperty("text", TAGS[i]);
			tags.add(tag);
		}
		server.routes.put("/ugc2/tagList", (user, req, files) -> {
			JsonObject resp = new JsonObject();
			resp.add("tagList", tags);
			return resp;
		});
		server.routes.put("/ugcTweet2/uploadImg", (user, req, files) -> user == null ? error(-1, "请先登录") : uploadImg(server, files.get("file")));
		server.routes.put("/ugcTweet2/send", (user, req, files) -> user == null ? error(-1, "请先登录") : send(server, user, req, tags));
		server.routes.put("/ugcTweet2/tweetMsgList", (user, req, files) -> user == null ? error(-1, "请先登录") : tweetMsgList(user, req));
		server.routes.put("/ugcTweet2/praise", (user, req, files) -> user == null ? error(-1, "请先登录") : praise(server, user, req));
	}

	private static JsonObject uploadImg(AppServer server, byte[] file) {
		if (file == null || file.length == 0) {
			return error(-3, "请选择图片");
		}
		JsonObject resp = result(1, "上传成功");
		resp.add("image", server.storeImage(file));
		return resp;
	}

	private static JsonObject send(AppServer server, JsonObject user, JsonObject req, JsonArray tags) {
		JsonArray imgIds = req.has("imgIds") ? req.getAsJsonArray("imgIds") : new JsonArray();
		String text = string(req, "text");
		if (text.trim().isEmpty() && imgIds.size() == 0) {
			return result(0, "请填写新鲜事内容");
		}
		JsonArray listImage = new JsonArray();
		for (JsonElement id : imgIds) {
			if (!server.images.containsKey(id.getAsString())) {
				return result(0, "图片未上传");
			}
			listImage.add(server.image(id.getAsString()));
		}
		JsonObject userBase = new JsonObject();
		for (String key : new String[] { "id", "gender", "nickName", "age", "image" }) {
			if (user.has(key)) {
				userBase.add(key, user.get(key));
			}
		}
		JsonObject tweet = new JsonObject();
		tweet.addProperty("id", String.valueOf(server.nextId++));
		tweet.addProperty("text", text);
		tweet.addProperty("time", AppServer.now());
		tweet.addProperty("topicId", string(req, "topicId"));
		tweet.add("userBase", userBase);
		tweet.add("listImage", listImage);
		for (JsonElement tag : tags) {
			if (tag.getAsJsonObject().get("id").getAsString().equals(string(req, "tagId"))) {
				tweet.add("tag", tag);
			}
		}
		if (!user.has("listTweet")) {
			user.add("listTweet", new JsonArray());
		}
		user.getAsJsonArray("listTweet").add(tweet);
		JsonObject resp = result(1, "发布成功");
		resp.add("tweet", tweet);
		return resp;
	}

	private static JsonObject tweetMsgList(JsonObject user, JsonObject req) {
		JsonArray all = user.has("listMsgBoxTweet") ? user.getAsJsonArray("listMsgBoxTweet") : new JsonArray();
		int size = req.get("size").getAsInt();
		JsonArray page = new JsonArray();
		for (int i = (req.get("index").getAsInt() - 1) * size; i < all.size() && page.size() < size; i++) {
			page.add(all.get(i).deepCopy());
			all.get(i).getAsJsonObject().addProperty("unreadNum", 0);
		}
		JsonObject resp = new JsonObject();
		resp.add("tweetList", page);
		resp.addProperty("total", all.size());
		return resp;
	}

	private static JsonObject praise(AppServer server, JsonObject user, JsonObject req) {
		JsonObject owner = server.users.get(string(req, "uid"));
		JsonObject tweet = tweet(owner, string(req, "tweetId"));
		if (tweet == null) {
			return error(-2, "动态不存在");
		}
		if (owner == user || string(owner, "gender").equals(string(user, "gender"))) {
			return result(0, "不能赞这条动态");
		}
		if (!tweet.has("praiseUsers")) {
			tweet.add("praiseUsers", new JsonArray());
		}
		JsonArray praiseUsers = tweet.getAsJsonArray("praiseUsers");
		if (praiseUsers.contains(user.get("id"))) {
			return result(0, "已经赞过了");
		}
		praiseUsers.add(user.get("id"));
		tweet.addProperty("praiseNum", praiseUsers.size());
		if (!owner.has("listMsgBoxTweet")) {
			owner.add("listMsgBoxTweet", new JsonArray());
		}
		react(owner.getAsJsonArray("listMsgBoxTweet"), tweet);
		react(server.pending(string(owner, "id"), "listMsgBoxTweet"), tweet);
		return result(1, "点赞成功");
	}

	/** The owner's tweet of that id, or null. */
	static JsonObject tweet(JsonObject owner, String tweetId) {
		if (owner != null && owner.has("listTweet")) {
			for (JsonElement t : owner.getAsJsonArray("listTweet")) {
				if (string(t.getAsJsonObject(), "id").equals(tweetId)) {
					return t.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** One more new reaction on the notice for the tweet (its id, text, time and images); a new notice goes first. */
	private static void react(JsonArray notices, JsonObject tweet) {
		for (JsonElement n : notices) {
			JsonObject notice = n.getAsJsonObject();
			if (string(notice, "id").equals(string(tweet, "id"))) {
				notice.addProperty("unreadNum", notice.get("unreadNum").getAsInt() + 1);
				return;
			}
		}
		JsonObject notice = new JsonObject();
		for (String key : new String[] { "id", "text", "time", "listImage" }) {
			if (tweet.has(key)) {
				notice.add(key, tweet.get(key));
			}
		}
		notice.addProperty("unreadNum", 1);
		notices.add(notice);
		for (int i = notices.size() - 1; i > 0; i--) {
			notices.set(i, notices.get(i - 1));
		}
		notices.set(0, notice);
	}
}
