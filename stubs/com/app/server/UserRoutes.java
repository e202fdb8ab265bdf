package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in (see AppServer): registration by mobile number, the questions
 * shown after it.
 */
class UserRoutes {

	static void register(final AppServer server) {
		// The registration code is issued like the binding code: one per phone, readable by getCode.
		server.routes.put("/setting/regVerifyCode", server.routes.get("/setting/getVerifyCode"));
		server.routes.put("/user/mobileReg", (user, req, files) -> mobileReg(server, req));
		server.routes.put("/recommend/getRegisterQA", (user, req, files) -> user == null ? error(-1, "请先登录") : result(1, ""));
	}

	private static JsonObject mobileReg(AppServer server, JsonObject req) {
		String phone = string(req, "phone");
		if (!string(req, "code").equals(server.codes.get(phone))) {
			return error(-2, "验证码错误");
		}
		JsonObject owner = server.ownerOf(phone);
		if (owner != null) {
			if (!"1".equals(string(req, "cmd"))) {
				return string(owner, "isVerifyIdentity").equals("1") ? error(-17, "该手机号已通过身份认证") : error(-16, "该手机号已用作验证");
			}
			owner.remove("mobile");
			owner.addProperty("isVerifyMobile", 0);
		}
		server.codes.remove(phone);
		JsonObject created = new JsonObject();
		created.addProperty("mobile", phone);
		created.addProperty("isVerifyMobile", 1);
		created.addProperty("age", req.get("age").getAsInt());
		created.addProperty("gender", req.get("gender").getAsInt());
		created.addProperty("password", String.format("%06d", server.random.nextInt(1000000)));
		String id = server.addUser(created);
		created.addProperty("account", id);
		// Users of the other gender are recommended to the new user, six at most.
		JsonArray listUser = new JsonArray();
		for (JsonObject u : server.users.values()) {
			if (listUser.size() < 6 && u != created && AppServer.otherGender(u, created)) {
				listUser.add(AppServer.shown(u));
			}
		}
		JsonObject resp = server.registerAnswer.deepCopy();
		resp.add("user", created);
		resp.add("listUser", listUser);
		return resp;
	}
}
