package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


/**
 * Part of the server stand-in (see AppServer): identity verification, phone binding and photo
 * upload. Verifying an identity costs beans, which only a test's own call gives.
 */
class SettingRoutes {
	private static final int IDENTITY_PRICE = 60;

	static void register(final AppServer server) {
		server.routes.put("/setting/verifyIdentity", (user, req, files) -> user == null ? error(-1, "请先登录") : verifyIdentity(server, user, req));
		server.routes.put("/photo/uploadImg", (user, req, files) -> user == null ? error(-1, "请先登录") : uploadImg(server, user, req, files.get("file")));
		server.routes.put("/setting/getVerifyCode", (user, req, files) -> getVerifyCode(server, req));
		server.routes.put("/setting/verifyPhone", (user, req, files) -> user == null ? error(-1, "请先登录") : verifyPhone(server, user, req));
		server.routes.put("/setting/findBindNum", (user, req, files) -> findBindNum(server, user, req));
	}

	private static JsonObject verifyIdentity(AppServer server, JsonObject user, JsonObject req) {
		String name = string(req, "name");
		String cardNo = string(req, "cardNo");
		if (name.trim().isEmpty() || !cardNo.matches("\\d{17}[\\dXx]|\\d{15}")) {
			return result(0, "身份证号码格式有误");
		}
		if (!server.pay(user, IDENTITY_PRICE)) {
			JsonObject resp = result(0, "豆币余额不足");
			resp.addProperty("payUrl", server.getUrl() + "/pay/recharge?uid=" + user.get("id").getAsString());
			return resp;
		}
		user.addProperty("name", name);
		user.addProperty("cardNo", cardNo);
		user.addProperty("isVerifyIdentity", 1);
		return result(1, "身份认证成功");
	}

	private static JsonObject uploadImg(AppServer server, JsonObject user, JsonObject req, byte[] file) {
		if (file == null || file.length == 0) {
			return error(-3, "请选择图片");
		}
		JsonObject image = server.storeImage(file);
		// an avatar (type 1) becomes the user's image; every upload goes first in the album
		if ("1".equals(string(req, "type"))) {
			user.add("image", image);
		}
		JsonArray album = new JsonArray();
		album.add(image);
		if (user.has("listImage")) {
			album.addAll(user.getAsJsonArray("listImage"));
		}
		user.add("listImage", album);
		JsonObject resp = result(1, "上传成功");
		resp.add("image", image);
		return resp;
	}

	private static JsonObject getVerifyCode(AppServer server, JsonObject req) {
		String phone = string(req, "phone");
		if (!phone.matches("\\d{11}")) {
			return error(-18, "号码不是数字");
		}
		server.codes.put(phone, String.format("%06d", server.random.nextInt(1000000)));
		return result(1, "验证码已发送，请查收短信");
	}

	private static JsonObject verifyPhone(AppServer server, JsonObject user, JsonObject req) {
		String phone = string(req, "phone");
		if (!phone.matches("\\d+")) {
			return error(-18, "号码不是数字");
		}
		if (!string(req, "code").equals(server.codes.get(phone))) {
			return error(-15, "验证码有误");
		}
		JsonObject owner = server.ownerOf(phone);
		if (owner != null && owner != user) {
			if (!"1".equals(string(req, "cmd"))) {
				return error(-17, "该号码已绑定其他账号");
			}
			owner.remove("mobile");
			owner.addProperty("isVerifyMobile", 0);
		}
		server.codes.remove(phone);
		user.addProperty("mobile", phone);
		user.addProperty("isVerifyMobile", 1);
		return result(1, "手机绑定成功");
	}

	private static JsonObject findBindNum(AppServer server, JsonObject user, JsonObject req) {
		JsonObject owner = server.ownerOf(string(req, "phone"));
		if (owner == null || owner == user) {
			return result(0, "该号码未绑定其他账号");
		}
		return result(1, "该号码已绑定账号" + owner.get("id").getAsString() + "，再次提交将解除原绑定");
	}
}
