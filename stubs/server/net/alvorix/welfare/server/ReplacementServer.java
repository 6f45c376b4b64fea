/*
 * Replacement for the app's backend, which cannot be had: a small HTTP server on loopback that
 * does each endpoint's work on state it keeps in memory. The app reaches it through the JVM's
 * proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port()), whatever host its URLs name;
 * the same paths are served for every host. HTTPS calls go through https.proxyHost/https.proxyPort
 * (tunnelPort()) to the same handler behind TLS, with the certificate in stubs/server/replacement.p12
 * (the JVM trusts it through javax.net.ssl.trustStore).
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

    /** One endpoint: answers a call with the JSON map the app reads, or the bytes of a file. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** An endpoint that needs a signed-in user (see add(path, idKey, endpoint)). */
    public interface UserEndpoint {
        Object answer(Call call, JSONObject user) throws Exception;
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
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONObject> sessionUsers = new HashMap<>();
    private int nextSession = 1;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private long nextId = 1;

    public final UserService users = new UserService(this);
    public final OrderService orders = new OrderService(this);
    public final AddressService addresses = new AddressService(this);
    public final List<JSONObject> errors = new ArrayList<>();

    public ReplacementServer() throws IOException {
        // The other services are reached only through what they register (paths, paid-order handlers).
        new ImageService(this);
        new PacketService(this);
        new ShareService(this);
        new VipService(this);
        new ExpendShowService(this);
        new ProductService(this);
        new ProductShowService(this);
        new ExpendService(this);
        new MoneyDetailService(this);
        new InviterService(this);
        new TaskRankService(this);
        new TaskService(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        // Files the app downloads (task apps, the share helper): bytes made from the file's name.
        endpoints.put("/download/*", call -> call.path.repeat(4096).getBytes(StandardCharsets.UTF_8));
        endpoints.put("/logErrorService/add", call -> {
            errors.add(call.params);
            return success(null);
        });
    }

    public ReplacementServer start() {
        http.start();
        https.start();
        Thread acceptor = new Thread(this::acceptTunnels, "replacement-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Where this server serves a file. Downloads use a client that ignores the proxy setting, so
     * the address is this server's own, as a real server names its own host.
     */
    public String downloadUrl(String name) {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/download/" + name;
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = new FileInputStream("stubs/server/replacement.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "replacement".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "replacement".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT and then pipes the client's TLS bytes to the HTTPS server and back. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int state = 0; state < 4; ) {
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    state = (b == '\r' || b == '\n') ? state + 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
                pipe(in, server.getOutputStream(), server);
                pipe(server.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAfter) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException ignored) {
            } finally {
                try {
                    closeAfter.close();
                } catch (IOException ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Serves path; a path ending in "/*" serves every path in that folder. */
    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves path to the session's user, or else the one whose id the app sent under idKey. */
    public void add(String path, String idKey, UserEndpoint endpoint) {
        add(path, call -> {
            JSONObject user = users.current(call, idKey);
            return user == null ? failure("请先登录") : endpoint.answer(call, user);
        });
    }

    /** A table of records (rows as JSON objects), made on first use. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    public synchronized long nextId() {
        return nextId++;
    }

    /** The row of the table with this id, or null. */
    public synchronized JSONObject find(String table, Object id) {
        for (JSONObject row : table(table)) {
            if (id != null && id.toString().equals(row.getString("id"))) {
                return row;
            }
        }
        return null;
    }

    /** The page of rows that the params' offset and limit ask for. */
    public static List<JSONObject> page(List<JSONObject> rows, JSONObject params) {
        int offset = params.getIntValue("offset");
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : rows.size();
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size())));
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
                // a GET's query (the sign-in SDKs' profile paths) adds its fields to the params
                String query = exchange.getRequestURI().getQuery();
                for (String field : query == null ? new String[0] : query.split("&")) {
                    call.params.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                endpoint = endpoints.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
            }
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
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session);
        return session;
    }

    /**
     * The app's multipart body: a "params" text part and a file part, each content ended by the
     * CRLF before the next delimiter. A field sent twice is read as its values joined by ",", as a
     * form binding reads it into one string.
     */
    private Call multipart(String path, byte[] body, String boundary, String session) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String params = null;
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String head = part.substring(0, start);
            String content = part.substring(start + 4, part.length() - 2);
            if (head.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (head.contains("name=\"params\"")) {
                content = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                params = params == null ? content : params + "," + content;
            }
        }
        return new Call(path, params == null ? new JSONObject() : JSON.parseObject(params), file, session);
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
