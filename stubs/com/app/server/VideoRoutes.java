package com.app.server;

import static com.app.server.AppServer.result;
import static com.app.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the server stand-in (see AppServer): the video upload service of VideoUploader.
 * "/upload" stores the form fields and the files (served like images at /photo/img/<id>) as the
 * sender's video and answers with what it stored; "/videoDetail" answers the sender's last video.
 */
class VideoRoutes {

	static void register(final AppServer server) {
		final Map<String, JsonObject> videos = new HashMap<String, JsonObject>();
		server.routes.put("/upload", (user, req, files) -> {
			JsonObject video = req.deepCopy();
			JsonArray stored = new JsonArray();
			for (Map.Entry<String, byte[]> file : new TreeMap<String, byte[]>(files).entrySet()) {
				JsonObject part = new JsonObject();
				part.addProperty("part", file.getKey());
				part.addProperty("size", file.getValue().length);
				part.addProperty("url", server.storeImage(file.getValue()).get("imageUrl").getAsString());
				stored.add(part);
			}
			video.add("files", stored);
			videos.put(string(req, "userId"), video);
			JsonObject resp = result(1, "上传成功");
			resp.add("video", video);
			return resp;
		});
		server.routes.put("/videoDetail", (user, req, files) -> {
			JsonObject video = videos.get(string(req, "userId"));
			if (video == null) {
				return result(0, "还没有上传视频");
			}
			JsonObject resp = result(1, "");
			resp.add("video", video);
			return resp;
		});
	}
}
