package com.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, which this machine cannot reach. It listens on 127.0.0.1 and
 * answers each path that the app calls with the JSON its Response class reads, computed from
 * what the request sent and a small in-memory state: users (the "uid" header names the caller),
 * bean balances, the codes it issued and the uploaded images. Paying is never possible here:
 * a user has beans only when a test's own call gives them.
 */
public class AppServer {
	/** The path under which the stored images are served, each by its id. */
	private static final String IMAGE_PATH = "/photo/img/";

	/** Answers one path: the caller (null when not logged in), the request's fields and files. */
	interface Route {
		JsonObject answer(JsonObject user, JsonObject req, Map<String, byte[]> files);
	}

	private final HttpServer server;
	final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	final Map<String, Integer> beans = new HashMap<String, Integer>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	final Map<String, JsonObject> received = new HashMap<String, JsonObject>();
	/** Each user's messages not fetched yet (/msg/getNewMsg), a list per kind. */
	final Map<String, JsonObject> inbox = new HashMap<String, JsonObject>();
	/** Paths whose next request is refused (see refuseNext). */
	final Set<String> refused = new HashSet<String>();
	/** The app's configuration (/setting/getConfigInfo). */
	final JsonObject config = new JsonObject();
	/** What /user/mobileReg adds to its answer (see setRegisterAnswer): none by default. */
	final JsonObject registerAnswer = new JsonObject();
	final Random random = new Random();
	int nextId = 10001;
	/** The newer release the server offers (see setRelease), null when there is none. */
	String releaseVersion;
	String releaseInfo;
	/** Whether the server's config names the pay version of the app (see setPayVersion). */
	boolean payVersion;

