/*
 * Stand-in for the app's HTTP backend, which cannot be had here. A small in-memory server for
 * tests and manual runs that answers the calls described in the backend contract, from the data
 * in backend/backend.json on the classpath, and serves generated placeholder media.
 */
package com.brirarix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's API calls on 127.0.0.1. Logical failures are HTTP 200 with result false;
 * unknown paths and ids are 404. Every account is unpaid: the subscription is always Expired.
 */
public class BackendStandIn {

    private static final Gson GSON = new Gson();
    private static final int AUDIO_BYTES = 8192;

    private final HttpServer server;
    private final String host;
    private JsonObject data;
    /** Every path the data names under {HOST}, i.e. the media and pages this server serves. */
    private final Set<String> servedPaths = new HashSet<>();
    /** Issued token -> user id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Pending token of a sign-in stopped at the device limit -> {user id, udid, device name}. */
    private final Map<String, String[]> pending = new HashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    /** The query of the last class list request. */
    private Map<String, String> classesQuery;

    private BackendStandIn(int port) throws IOException {
        host = "http://localhost:" + port;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the data and starts answering on 127.0.0.1:port (tests use 18089, the app's HOST). */
    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the data and forgets tokens, pending sign-ins, registered devices and resets. */
    public synchronized void reset() throws IOException {
        String text;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/backend.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        servedPaths.clear();
        Matcher matcher = Pattern.compile("\\{HOST\\}(/[^\"]*)").matcher(text);
        while (matcher.find()) {
            servedPaths.add(matcher.group(1));
        }
        data = new JsonParser().parse(text.replace("{HOST}", host)).getAsJsonObject();
        // A routine names its track by id; the detail carries the track object from the playlist.
        for (JsonElement c : data.getAsJsonArray("classes")) {
            JsonObject playlist = byId("playlists", c.getAsJsonObject().getAsJsonObject("playlist").get("id").getAsInt());
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("routines")) {
                int trackId = r.getAsJsonObject().remove("track_id").getAsInt();
                for (JsonElement t : playlist.getAsJsonArray("tracks")) {
                    if (t.getAsJsonObject().get("id").getAsInt() == trackId) {
                        r.getAsJsonObject().add("track", t.deepCopy());
                    }
                }
            }
        }
        tokens.clear();
        pending.clear();
        passwordResets.clear();
    }

    /** Emails of the password reset requests received for known accounts, oldest first. */
    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The query of the last class list request (limit, offset_field, offset_time, order). */
    public synchronized Map<String, String> classesQuery() {
        return classesQuery;
    }

    /** Renames a class, as the server's content changes between two fetches. */
    public synchronized void renameClass(int id, String name) {
        byId("classes", id).addProperty("name", name);
    }

    /** A served class or playlist by id ("classes", "playlists"), to change between two fetches. */
    public synchronized JsonObject served(String list, int id) {
        return byId(list, id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/media/") || path.startsWith("/pages/")) {
            body = servedPaths.contains(path) ? media(path) : null;
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".m4a") ? "audio/mp4"
                    : path.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
        } else {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            copy(exchange.getRequestBody(), in);
            String form = "POST".equals(exchange.getRequestMethod())
                    ? new String(in.toByteArray(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
            JsonElement answer;
            synchronized (this) {
                answer = api(exchange.getRequestMethod(), path, exchange.getRequestHeaders().getFirst("TOKEN"), parseForm(form));
            }
            if (answer != null) {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer to one API call, or null for 404. */
    private JsonElement api(String method, String path, String token, Map<String, String> form) {
        String[] parts = path.split("/");
        if ("GET".equals(method)) {
            if (path.equals("/customers/programs")) {
                return json("result", true, "response", json("programs", data.get("programs")));
            }
            if (path.equals("/auth/validate")) {
                return json("result", tokens.containsKey(token));
            }
            if (path.equals("/subscriptions/detail")) {
                return subscription(token);
            }
            if (path.equals("/essentials/classes")) {
                return json("response", json("classes", classes(form)));
            }
            if (path.equals("/users/social")) {
                return json("result", data.get("social"));
            }
            if (parts.length == 4 && path.startsWith("/essentials/classes/") && isNumber(parts[3])) {
                JsonObject c = byId("classes", Integer.parseInt(parts[3]));
                return c == null ? null : json("response", withPurchaseStatus(c.deepCopy()));
            }
            if (parts.length == 3 && path.startsWith("/playlists/") && isNumber(parts[2])) {
                JsonObject playlist = byId("playlists", Integer.parseInt(parts[2]));
                return playlist == null ? null : json("response", playlist);
            }
        } else if ("POST".equals(method)) {
            if (path.equals("/auth")) {
                return signIn(form);
            }
            if (path.equals("/auth/password/reset")) {
                boolean known = account(form.get("email")) != null;
                if (known) {
                    passwordResets.add(form.get("email"));
                }
                return json("result", true, "reset_pwd", known);
            }
            if (parts.length == 5 && parts[1].equals("users") && path.endsWith("/device/unregister")) {
                return releaseDevice(parts[2], token, form.get("udid"));
            }
        }
        return null;
    }

    private JsonElement signIn(Map<String, String> form) {
        JsonObject account = account(form.get("email"));
        if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
            return json("result", false, "message", "Invalid email or password");
        }
        JsonArray devices = account.getAsJsonArray("devices");
        String udid = form.get("udid");
        if (!hasDevice(devices, udid) && devices.size() >= account.get("device_limit").getAsInt()) {
            String pendingToken = UUID.randomUUID().toString();
            String userId = account.getAsJsonObject("user").get("id").getAsString();
            pending.put(pendingToken, new String[] {userId, udid, form.get("device_name")});
            return json("result", false, "error", json("title", "Device Limit Reached.", "devices", devices,
                    "token", pendingToken, "user_id", Integer.parseInt(userId)));
        }
        if (!hasDevice(devices, udid)) {
            devices.add(json("name", form.get("device_name"), "udid", udid));
        }
        return json("result", true, "user", issueToken(account));
    }

    /** Releases a device for the sign-in waiting under the pending token, then completes it. */
    private JsonElement releaseDevice(String userId, String token, String udid) {
        String[] waiting = token == null ? null : pending.get(token);
        if (waiting == null || !waiting[0].equals(userId)) {
            return json("result", false, "message", "Invalid or expired request");
        }
        JsonObject account = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().getAsJsonObject("user").get("id").getAsString().equals(userId)) {
                account = a.getAsJsonObject();
            }
        }
        JsonArray devices = account.getAsJsonArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAsJsonObject().get("udid").getAsString().equals(udid)) {
                devices.remove(i);
                pending.remove(token);
                devices.add(json("name", waiting[2], "udid", waiting[1]));
                return json("result", true, "response", json("user", issueToken(account)));
            }
        }
        return json("result", false, "message", "Unknown device");
    }

