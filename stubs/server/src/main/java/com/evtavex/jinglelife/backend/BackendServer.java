package com.evtavex.jinglelife.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 (port 8765 unless
 * the first argument or the system property "port" says otherwise). Every public method of
 * {@link Api} that takes a {@link Request} is an endpoint at /api/NAME; its result is the reply's
 * Data. Uploaded files are served at /files/..., the content's web pages at /pages/NAME, and the
 * content's pictures, plain placeholders of one colour, at /images/RRGGBB.png.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8765;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final JsonObject content;
    private final Map<String, Method> endpoints = new HashMap<>();
    private volatile Api api;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("/content.json")) {
            // the data file names the server's own address as {base}
            content = new JsonParser().parse(new String(Request.readAll(in), StandardCharsets.UTF_8)
                    .replace("{base}", base)).getAsJsonObject();
        }
        for (Method method : Api.class.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == Request.class) {
                endpoints.put(method.getName(), method);
            }
        }
        reset();
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every user, device and reading: the state of a fresh start. */
    public void reset() {
        api = new Api(content);
    }

    /** The state and its logic, for a test's own calls (synchronize on it, as requests do). */
    public Api api() {
        return api;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/") && endpoints.containsKey(path.substring(5))) {
                Request request = new Request(exchange);
                JsonObject reply = new JsonObject();
                int status = 200;
                Api state = api;
                try {
                    JsonElement data;
                    String said;
                    synchronized (state) {
                        state.message = null;
                        data = (JsonElement) endpoints.get(path.substring(5)).invoke(state, request);
                        said = state.message;
                    }
                    reply.addProperty("IsError", false);
                    reply.addProperty("Code", 200);
                    reply.addProperty("Message", said != null ? said : "OK");
                    reply.add("Data", data);
                } catch (InvocationTargetException e) {
                    if (!(e.getCause() instanceof Fail)) {
                        throw e.getCause();
                    }
                    Fail fail = (Fail) e.getCause();
                    status = fail.code == Fail.FORBIDDEN ? 403 : 200;
                    reply.addProperty("IsError", true);
                    reply.addProperty("Code", fail.code);
                    reply.addProperty("Message", fail.getMessage());
                    if (fail.data != null) {
                        reply.add("Data", fail.data);
                    }
                }
                System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.get("Code"));
                send(exchange, status, "application/json; charset=utf-8",
                        GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && api.upload(path) != null) {
                Request.Upload upload = api.upload(path);
                send(exchange, 200, upload.contentType, upload.bytes);
            } else if (path.startsWith("/pages/") && content.getAsJsonObject("pages").has(path.substring(7))) {
                // the messages page lists the messages of the user that its link names
                String page = content.getAsJsonObject("pages").get(path.substring(7)).getAsString()
                        .replace("{messages}", api.messageItems(new Request(exchange).opt("user")));
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/images/[0-9a-f]{6}\\.png")) {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(Integer.parseInt(path.substring(8, 14), 16)));
                graphics.fillRect(0, 0, 48, 48);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        BackendServer server = new BackendServer(port);
        server.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/ (SMS codes are printed here)");
    }
}
