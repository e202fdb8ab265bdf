package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the server stand-in (see AppServer): matching Q&A, unlocking an avatar, the
 * do-not-disturb Q&A and marking messages read. A user's answers are its "listQa"
 * ({"questionId","answerId"}) over the server's small question bank; another user "matches"
 * when of the other gender and has answered the same question. Unlocking costs beans, which
 * only a test's own call gives (AppServer.setBeans); without them the answer names the pay page.
 * An unlock goes to the other user's inbox as a Q&A message: the letter, or a notice when it is empty.
 * The configuration carries the do-not-disturb templates and turns the unlock letter on.
 */
class QaRoutes {
	private static final int UNLOCK_PRICE = 10;

	/** The question bank: each question with its answers. */
	private static final JsonArray QUESTIONS = JsonParser.parseString("["
			+ "{\"id\":1,\"type\":\"生活习惯\",\"text\":\"周末你更喜欢怎么过？\",\"listAnswer\":[{\"id\":1,\"text\":\"宅在家里\"},{\"id\":2,\"text\":\"出门逛逛\"},{\"id\":3,\"text\":\"约朋友聚会\"}]},"
			+ "{\"id\":2,\"type\":\"兴趣爱好\",\"text\":\"你最喜欢哪类电影？\",\"listAnswer\":[{\"id\":1,\"text\":\"喜剧\"},{\"id\":2,\"text\":\"爱情\"},{\"id\":3,\"text\":\"科幻\"}]},"
			+ "{\"id\":3,\"type\":\"恋爱观\",\"text\":\"你能接受异地恋吗？\",\"listAnswer\":[{\"id\":1,\"text\":\"能\"},{\"id\":2,\"text\":\"不能\"},{\"id\":3,\"text\":\"看情况\"}]}"
			+ "]").getAsJsonArray();

	private static final String TEMPLATES = "{\"listTemplate\":["
			+ "{\"question\":\"你能接受异地恋吗？\",\"listAnswer\":[\"能\",\"不能\"]},"
			+ "{\"question\":\"你介意对方抽烟吗？\",\"listAnswer\":[\"介意\",\"不介意\"]}]}";

	static void register(final AppServer server) {
		server.config.add("qaTemplate", JsonParser.parseString(TEMPLATES));
		server.config.addProperty("isUnlockLetter", 1);
		server.routes.put("/ugcQa/continueAnswer", (user, req, files) -> user == null ? error(-1, "请先登录") : continueAnswer(server, user, req));
		server.routes.put("/ugcQa/getMatchQaList", (user, req, files) -> user == null ? error(-1, "请先登录") : matchQaList(server, user, req));
		server.routes.put("/msg/sendUnlockMsg", (user, req, files) -> user == null ? error(-1, "请先登录") : sendUnlockMsg(server, user, req));
		server.routes.put("/setting/setQA", (user, req, files) -> user == null ? error(-1, "请先登录") : setQA(server, user, req));
		server.routes.put("/msg/batchSetRead", (user, req, files) -> user == null ? error(-1, "请先登录")
				: req.has("listMsgId") && req.getAsJsonArray("listMsgId").size() > 0
				? result(1, req.getAsJsonArray("listMsgId").size() + "条消息已读") : error(-3, "没有要置为已读的消息"));
	}

	/** Stores the answer (when one is given), then names a match for it and the next question left. */
	private static JsonObject continueAnswer(AppServer server, JsonObject user, JsonObject req) {
		int questionId = req.has("questionId") ? req.get("questionId").getAsInt() : 0;
		JsonObject resp = result(1, "");
		if (questionId > 0) {
			JsonObject question = question(questionId);
			int answerId = req.get("answerId").getAsInt();
			if (question == null || answer(question, answerId) == null) {
				return error(-2, "没有这道题或答案");
			}
			if (!user.has("listQa")) {
				user.add("listQa", new JsonArray());
			}
			JsonObject qa = new JsonObject();
			qa.addProperty("questionId", questionId);
			qa.addProperty("answerId", answerId);
			user.getAsJsonArray("listQa").add(qa);
			for (JsonObject other : server.users.values()) {
				if (other != user && AppServer.otherGender(other, user) && answerOf(other, questionId) > 0) {
					resp.add("tweet", matchQa(question, other, user, true));
					return resp;
				}
			}
			resp.addProperty("msg", "还没有异性答过这道题，再答一道吧");
		}
		for (JsonElement q : QUESTIONS) {
			if (answerOf(user, q.getAsJsonObject().get("id").getAsInt()) == 0) {
				resp.add("qaQuestion", q);
				break;
			}
		}
		return resp;
	}