	public AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, error(-1, String.valueOf(e)));
			}
		});
		SettingRoutes.register(this);
		UserRoutes.register(this);
		ProfileRoutes.register(this);
		SettingMenuRoutes.register(this);
		SearchRoutes.register(this);
		VideoRoutes.register(this);
		SpaceRoutes.register(this);
		MsgRoutes.register(this);
		GreetingRoutes.register(this);
		PretendLoverRoutes.register(this);
		QaRoutes.register(this);
		PayRoutes.register(this);
		ChatRoutes.register(this);
		TweetRoutes.register(this);
	}

	/** Starts listening and returns the base address to put in the "server_url" setting. */
	public String start() {
		server.start();
		return getUrl();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Stores a user (an id is given when it has none) and returns its id. */
	public synchronized String addUser(JsonObject user) {
		if (!user.has("id")) {
			user.addProperty("id", String.valueOf(nextId++));
		}
		users.put(user.get("id").getAsString(), user);
		return user.get("id").getAsString();
	}

	/** Stores an image, served like an uploaded one, and returns its address. */
	public synchronized String addImage(byte[] data) {
		return storeImage(data).get("imageUrl").getAsString();
	}

	/** Stores an uploaded image and returns it as the app's Image reads it. */
	JsonObject storeImage(byte[] data) {
		String imageId = String.valueOf(nextId++);
		images.put(imageId, data);
		return image(imageId);
	}

	/** A stored image as the app's Image reads it: its id and the address that serves it. */
	JsonObject image(String imageId) {
		JsonObject image = new JsonObject();
		image.addProperty("id", imageId);
		image.addProperty("thumbnailUrl", getUrl() + IMAGE_PATH + imageId);
		image.addProperty("imageUrl", getUrl() + IMAGE_PATH + imageId);
		return image;
	}

	/** Puts a message into the receiver's inbox under its kind, with a server id, the time and the sender's user. */
	void deliver(String to, String kind, JsonObject sender, JsonObject message) {
		message.addProperty("id", String.valueOf(nextId++));
		message.addProperty("createDate", now());
		message.add("userBase", shown(sender));
		pending(to, kind).add(message);
	}

	/** The receiver's inbox list of a kind, made when missing. */
	JsonArray pending(String to, String kind) {
		if (!inbox.containsKey(to)) {
			inbox.put(to, new JsonObject());
		}
		if (!inbox.get(to).has(kind)) {
			inbox.get(to).add(kind, new JsonArray());
		}
		return inbox.get(to).getAsJsonArray(kind);
	}

	/** A test's own call (no screen of the app writes a comment): the user comments on the owner's tweet; the owner fetches it once. */
	public synchronized void addComment(String userId, String ownerId, String tweetId, String text) {
		if (TweetRoutes.tweet(users.get(ownerId), tweetId) == null) {
			throw new IllegalArgumentException("no tweet " + tweetId);
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("tweetId", tweetId);
		comment.addProperty("tweetUserId", ownerId);
		comment.add("userBase", shown(users.get(userId)));
		comment.addProperty("text", text);
		comment.addProperty("time", now());
		pending(ownerId, "listNewComment").add(comment);
	}

	public synchronized JsonObject getUser(String id) {
		return users.get(id);
	}

	/** A test's own call: the only way a user gets beans. */
	public synchronized void setBeans(String id, int count) {
		beans.put(id, count);
	}

	/** Takes the price in beans from the user; false, taking nothing, when the balance is short. */
	boolean pay(JsonObject user, int price) {
		String id = user.get("id").getAsString();
		int balance = beans.containsKey(id) ? beans.get(id) : 0;
		if (balance < price) {
			return false;
		}
		beans.put(id, balance - price);
		return true;
	}

	/** A test's own call: the server offers a newer release with this update text, its package served like the images. */
	public synchronized void setRelease(String version, String updateInfo) {
		releaseVersion = version;
		releaseInfo = updateInfo;
		images.put("app-" + version + ".apk", ("PK\3\4 app " + version).getBytes(StandardCharsets.UTF_8));
	}

	/** A test's own call: the config names the pay version (off unless set). */
	public synchronized void setPayVersion(boolean payVersion) {
		this.payVersion = payVersion;
	}

	/** A test's own call: sets one part of the configuration, given as JSON. */
	public synchronized void setConfig(String key, String json) {
		config.add(key, JsonParser.parseString(json));
	}

	/** A test's own call: the registration's answer carries this part (regRedPacket, isShowLBS, listRegPkLabel), given as JSON. */
	public synchronized void setRegisterAnswer(String key, String json) {
		registerAnswer.add(key, JsonParser.parseString(json));
	}

	/** A test's own call: the next request on the path is refused, as by a busy server. */
	public synchronized void refuseNext(String path) {
		refused.add(path);
	}

	/** The fields of the last request on a path, for tests to check what the app sent. */
	public synchronized JsonObject getReceived(String path) {
		return received.get(path);
	}

	/** The last code issued to a phone, as the user would read it from the SMS. */
	public synchronized String getCode(String phone) {
		return codes.get(phone);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String uid = exchange.getRequestHeaders().getFirst("uid");
		JsonObject user = uid == null ? null : users.get(uid);
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		JsonObject req = readBody(exchange, files);
		received.put(path, req);
		if (refused.remove(path)) {
			send(exchange, 200, error(-500, "服务器繁忙，请稍后再试"));
			return;
		}
		Route route = routes.get(path);
		if (route == null) {
			if (path.startsWith(IMAGE_PATH) && images.containsKey(path.substring(IMAGE_PATH.length()))) {
				byte[] data = images.get(path.substring(IMAGE_PATH.length()));
				exchange.sendResponseHeaders(200, data.length);
				exchange.getResponseBody().write(data);
				exchange.close();
				return;
			}
			send(exchange, 404, error(-404, "no such path: " + path));
			return;
		}
		JsonObject resp = route.answer(user, req, files);
		send(exchange, 200, resp);
	}

	JsonObject ownerOf(String phone) {
		for (JsonObject u : users.values()) {
			if (phone.equals(string(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** A user as other users see it: without the password. */
	static JsonObject shown(JsonObject user) {
		JsonObject shown = user.deepCopy();
		shown.remove("password");
		return shown;
	}

	/** Whether u has a gender, and not the user's. */
	static boolean otherGender(JsonObject u, JsonObject user) {
		return string(u, "gender").length() > 0 && !string(u, "gender").equals(string(user, "gender"));
	}

	static String string(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The current time, written as the app's dates are ("yyyy-MM-dd HH:mm:ss"). */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject result(int isSucceed, String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("isSucceed", isSucceed);
		json.addProperty("msg", msg);
		return json;
	}

	static JsonObject error(int errorNo, String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("errorNo", errorNo);
		json.addProperty("msg", msg);
		return json;
	}

	private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
		byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** Reads a JSON or form body, or a multipart one: its text parts into the object, its files into files. */
	private static JsonObject readBody(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		JsonObject json = new JsonObject();
		if (type != null && type.startsWith("multipart/")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String value = part.substring(split + 4, part.length() - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) {
					continue;
				}
				if (headers.contains("filename=")) {
					files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					json.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				json.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		} else if (body.length > 0) {
			json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		return json;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
