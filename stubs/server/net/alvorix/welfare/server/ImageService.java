/*
 * Part of the replacement server (see ReplacementServer): pictures uploaded by the app (show
 * orders, task screenshots), kept once per SHA-1 and served back at their httpPath2, and at
 * httpPath, the thumbnail's own address (the same bytes).
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.HashMap;
import java.util.Map;

public class ImageService {

    static final String IMAGE_URL = "http://images.example/welfareData/image/";

    private final ReplacementServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    ImageService(ReplacementServer server) {
        this.server = server;
        // A picture whose SHA-1 is known is attached again without an upload; else json is null.
        server.add("/imageService/checkShaAndSave", call -> {
            String sha = call.params.getString("sha");
            return ReplacementServer.success(files.containsKey(sha) ? attach(call.params, sha) : null);
        });
        server.add("/imageService/uploadImage", call -> {
            if (call.file == null || call.file.length == 0) {
                return ReplacementServer.failure("没有收到图片");
            }
            String sha = DigestUtils.sha1Hex(call.file);
            files.put(sha, call.file);
            return ReplacementServer.success(attach(call.params, sha));
        });
        server.add("/welfareData/image/*", call -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            return files.getOrDefault(name.replaceFirst("\\..*", ""), new byte[0]);
        });
    }

    /** Records the picture for what the params name (show order, task ...) at their seq. */
    private JSONObject attach(JSONObject params, String sha) {
        JSONObject image = new JSONObject();
        image.putAll(params);
        image.put("id", server.nextId());
        image.put("sha", sha);
        image.put("httpPath", IMAGE_URL + sha + ".thumb.jpg");
        image.put("httpPath2", IMAGE_URL + sha + ".jpg");
        server.table("image").add(image);
        return image;
    }
}
