/*
 * Replacement for the app's backend, which cannot be had: a small HTTP server on loopback that
 * does each endpoint's work on state it keeps in memory. The app reaches it through the JVM's
 * proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port()), whatever host its URLs name;
 * the same paths are served for every host.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {

    /** One endpoint: answers a call with the JSON map the app reads, or the bytes of a file. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** What the app sent: the params JSON, the uploaded file (multipart), and the session's user. */
    public static class Call {
        public final JSONObject params;
        public final byte[] file;
        public final String path;
        final String session;

        Call(String path, JSONObject params, byte[] file, String session) {
            this.path = path;
            this.params = params;
            this.file = file;
            this.session = session;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONObject> sessionUsers = new HashMap<>();
    private int nextSession = 1;

    public final UserService users = new UserService(this);
    public final List<JSONObject> errors = new ArrayList<>();

    public ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        endpoints.put("/logErrorService/add", call -> {
            errors.add(call.params);
            return success(null);
        });
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The user this session logged in as, or null. */
    public synchronized JSONObject user(Call call) {
        return sessionUsers.get(call.session);
    }

    synchronized void bind(Call call, JSONObject user) {
        sessionUsers.put(call.session, user);
    }

    public static JSONObject success(Object json) {
        JSONObject answer = new JSONObject();
        answer.put("type", "success");
        answer.put("json", json);
        return answer;
    }

    public static JSONObject failure(String message) {
        JSONObject answer = new JSONObject();
        answer.put("type", "fail");
        answer.put("message", message);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String session = session(exchange);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Call call;
            if (type != null && type.startsWith("multipart/form-data")) {
                call = multipart(path, body, type.substring(type.indexOf("boundary=") + 9), session);
            } else {
                // The app posts "params=<JSON>" without URL-encoding it.
                String text = new String(body, StandardCharsets.UTF_8);
                text = text.startsWith("params=") ? text.substring(7) : text;
                call = new Call(path, text.isEmpty() ? new JSONObject() : JSON.parseObject(text), null, session);
            }
            Endpoint endpoint = endpoints.get(path);
            Object answer;
            synchronized (this) {
                answer = endpoint == null ? failure("no such service: " + path) : endpoint.answer(call);
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                    : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The session named by the request's cookie; a request without one opens a new session. */
    private synchronized String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.startsWith("SID=")) {
            return cookie.substring(4);
        }
        String session = "s" + nextSession++;
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
        return session;
    }

    /**
     * The app's multipart body: a "params" text part (the app writes it twice; the first counts)
     * and a file part, whose content the app ends with one CRLF too many.
     */
    private Call multipart(String path, byte[] body, String boundary, String session) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JSONObject params = null;
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String head = part.substring(0, start);
            String content = part.substring(start + 4);
            if (head.contains("filename=")) {
                content = content.substring(0, content.length() - 4);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (params == null && head.contains("name=\"params\"")) {
                content = content.substring(0, content.length() - 2);
                params = JSON.parseObject(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return new Call(path, params == null ? new JSONObject() : params, file, session);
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
