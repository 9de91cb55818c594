/*
 * Stand-in for the app's backend and the web APIs the app calls, which can't be reached here: one
 * small HTTP server (com.sun.net.httpserver + Gson) that does their work in memory (Store), seeded
 * from seed.json. It serves the backend's REST API (ZenroLinApi, checked by x-api-key and the
 * Bearer tokens it issues at /authorize/*), its /facebook proxy (FacebookApi), /static-maps, the
 * Reddit calls under /reddit (token at /reddit/auth/access_token), the Wikipedia call under
 * /wikipedia, and picture images under /images (plain solid-colour JPEGs made at the size in the
 * URL). Mails it would send (sign-up confirmation, password reset) are printed and kept: GET
 * /mails?to=EMAIL lists them, and their links work on this server. Push messages it would send
 * to the devices a user registered (a drop, a new follower) are kept: GET /pushes?to=DEVICE.
 *
 * Start alone: java -cp ... stub.backend.StandInServer [port]; in a run or test:
 * StandInServer.ensureStarted(port) (once per JVM, across classloaders) and stop(port).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    public static final int DEFAULT_PORT = 8750;
    private static final String RUNNING = "stub.backend.server.";

    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    StandInServer(Store store) {
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        create(port).start();
        System.out.println("[stand-in backend] listening on http://localhost:" + port);
    }

    /**
     * Starts the server on this port unless it already runs in this JVM (under any classloader) or
     * the port is taken. Its threads are daemons, so they don't keep the JVM alive.
     */
    public static boolean ensureStarted(int port) {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING + port) != null) return false;
            final HttpServer server;
            try {
                server = create(port);
            } catch (BindException e) {
                return false;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.getProperties().put(RUNNING + port, server);
            return true;
        }
    }

    public static void stop(int port) {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(RUNNING + port);
            if (server != null) ((HttpServer) server).stop(0);
        }
    }

    static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new StandInServer(new Store(readSeed(), "http://localhost:" + port)));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        return server;
    }

    private static String readSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs/stub/backend/seed.json")), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: its method and path, decoded segments, query and parsed body. */
    private static final class Call {
        String route;
        String[] segments;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body;
        Map<String, List<String>> form = new HashMap<>();
        String viewer;
        List<String> args = new ArrayList<>();

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int q(String key, int fallback) {
            try {
                return q(key) == null ? fallback : Integer.parseInt(q(key));
            } catch (NumberFormatException e) {
                throw new Store.ApiError(400, 0);
            }
        }

        /** True when the route matches the pattern ("*" is one segment); the segments it stood for go to args. */
        boolean is(String pattern) {
            String[] p = pattern.split(" /?", 2);
            String[] parts = p[1].isEmpty() ? new String[0] : p[1].split("/");
            if (!route.startsWith(p[0] + " ") || parts.length != segments.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) found.add(segments[i]);
                else if (!parts[i].equals(segments[i])) return false;
            }
            args = found;
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        /** A user id from the path, "me" standing for the signed-in user. */
        String user(int i) {
            return "me".equals(args.get(i)) ? viewer : args.get(i);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Call call = parse(exchange);
            Object result = route(exchange, call);
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "image/jpeg";
            } else if (result instanceof Text) {
                body = ((Text) result).text.getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=UTF-8";
            } else {
                body = gson.toJson(result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Store.ApiError e) {
            status = e.status;
            body = ("{\"code\":" + e.code + "}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    private Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        String path = exchange.getRequestURI().getRawPath();
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(decode(s.replace("+", "%2B")));
        call.segments = segments.toArray(new String[0]);
        call.route = exchange.getRequestMethod() + " /" + String.join("/", segments);
        parseForm(exchange.getRequestURI().getRawQuery(), call.query);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, call.form);
        } else if (!text.isEmpty()) {
            JsonElement json = JsonParser.parseString(text);
            call.body = json.isJsonObject() ? json.getAsJsonObject() : null;
        }
        return call;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    // ---------------------------------------------------------------- routes

    private Object route(HttpExchange exchange, Call c) {
        // Open to anyone: images, maps, the mail links and mailbox, and the Reddit and Wikipedia stand-ins.
        if (c.is("GET /images/*/*")) return image(c.arg(0), c.arg(1));
        if (c.is("GET /static-maps")) return map(c);
        if (c.is("GET /mails")) return store.mailsTo(c.q("to"));
        if (c.is("GET /pushes")) return store.pushesTo(c.q("to"));
        if (c.is("GET /register/confirm/*")) return new Text(store.followMailLink("register/confirm", c.arg(0), null));
        if (c.is("GET /users/password-reset/*")) return new Text(store.followMailLink("users/password-reset", c.arg(0), c.q("password")));
        if (c.route.startsWith("POST /reddit/") || c.route.startsWith("GET /reddit/")) return reddit(exchange, c);
        if (c.is("GET /wikipedia/api.php")) return wikipedia(c);

        // The backend: a known API key, and the signed-in user from the Bearer token it issued.
        if (!store.apiKeys.contains(exchange.getRequestHeaders().getFirst("x-api-key"))) throw new Store.ApiError(401, 999);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            c.viewer = store.viewer(authorization.substring(7).trim());
            if (c.viewer == null) throw new Store.ApiError(401, 401);
        }

        if (c.is("POST /register")) { store.register(c.body); return "ok"; }
        if (c.is("POST /register/re-send")) { store.resendConfirmation(c.body); return "ok"; }
        if (c.is("POST /users/password-reset")) { store.resetPassword(c.body); return "ok"; }
        if (c.is("POST /authorize/local")) return store.authorizeLocal(c.body);
        if (c.is("POST /authorize/ghost")) return store.authorizeGhost();
        if (c.is("POST /authorize/google/verify")) {
            return Store.obj("authorization_code_required", store.googleCodeRequired(Store.str(c.body, "token")));
        }
        if (c.is("POST /authorize/google")) return store.authorizeSocial("google", Store.str(c.body, "id_token"), c.body, c.viewer);
        if (c.is("POST /authorize/facebook")) return store.authorizeSocial("facebook", Store.str(c.body, "access_token"), c.body, c.viewer);
        if (c.is("POST /authorize/twitter")) return store.authorizeSocial("twitter", Store.str(c.body, "token"), c.body, c.viewer);
        if (c.is("GET /public/pictures/*")) return store.pictureFor(c.arg(0), c.viewer);
        if (c.is("GET /public/users/*/profile")) return store.profile(c.arg(0), c.viewer);
        if (c.is("GET /facebook/*") && !c.arg(0).equals("taggable-friends")) {
            return store.facebookCounts(c.arg(0), String.valueOf(c.q("fields")).contains("comments"));
        }

        if (c.viewer == null) throw new Store.ApiError(401, 401);
        String me = c.viewer;
        List<String> providers = c.query.getOrDefault("providers", Collections.emptyList());

        if (c.is("POST /pictures/next")) return store.nextPicture(me, providers);
        if (c.is("POST /pictures/initial-sessions")) return store.initialSessions(me, c.body);
        if (c.is("GET /pictures/*")) return store.pictureFor(c.arg(0), me);
        if (c.is("POST /pictures/*/sessions")) return store.requestSession(me, c.arg(0));
        if (c.is("POST /collections/pictures")) { store.retap(me, c.body); return "ok"; }
        if (c.is("GET /collections/featured")) return store.featured(c.query.getOrDefault("list_name", new ArrayList<>()), me);
        if (c.is("GET /collections/find/*")) return store.findCollections(c.arg(0), c.q("collection_kinds"), me);
        if (c.is("GET /collections/*/feed")) return feed(c, "collection", c.arg(0), providers);
        if (c.is("GET /collections/*/profile")) return store.collectionProfile(c.arg(0), me);
        if (c.is("POST /collections")) return store.addCollection(me, c.body);
        if (c.is("DELETE /collections/*")) { store.deleteCollection(me, c.arg(0)); return "ok"; }
        if (c.is("DELETE /collections/*/pictures/*")) { store.unretap(me, c.arg(0), c.arg(1)); return "ok"; }
        if (c.is("GET /feed/me")) return feed(c, "me", me, providers);
        if (c.is("GET /users/find/*")) return store.findUsers(c.arg(0), c.q("user_kinds"), me);
        if (c.is("GET /users/me/likes")) return store.likes(me, providers, c.q("offset", 0), c.q("limit", 20));
        if (c.is("GET /users/me/history")) return store.history(me, providers, c.q("offset", 0), c.q("limit", 20));
        if (c.is("GET /users/me/follow-suggestions")) return store.followSuggestions(me);
        if (c.is("POST /users/me/feedback")) { store.feedback(me, c.body); return "ok"; }
        if (c.is("POST /users/me/devices")) { store.addDevice(me, c.body); return "ok"; }
        if (c.is("GET /users/*/feed")) return feed(c, "user", c.user(0), providers);
        if (c.is("GET /users/*/profile")) return store.profile(c.user(0), me);
        if (c.is("GET /drops/*")) return store.drop(me, c.arg(0));
        if (c.is("POST /drops")) { store.addDrop(me, c.body); return "ok"; }
        if (c.is("GET /usereditorships/from/*")) return store.editorships(c.user(0), c.q("collection_kinds"), me);
        if (c.is("GET /usersubscriptions/from/*")) return store.subscriptionsOf(c.user(0), c.q("collection_kinds"), me);
        if (c.is("GET /usersubscriptions/to/*")) return store.subscribers(c.arg(0), c.q("user_kinds"), me);
        if (c.is("POST /usersubscriptions/from/me")) { store.addSubscriptions(me, c.body); return "ok"; }
        if (c.is("DELETE /usersubscriptions/from/me/to/*")) { store.removeSubscription(me, c.arg(0)); return "ok"; }
        if (c.is("GET /userconnections/from/*")) return store.following(c.user(0), me);
        if (c.is("GET /userconnections/to/*")) return store.followers(c.user(0), me);
        if (c.is("POST /userconnections/from/me")) { store.addFollows(me, c.body); return "ok"; }
        if (c.is("DELETE /userconnections/from/me/to/*")) { store.removeFollow(me, c.arg(0)); return "ok"; }
        if (c.is("POST /showtimes")) { store.showtime(me, c.body); return "ok"; }
        if (c.is("POST /reports")) { store.keep("reports", me, c.body); return "ok"; }
        if (c.is("GET /facebook/taggable-friends")) return store.taggableFriends(me);
        if (c.is("POST /facebook/publish")) { store.publish(me, c.body); return "ok"; }
        throw new Store.ApiError(404, 0);
    }

    /** "types[t1][0]=retap" and the like: item type 1 groups retap events, and so on. */
    private Object feed(Call c, String scope, String id, List<String> providers) {
        Map<Integer, List<String>> types = new HashMap<>();
        for (Map.Entry<String, List<String>> e : c.query.entrySet()) {
            if (e.getKey().matches("types\\[t\\d]\\[\\d+]")) {
                types.computeIfAbsent(e.getKey().charAt(7) - '0', k -> new ArrayList<>()).addAll(e.getValue());
            }
        }
        String end = c.q("end");
        int limit = c.q("limit", 20);
        return store.feed(c.viewer, scope, id, types, providers, limit > 0 ? limit : 20, end == null ? null : Long.parseLong(end));
    }

    // ---------------------------------------------------------------- images and maps

    private static byte[] jpeg(int width, int height, Color color, boolean marker) {
        if (width < 1 || height < 1 || width > 4096 || height > 4096) throw new Store.ApiError(400, 0);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        if (marker) {
            int r = Math.max(4, Math.min(width, height) / 12);
            g.setColor(new Color(0xD32F2F));
            g.fillOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** /images/{key}/{width}x{height}.jpg: one colour per key, at the size asked. */
    private static byte[] image(String key, String size) {
        String[] wh = size.replace(".jpg", "").split("x");
        if (wh.length != 2) throw new Store.ApiError(404, 0);
        float hue = (key.hashCode() & 0xffff) / 65536f;
        return jpeg(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Color.getHSBColor(hue, 0.45f, 0.75f), false);
    }

    private static byte[] map(Call c) {
        if (c.q("lat") == null || c.q("lng") == null) throw new Store.ApiError(400, 0);
        return jpeg(c.q("width", 640), c.q("height", 320), new Color(0xC8E6C9), "true".equals(c.q("marker")));
    }

    // ---------------------------------------------------------------- Reddit and Wikipedia

    private Object reddit(HttpExchange exchange, Call c) {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        // grant_type must be present but any value is accepted, and the answer lacks the scope
        // field that Reddit's token response carries.
        if (c.is("POST /reddit/auth/access_token")) {
            List<String> grant = c.form.get("grant_type");
            List<String> device = c.form.get("device_id");
            if (!authorization.startsWith("Basic ")) throw new Store.ApiError(401, 0);
            String client = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            if (client.startsWith(":") || grant == null || device == null || device.get(0).isEmpty()) throw new Store.ApiError(400, 0);
            String token = UUID.randomUUID().toString();
            synchronized (store) {
                store.redditTokens.add(token);
            }
            // The token stays valid for as long as this server runs, whatever expires_in says,
            // whereas Reddit's access tokens lapse after an hour.
            return Store.obj("access_token", token, "token_type", "bearer", "expires_in", 3600, "device_id", device.get(0));
        }
        if (c.is("GET /reddit/comments/*")) {
            synchronized (store) {
                if (!authorization.toLowerCase().startsWith("bearer ") || !store.redditTokens.contains(authorization.substring(7).trim())) {
                    throw new Store.ApiError(401, 0);
                }
                String id = c.arg(0).replace(".json", "");
                JsonObject link = store.reddit.getAsJsonObject(id);
                if (link == null) throw new Store.ApiError(404, 0);
                List<JsonObject> comments = new ArrayList<>();
                for (JsonElement e : link.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
                // Only sort=top reorders, by score. Any other sort, including Reddit's default,
                // keeps the stored order. No "more" entry is ever added for comments cut off by
                // limit, unlike Reddit.
                if ("top".equals(c.q("sort"))) comments.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
                JsonArray children = new JsonArray();
                for (JsonObject comment : comments.subList(0, Math.min(comments.size(), c.q("limit", comments.size())))) {
                    JsonObject data = comment.deepCopy();
                    data.addProperty("body_html", "&lt;div class=\"md\"&gt;&lt;p&gt;" + comment.get("body").getAsString()
                            .replace("&", "&amp;amp;").replace("<", "&amp;lt;") + "&lt;/p&gt;&lt;/div&gt;");
                    children.add(Store.obj("kind", "t1", "data", data));
                }
                JsonObject data = link.deepCopy();
                data.remove("comments");
                data.addProperty("id", id);
                data.addProperty("num_comments", comments.size());
                JsonArray links = new JsonArray();
                links.add(Store.obj("kind", "t3", "data", data));
                JsonArray listings = new JsonArray();
                // Each Listing carries only children, without the after, before and dist fields
                // that Reddit puts beside them.
                listings.add(Store.obj("kind", "Listing", "data", Store.obj("children", links)));
                listings.add(Store.obj("kind", "Listing", "data", Store.obj("children", children)));
                return listings;
            }
        }
        throw new Store.ApiError(404, 0);
    }

    private Object wikipedia(Call c) {
        String id = c.q("pageids");
        // pageids is read as one id, so a pipe-joined list such as 1|2, which the Wikipedia API
        // accepts, fails in Long.parseLong and is answered with 400. Other parameters such as prop
        // are not read.
        if (id == null || !"query".equals(c.q("action"))) throw new Store.ApiError(400, 0);
        JsonObject page;
        synchronized (store) {
            JsonObject known = store.wikipedia.getAsJsonObject(id);
            page = Store.obj("pageid", Long.parseLong(id), "ns", 0);
            if (known == null) {
                page.addProperty("missing", "");
            } else {
                page.add("title", known.get("title"));
                // Title and extract are given whatever prop asked for, whereas Wikipedia sends an
                // extract only when prop=extracts is requested.
                page.add("extract", known.get("extract"));
            }
        }
        JsonObject pages = new JsonObject();
        pages.add(id, page);
        return Store.obj("batchcomplete", "", "query", Store.obj("pages", pages));
    }
}
