package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the shop's REST API, which can't be had here. A JDK HTTP server on a loopback port answers
 * the form POSTs the app sends to {@code <baseUrl><path>} with {@code {status_code, message, data, timestamp}}
 * (0 success, 1000 log-in expired, 1 any other failure with its message; HTTP 404 only for a path it doesn't
 * serve). The state lives in memory, seeded from shop-data.json; every area registers its endpoints from its own class.
 */
public final class ShopServer {
    /** An endpoint: returns the reply's data, or throws {@link Fail}. */
    public interface Endpoint {
        Object handle(Call call) throws Fail;
    }

    /** A failed request: its status code and message go back to the app. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(1, message);
        }
    }

    static final Logger LOG = Logger.getLogger("shop-server");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();

    public ShopServer(int port) throws IOException {
        store = Store.seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        AccountApi.register(this);
        HomeApi.register(this);
        MallApi.register(this);
        OrderApi.register(this);
        MeApi.register(this);
        MessageApi.register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public ShopServer start() {
        http.start();
        LOG.info("shop server at " + baseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the app's baseUrl setting (system property shop.baseUrl) must be. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        synchronized (store) {
            try {
                Call call = new Call(store, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
                Endpoint endpoint = routes.get(path);
                if (endpoint == null) {
                    status = 404;
                    throw new Fail("no such endpoint: " + path);
                }
                LOG.fine(path + " " + call.params);
                Object data = endpoint.handle(call);
                reply.put("status_code", 0);
                reply.put("message", "成功");
                reply.put("data", data);
            } catch (Fail fail) {
                reply.put("status_code", fail.code);
                reply.put("message", fail.getMessage());
                reply.put("data", null);
            } catch (RuntimeException e) {
                // a fault of the stand-in's own: logged, and answered in the app's reply form as any failure
                LOG.log(java.util.logging.Level.WARNING, path, e);
                reply.put("status_code", 1);
                reply.put("message", "服务器错误");
                reply.put("data", null);
            }
        }
        reply.put("timestamp", System.currentTimeMillis() / 1000);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** One request: its form fields (urlencoded, query or multipart) and uploaded files. */
    public static final class Call {
        final Store store;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Call(Store store, String query, String contentType, byte[] body) {
            this.store = store;
            parseForm(query);
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String boundary, byte[] body) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                int n = headers.indexOf("name=\"");
                if (n < 0) continue;
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=\"")) files.put(name, bytes);
                else params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        /** A field that may be absent. */
        public String opt(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        /** A field the request must carry. */
        public String need(String key, String whenMissing) throws Fail {
            String value = opt(key);
            if (value.isEmpty()) throw new Fail(whenMissing);
            return value;
        }

        /** The page the app put in the URL (?page=N), 1 when absent. */
        public int page() {
            String page = opt("page");
            return page.isEmpty() ? 1 : Integer.parseInt(page);
        }

        /** The logged-in user of this request's token: status 1000 when it has none or an expired one. */
        public Map<String, Object> user() throws Fail {
            Map<String, Object> user = store.userByToken(opt("token"));
            if (user == null) throw new Fail(1000, "请重新登录");
            return user;
        }
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.baseUrl());
    }
}
