package com.app.server;

import static com.app.server.AppServer.error;
import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Part of the server stand-in (see AppServer): the message tab. Users of the other gender are
 * recommended beside the server's one advert (its image served at /photo/img/ad1). The privilege
 * plan is the user's "planType" (0 when unset); the SMS monthly plan ("isSMSMonthly") is unpaid
 * unless a test's own call stores it on the user. The phone check answers the user's
 * "isVerifyMobile"; the configuration carries the phone-verification prompt. A user fetches the
 * messages in the inbox (see AppServer.deliver) once.
 */
class MsgRoutes {

	static void register(final AppServer server) {
		server.images.put("ad1", png());
		JsonObject phoneCfg = new JsonObject();
		phoneCfg.addProperty("isVerificationMobileBoot", 1);
		phoneCfg.addProperty("verificationMobileBootContent", "验证手机，缘分不再错过,验证后你的信会优先送到对方信箱,验证即送3天VIP体验");
		server.config.add("phoneVerificationCfg", phoneCfg);
		server.routes.put("/msg/getMsgCommon", (user, req, files) -> user == null ? error(-1, "请先登录") : msgCommon(server, user));
		server.routes.put("/msg/getNewMsg", (user, req, files) -> {
			JsonObject inbox = user == null ? null : server.inbox.remove(string(user, "id"));
			return user == null ? error(-1, "请先登录") : inbox == null ? new JsonObject() : inbox;
		});
		server.routes.put("/msg/filterUnread", (user, req, files) -> user == null ? error(-1, "请先登录")
				: "6".equals(string(req, "type")) ? result(1, "已忽略全部未读") : error(-3, "不支持的过滤类型"));
		server.routes.put("/privilege/getPrivilegeInfo", (user, req, files) -> user == null ? error(-1, "请先登录") : privilegeInfo(server, user));
		server.routes.put("/pay/isVerificationMobile", (user, req, files) -> {
			if (user == null) {
				return error(-1, "请先登录");
			}
			JsonObject resp = new JsonObject();
			resp.addProperty("status", "1".equals(string(user, "isVerifyMobile")) ? 1 : 0);
			return resp;
		});
	}

	private static JsonObject msgCommon(AppServer server, JsonObject user) {
		JsonArray listUser = new JsonArray();
		for (JsonObject u : server.users.values()) {
			if (u != user && AppServer.otherGender(u, user)) {
				JsonObject userBase = new JsonObject();
				userBase.add("id", u.get("id"));
				userBase.add("gender", u.get("gender"));
				userBase.addProperty("nickName", string(u, "nickName"));
				JsonObject search = new JsonObject();
				search.add("userBase", userBase);
				listUser.add(search);
			}
		}
		JsonObject advert = new JsonObject();
		advert.addProperty("imgUrl", server.getUrl() + "/photo/img/ad1");
		advert.addProperty("content", "七夕脱单活动");
		advert.addProperty("linkUrl", server.getUrl() + "/ad/1");
		JsonArray listAdvert = new JsonArray();
		listAdvert.add(advert);
		JsonObject resp = new JsonObject();
		resp.add("listUser", listUser);
		resp.add("listAdvert", listAdvert);
		return resp;
	}

	private static JsonObject privilegeInfo(AppServer server, JsonObject user) {
		JsonObject resp = new JsonObject();
		resp.addProperty("planType", user.has("planType") ? user.get("planType").getAsInt() : 0);
		resp.addProperty("isSMSMonthly", "1".equals(string(user, "isSMSMonthly")) ? 1 : 0);
		JsonArray texts = new JsonArray();
		texts.add(privilegeText("小美", " 开通了短信包月，收到了 ", "阿强", " 的来信"));
		texts.add(privilegeText("阿强", " 开通了短信包月，第一时间回复了 ", "小美", ""));
		resp.add("privilegeTextList", texts);
		JsonArray dialogText = new JsonArray();
		dialogText.add("开通短信包月");
		dialogText.add("来信第一时间短信通知你");
		dialogText.add("每月仅需10元");
		resp.add("dialogText", dialogText);
		resp.addProperty("dialogBtnText", "立即开通");
		resp.addProperty("type", 1);
		resp.addProperty("webUrl", server.getUrl() + "/pay/smsMonthly?uid=" + string(user, "id"));
		return resp;
	}

	private static JsonObject privilegeText(String nameA, String textA, String nameB, String textB) {
		JsonObject text = new JsonObject();
		text.addProperty("userNameA", nameA);
		text.addProperty("stringA", textA);
		text.addProperty("userNameB", nameB);
		text.addProperty("stringB", textB);
		return text;
	}

	/** A small solid image for the advert. */
	private static byte[] png() {
		BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 4; y++) {
				image.setRGB(x, y, 0xF25E3D);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