    private JsonObject issueToken(JsonObject account) {
        JsonObject user = account.getAsJsonObject("user").deepCopy();
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        user.addProperty("token", token);
        return user;
    }

    /** Unpaid for every account: status Expired, expiry 30 days ago. */
    private JsonElement subscription(String token) {
        Integer userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            return json("result", false);
        }
        JsonObject subscription = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == userId) {
                subscription = a.getAsJsonObject().getAsJsonObject("subscription").deepCopy();
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        subscription.addProperty("status", "Expired");
        subscription.addProperty("expiry", format.format(new Date(now - 30L * 24 * 3600 * 1000)));
        subscription.addProperty("server_time", format.format(new Date(now)));
        subscription.addProperty("pause_months_left", 0);
        return json("result", true, "subscription", subscription);
    }

    /** The class list without routines; order=older gives the newest release first. */
    private JsonArray classes(Map<String, String> query) {
        classesQuery = query;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("classes")) {
            JsonObject copy = withPurchaseStatus(c.getAsJsonObject().deepCopy());
            copy.remove("routines");
            list.add(copy);
        }
        final int sign = "older".equals(query.get("order")) ? -1 : 1;
        list.sort((a, b) -> sign * a.get("release_date").getAsString().compareTo(b.get("release_date").getAsString()));
        int limit = isNumber(query.get("limit")) ? Integer.parseInt(query.get("limit")) : list.size();
        JsonArray result = new JsonArray();
        for (int i = 0; i < list.size() && i < limit; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private static JsonObject withPurchaseStatus(JsonObject c) {
        c.add("purchase_status", json("purchased", false));
        return c;
    }

    private JsonObject account(String email) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().getAsJsonObject("user").get("email").getAsString().equalsIgnoreCase(email)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasDevice(JsonArray devices, String udid) {
        for (JsonElement d : devices) {
            if (d.getAsJsonObject().get("udid").getAsString().equals(udid)) {
                return true;
            }
        }
        return false;
    }

    /** Placeholder bytes by extension: a solid-colour PNG, a short audio or video file, a page. */
    private static byte[] media(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".m4a") || name.endsWith(".mp4")) {
            // An ISO media "ftyp" box, then zeros: nothing here decodes it.
            byte[] bytes = new byte[name.endsWith(".m4a") ? AUDIO_BYTES : 1024];
            byte[] ftyp = ("\0\0\0\u0018ftyp" + (name.endsWith(".m4a") ? "M4A " : "isom") + "\0\0\0\0isom")
                    .getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
            return bytes;
        }
        String title = name.replace(".html", "");
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return form;
    }

    private static boolean isNumber(String text) {
        return text != null && text.matches("\\d{1,9}");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Manual run: java ... com.brirarix.backend.BackendStandIn [port], default 18089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Backend stand-in on http://localhost:" + port);
    }
}