	/** The other user's answered questions with both answers, how many we answered alike, and whether I answered them all. */
	private static JsonObject matchQaList(AppServer server, JsonObject user, JsonObject req) {
		JsonObject ta = server.users.get(string(req, "userId"));
		if (ta == null) {
			return error(-2, "用户不存在");
		}
		JsonArray list = new JsonArray();
		int same = 0;
		int isAllAnswer = 1;
		for (JsonElement q : QUESTIONS) {
			int questionId = q.getAsJsonObject().get("id").getAsInt();
			if (answerOf(ta, questionId) > 0) {
				list.add(matchQa(q.getAsJsonObject(), ta, user, false));
				same += answerOf(ta, questionId) == answerOf(user, questionId) ? 1 : 0;
				isAllAnswer = answerOf(user, questionId) > 0 ? isAllAnswer : 0;
			}
		}
		JsonObject resp = new JsonObject();
		resp.add("listMatchQa", list);
		resp.addProperty("matchLevel", list.size() == 0 ? 0 : same * 100 / list.size());
		resp.addProperty("isAllAnswer", isAllAnswer);
		return resp;
	}

	/** Unlocks the other user's avatar for the caller, for beans. */
	private static JsonObject sendUnlockMsg(AppServer server, JsonObject user, JsonObject req) {
		JsonObject ta = server.users.get(string(req, "userId"));
		if (ta == null) {
			return error(-2, "用户不存在");
		}
		if (!server.pay(user, UNLOCK_PRICE)) {
			JsonObject resp = result(0, "豆币余额不足");
			resp.addProperty("url", server.getUrl() + "/pay/recharge?uid=" + string(user, "id"));
			return resp;
		}
		if (!user.has("listUnlocked")) {
			user.add("listUnlocked", new JsonArray());
		}
		JsonObject unlocked = new JsonObject();
		unlocked.addProperty("userId", string(req, "userId"));
		unlocked.addProperty("content", string(req, "content"));
		unlocked.addProperty("questionId", string(req, "questionId"));
		user.getAsJsonArray("listUnlocked").add(unlocked);
		JsonObject message = new JsonObject();
		message.addProperty("content", string(req, "content").isEmpty() ? "解锁了你的问答" : string(req, "content"));
		server.deliver(string(req, "userId"), "listQaMsg", user, message);
		return result(1, "解锁成功");
	}

	/** Stores the do-not-disturb Q&A when the question and answer come from one template. */
	private static JsonObject setQA(AppServer server, JsonObject user, JsonObject req) {
		for (JsonElement t : server.config.getAsJsonObject("qaTemplate").getAsJsonArray("listTemplate")) {
			JsonObject template = t.getAsJsonObject();
			if (string(template, "question").equals(string(req, "question"))
					&& template.getAsJsonArray("listAnswer").contains(req.get("answer"))) {
				JsonObject qaCfg = new JsonObject();
				qaCfg.add("question", req.get("question"));
				qaCfg.add("answer", req.get("answer"));
				user.add("qaCfg", qaCfg);
				return result(1, "设置成功");
			}
		}
		return error(-2, "没有这个问题或答案");
	}

	/** A Q&A "tweet": the question, the other user (locked unless the caller unlocked them) and both answers. */
	private static JsonObject matchQa(JsonObject question, JsonObject ta, JsonObject me, boolean withUser) {
		int questionId = question.get("id").getAsInt();
		JsonObject qaQuestion = question.deepCopy();
		qaQuestion.remove("listAnswer");
		JsonObject haveAnswer = new JsonObject();
		haveAnswer.add("taAnswer", answer(question, answerOf(ta, questionId)));
		haveAnswer.add("myAnswer", answer(question, answerOf(me, questionId)));
		JsonObject tweet = new JsonObject();
		tweet.add("qaQuestion", qaQuestion);
		tweet.add("haveAnswer", haveAnswer);
		if (withUser) {
			JsonObject userBase = new JsonObject();
			for (String key : new String[] { "id", "gender", "nickName", "image" }) {
				if (ta.has(key)) {
					userBase.add(key, ta.get(key));
				}
			}
			userBase.addProperty("isLock", unlocked(me, string(ta, "id")) ? 0 : 1);
			tweet.add("userBase", userBase);
		}
		return tweet;
	}

	private static boolean unlocked(JsonObject me, String id) {
		if (me.has("listUnlocked")) {
			for (JsonElement u : me.getAsJsonArray("listUnlocked")) {
				if (id.equals(string(u.getAsJsonObject(), "userId"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The user's latest answer id to the question, 0 when unanswered. */
	private static int answerOf(JsonObject user, int questionId) {
		int answerId = 0;
		if (user.has("listQa")) {
			for (JsonElement qa : user.getAsJsonArray("listQa")) {
				JsonObject o = qa.getAsJsonObject();
				if (o.has("questionId") && o.get("questionId").getAsInt() == questionId) {
					answerId = o.get("answerId").getAsInt();
				}
			}
		}
		return answerId;
	}

	private static JsonObject question(int id) {
		for (JsonElement q : QUESTIONS) {
			if (q.getAsJsonObject().get("id").getAsInt() == id) {
				return q.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject answer(JsonObject question, int answerId) {
		for (JsonElement a : question.getAsJsonArray("listAnswer")) {
			if (a.getAsJsonObject().get("id").getAsInt() == answerId) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}
}
