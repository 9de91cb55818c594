/*
 * Stand-in for the app's backend: its in-memory state and the work behind each endpoint (users,
 * tokens, follows, subscriptions, collections, likes, history, feeds, drops, sessions, kept
 * uploads). It starts from seed.json and lives as long as the process. StandInServer answers
 * HTTP with it; every public method here runs under the store's lock.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Keeps the backend's whole state in maps and lists that the constructor fills from the seed,
 * after replacing "{base}" with this server's address. Each endpoint method checks its input and
 * throws ApiError (status plus code) on the first failed check. Otherwise it changes the maps and
 * records an Event. Feeds, next-picture explanations and push messages are built back from those
 * events and maps. JSON views take the viewer's user id, or null when nobody is signed in, and add
 * flags that depend on that viewer. Every stored time comes from now(), so times are distinct and
 * rising.
 */
final class Store {

    /** An error answer: the HTTP status and the {"code": n} body that the app reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        /**
         * The message reads as status/code, e.g. "400/4" when register gets an email without "@".
         */
        ApiError(int status, int code) {
            super(status + "/" + code);
            this.status = status;
            this.code = code;
        }
    }

    static final class User {
        /**
         * kind is "user" unless the seed says otherwise. password stays null for social and guest
         * accounts, which the email-based local flows answer like an unknown address (error 2).
         * When mainProvider is null, signedIn uses the provider of the current sign-in.
         */
        String id, kind, name, email, password, mainProvider;
        boolean confirmed;
        /**
         * Seeded users start at 1 and new ones at 0, so signedIn reports first_login only for an
         * account created here, and only on its first sign-in.
         */
        int logins;
        /**
         * For "local" the value is the email, not a token. A user with no identities, such as a
         * guest, is left out of findUsers and followSuggestions.
         */
        final Map<String, String> identities = new LinkedHashMap<>(); // provider -> token it was issued for
        /**
         * Registration ids from addDevice, each kept once; push writes one message per id.
         */
        final Set<String> devices = new LinkedHashSet<>();
    }

    static final class Collection {
        /**
         * cover can name a picture that unretap later removed; coverOf then falls back to another
         * picture.
         */
        String id, name, owner, cover;
        JsonObject color;
        /**
         * Insertion order is retap order, and each time is the created time of the retap event, so
         * this map and the feed agree.
         */
        final LinkedHashMap<String, Long> pictures = new LinkedHashMap<>(); // picture id -> retap time
    }

    /** One thing a user did: retap, like, drop, follow, create-collection, subscription. */
    static final class Event {
        /**
         * target is the followed user or a drop's recipient; message is set only for drops.
         */
        String kind, actor, picture, collection, target, message;
        long created;
    }

    static final class Drop {
        String id, from, to, picture, message;
        long created;
    }

    /**
     * The address put in place of "{base}" in the seed, and the prefix of every image and mail
     * link.
     */
    final String base;
    final Set<String> apiKeys = new LinkedHashSet<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Maps a sign-in token to a user id; signedIn adds one per sign-in and viewer() reads it.
     */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> pictures = new LinkedHashMap<>();
    final Map<String, Collection> collections = new LinkedHashMap<>();
    /**
     * Maps a follower id to the ids it follows; followersOf finds the reverse by scanning every
     * entry.
     */
    final Map<String, Set<String>> follows = new HashMap<>();
    final Map<String, Set<String>> subscriptions = new HashMap<>();
    /**
     * Maps user to picture to like time, in like order, which likes() reverses to list the newest
     * first.
     */
    final Map<String, LinkedHashMap<String, Long>> likes = new HashMap<>();
    /**
     * Maps user to picture to last view time; seen() re-inserts a picture, so iteration runs from
     * least recently seen to most recently seen.
     */
    final Map<String, LinkedHashMap<String, Long>> history = new HashMap<>();
    final Map<String, List<String>> featured = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, Drop> drops = new HashMap<>();
    /**
     * Maps a session id to {viewer, picture}.
     */
    final Map<String, String[]> sessions = new HashMap<>();
    /**
     * Maps a mail code to "path:userId", where path tells which link the code opens.
     */
    final Map<String, String> mailCodes = new HashMap<>();
    final List<JsonObject> mails = new ArrayList<>();
    final List<JsonObject> pushes = new ArrayList<>();
    /**
     * Bodies saved by keep() under a name such as "feedback", "showtimes" or "facebook-posts".
     */
    final Map<String, List<JsonElement>> kept = new LinkedHashMap<>();
    final Set<String> redditTokens = new LinkedHashSet<>();
    final JsonObject wikipedia, reddit, facebookObjects;
    private long clock;
    private long ids;
    /**
     * While true, now() steps one hour per call instead of reading the wall clock.
     */
    private boolean seeding = true;

    Store(String seedJson, String base) {
        this.base = base;
        // "{base}" is replaced in the raw text before parsing, so any URL in the seed points at
        // this server.
        JsonObject seed = JsonParser.parseString(seedJson.replace("{base}", base)).getAsJsonObject();
        // The seed's events are laid out from 30 days back, one hour apart. With 100 seeded events
        // the last one lands 100 hours later, about 26 days ago.
        clock = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        for (JsonElement k : seed.getAsJsonArray("api_keys")) apiKeys.add(k.getAsString());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("_id").getAsString();
            u.kind = str(o, "kind") == null ? "user" : str(o, "kind");
            u.name = str(o, "name");
            u.email = str(o, "email");
            u.password = str(o, "password");
            // Seeded accounts count as confirmed and already signed in once, so authorizeLocal
            // accepts them and first_login stays false.
            u.confirmed = true;
            u.logins = 1;
            if (o.has("identities")) {
                for (Map.Entry<String, JsonElement> i : o.getAsJsonObject("identities").entrySet()) {
                    u.identities.put(i.getKey(), i.getValue().getAsString());
                }
            }
            // The local identity goes in after the seed's identities. Without a main_provider in
            // the seed, the first seeded identity becomes main, and "local" is main only for a
            // user with no other identity.
            if (u.password != null) u.identities.put("local", u.email);
            u.mainProvider = str(o, "main_provider") != null ? str(o, "main_provider")
                    : u.identities.isEmpty() ? null : u.identities.keySet().iterator().next();
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("pictures")) {
            JsonObject p = e.getAsJsonObject();
            // The seed's [width, height] is swapped for the list of sized sources; the stored
            // picture keeps no size field.
            JsonArray size = p.remove("size").getAsJsonArray();
            p.add("sources", sources(p.get("_id").getAsString(), size.get(0).getAsInt(), size.get(1).getAsInt()));
            pictures.put(p.get("_id").getAsString(), p);
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            Collection c = new Collection();
            c.id = o.get("_id").getAsString();
            c.name = str(o, "name");
            c.owner = str(o, "owner");
            c.color = o.getAsJsonObject("color");
            collections.put(c.id, c);
            // The create-collection event is made before the retaps, so it gets the earlier time.
            addEvent("create-collection", c.owner, null, c.id, null, null);
            for (JsonElement p : o.getAsJsonArray("pictures")) {
                c.pictures.put(p.getAsString(), addEvent("retap", c.owner, p.getAsString(), c.id, null, null).created);
            }
            // The first seeded picture becomes the cover; a seeded collection needs at least one
            // picture, or next() throws.
            c.cover = c.pictures.keySet().iterator().next();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            // follow() also pushes and builds user nodes, so both ids must be seeded users or
            // user() throws ApiError. No device is registered yet, so seeding sends no message.
            for (JsonElement to : e.getValue().getAsJsonArray()) follow(e.getKey(), to.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("subscriptions").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) subscribe(e.getKey(), c.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("likes").entrySet()) {
            for (JsonElement p : e.getValue().getAsJsonArray()) like(e.getKey(), p.getAsString(), true);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("featured").entrySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) list.add(c.getAsString());
            featured.put(e.getKey(), list);
        }
        wikipedia = seed.getAsJsonObject("wikipedia");
        reddit = seed.getAsJsonObject("reddit");
        facebookObjects = seed.getAsJsonObject("facebook_objects");
        seeding = false;
    }

    // ---------------------------------------------------------------- helpers

    /** Distinct, rising times; the seed's events one hour apart over the last month. */
    private long now() {
        // After seeding, a call in the same millisecond as the last one still moves forward: with
        // clock at 1000 and the wall clock at 1000, the result is 1001.
        clock = seeding ? clock + 3600 * 1000 : Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private String newId() {
        // Ids are "5f" followed by the counter in 22 zero-padded hex digits, 24 characters in all;
        // the first id is "5f", then 21 zeros, then "1".
        return String.format("5f%022x", ++ids);
    }

    static String str(JsonObject o, String key) {
        // Gives null both for a missing key and for a JSON null, so callers need not tell them
        // apart.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean empty(String s) {
        // A string of only spaces counts as empty.
        return s == null || s.trim().isEmpty();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments are key/value pairs: obj("a", 1, "b", null) gives {"a":1,"b":null}, keeping a
        // null value as JSON null. Values that are not JSON elements, numbers or booleans become
        // strings through toString.
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    String imageUrl(String key, int width, int height) {
        return base + "/images/" + key + "/" + width + "x" + height + ".jpg";
    }

    /** Sizes of one image, each pointing at this server. */
    JsonArray sources(String key, int width, int height) {
        JsonArray sources = new JsonArray();
        // Offers 320, 640 and 1280 wide copies no wider than the image, and adds the full width
        // only when it is above 1280. For 2000x1000 that gives 320x160, 640x320, 1280x640 and
        // 2000x1000; for 640x480 it gives only 320x240. Heights are rounded and are at least 1.
        for (int w : new int[]{320, 640, 1280, width}) {
            if (w > width || (w == width && w <= 1280)) continue;
            int h = Math.max(1, Math.round((float) height * w / width));
            sources.add(obj("url", imageUrl(key, w, h), "width", w, "height", h));
        }
        // An image narrower than 320 gets no sized copy, so its full size is the only source.
        if (sources.size() == 0) sources.add(obj("url", imageUrl(key, width, height), "width", width, "height", height));
        return sources;
    }

    /**
     * Returns the event so callers can store its created time, which keeps map times equal to
     * event times.
     */
    private Event addEvent(String kind, String actor, String picture, String collection, String target, String message) {
        Event e = new Event();
        e.kind = kind;
        e.actor = actor;
        e.picture = picture;
        e.collection = collection;
        e.target = target;
        e.message = message;
        e.created = now();
        events.add(e);
        return e;
    }

    /**
     * set() and times() create and store an empty entry for a missing key, so a read also adds an
     * entry.
     */
    private static <V> Set<V> set(Map<String, Set<V>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static LinkedHashMap<String, Long> times(Map<String, LinkedHashMap<String, Long>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    User user(String id) {
        User u = users.get(id);
        // Every lookup of a missing user, collection or picture ends the request as 404 with code
        // 0.
        if (u == null) throw new ApiError(404, 0);
        return u;
    }

    private Collection collection(String id) {
        Collection c = collections.get(id);
        if (c == null) throw new ApiError(404, 0);
        return c;
    }

    private JsonObject picture(String id) {
        JsonObject p = pictures.get(id);
        if (p == null) throw new ApiError(404, 0);
        return p;
    }

    private User byEmail(String email) {
        // Matches case-insensitively and returns the first match in insertion order; a null email
        // matches nobody.
        for (User u : users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User byIdentity(String provider, String token) {
        // token must not be null; callers reject empty tokens first.
        for (User u : users.values()) if (token.equals(u.identities.get(provider))) return u;
        return null;
    }

    private List<String> followersOf(String id) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(id)) list.add(e.getKey());
        return list;
    }

    private List<String> subscribersOf(String collection) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : subscriptions.entrySet()) if (e.getValue().contains(collection)) list.add(e.getKey());
        return list;
    }

    private boolean follows(String from, String to) {
        // Unlike set(), this check adds no entry.
        return follows.containsKey(from) && follows.get(from).contains(to);
    }

    private void follow(String from, String to) {
        // Only a new follow makes an event and a type 2 push; following the same user twice does
        // nothing. The push carries the follower as the followed user sees them.
        if (set(follows, from).add(to)) {
            addEvent("follow", from, null, null, to, null);
            push(to, 2, obj("user", userNode(from, to)));
        }
    }

    private void subscribe(String user, String collection) {
        if (set(subscriptions, user).add(collection)) addEvent("subscription", user, null, collection, null, null);
    }

    private void like(String user, String picture, boolean liked) {
        LinkedHashMap<String, Long> mine = times(likes, user);
        if (liked && !mine.containsKey(picture)) {
            mine.put(picture, addEvent("like", user, picture, null, null, null).created);
        } else if (!liked && mine.remove(picture) != null) {
            // Unliking also drops that user's like events on the picture, so feeds and
            // next-picture explanations stop showing them.
            events.removeIf(e -> "like".equals(e.kind) && user.equals(e.actor) && picture.equals(e.picture));
        }
    }

    private void seen(String user, String picture) {
        LinkedHashMap<String, Long> mine = times(history, user);
        // Removing first moves the picture to the end of the insertion order, even when it was
        // seen before.
        mine.remove(picture);
        mine.put(picture, now());
    }

    private static boolean provided(JsonObject picture, List<String> providers) {
        // A null or empty provider list lets every picture through.
        return providers == null || providers.isEmpty() || providers.contains(str(picture, "provider"));
    }

    // ---------------------------------------------------------------- JSON views

    JsonObject userNode(User u, String viewer) {
        JsonObject o = obj("_id", u.id, "kind", u.kind, "name", u.name, "main_provider", u.mainProvider,
                "profile_picture", imageUrl("avatar-" + u.id, 200, 200));
        // you_follow appears only when a signed-in viewer looks at someone else.
        if (viewer != null && !viewer.equals(u.id)) o.addProperty("you_follow", follows(viewer, u.id));
        return o;
    }

    JsonObject userNode(String id, String viewer) {
        return userNode(user(id), viewer);
    }

    JsonObject pictureView(String id, String viewer) {
        // The copy keeps the "liked" flag out of the stored picture, which every viewer shares.
        JsonObject p = picture(id).deepCopy();
        p.addProperty("liked", viewer != null && times(likes, viewer).containsKey(id));
        return p;
    }

    private String coverOf(Collection c) {
        // Falls back to the most recently retapped picture when the cover was unretapped, and to
        // null for an empty collection.
        if (c.cover != null && c.pictures.containsKey(c.cover)) return c.cover;
        String last = null;
        for (String p : c.pictures.keySet()) last = p;
        return last;
    }

    JsonObject collectionNode(Collection c, String viewer) {
        String cover = coverOf(c);
        JsonObject o = obj("_id", c.id, "name", c.name, "owner", userNode(c.owner, viewer),
                "picture", cover == null ? null : pictureView(cover, viewer), "color", c.color);
        // you_subscribed appears only for a signed-in viewer.
        if (viewer != null) o.addProperty("you_subscribed", set(subscriptions, viewer).contains(c.id));
        return o;
    }

    private JsonArray userNodes(Iterable<String> ids, String viewer) {
        JsonArray a = new JsonArray();
        // Ids that name no user are skipped.
        for (String id : ids) if (users.containsKey(id)) a.add(userNode(id, viewer));
        return a;
    }

    private JsonArray collectionNodes(Iterable<String> ids, String viewer, List<String> kinds) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            Collection c = collections.get(id);
            // Deleted collections are skipped. When kinds are given, they filter by the owner's
            // kind.
            if (c != null && (kinds == null || kinds.isEmpty() || kinds.contains(user(c.owner).kind))) a.add(collectionNode(c, viewer));
        }
        return a;
    }

    private static List<String> kinds(String param) {
        List<String> list = new ArrayList<>();
        // "a, ,b" gives [a, b]; null gives an empty list, which callers read as no filter.
        if (param != null) for (String k : param.split(",")) if (!k.trim().isEmpty()) list.add(k.trim());
        return list;
    }

    // ---------------------------------------------------------------- accounts

    synchronized String viewer(String token) {
        // A null or unknown token gives null, that is, no signed-in viewer.
        return token == null ? null : tokens.get(token);
    }

    private void mail(User u, String subject, String path) {
        // Each mail gets a fresh random code that maps to the path and the user, so the link
        // base/path/code works only for that purpose.
        String code = UUID.randomUUID().toString().replace("-", "");
        mailCodes.put(code, path + ":" + u.id);
        JsonObject mail = obj("to", u.email, "subject", subject, "link", base + "/" + path + "/" + code, "sent", now());
        mails.add(mail);
        // The mail is also printed, so a run can see it without calling mailsTo.
        System.out.println("[stand-in backend] mail " + mail);
    }

    synchronized void register(JsonObject body) {
        String name = str(body, "name"), email = str(body, "email"), password = str(body, "password");
        // Checks run in this order, so input that is bad in several ways reports the first
        // failure: bad email 4, taken email 1, password under 6 characters 2, empty name 3.
        if (empty(email) || !email.contains("@")) throw new ApiError(400, 4);
        if (byEmail(email) != null) throw new ApiError(400, 1);
        if (password == null || password.length() < 6) throw new ApiError(400, 2);
        if (empty(name)) throw new ApiError(400, 3);
        // New local accounts start unconfirmed with zero logins and must follow the mailed link
        // before authorizeLocal accepts them.
        User u = new User();
        u.id = newId();
        u.kind = "user";
        u.name = name.trim();
        u.email = email.trim();
        u.password = password;
        u.mainProvider = "local";
        u.identities.put("local", u.email);
        users.put(u.id, u);
        mail(u, "Confirm your email", "register/confirm");
    }

    synchronized void resendConfirmation(JsonObject body) {
        User u = byEmail(str(body, "email"));
        // An unknown address or an account without a local password is 2; an already confirmed
        // account is 3.
        if (u == null || u.password == null) throw new ApiError(400, 2);
        if (u.confirmed) throw new ApiError(400, 3);
        mail(u, "Confirm your email", "register/confirm");
    }

    synchronized void resetPassword(JsonObject body) {
        User u = byEmail(str(body, "email"));
        if (u == null || u.password == null) throw new ApiError(400, 2);
        mail(u, "Reset your password", "users/password-reset");
    }

    /** Follows a link from a mail: confirms the address, or sets the new password it was sent for. */
    synchronized String followMailLink(String path, String code, String newPassword) {
        String target = mailCodes.get(code);
        // A code works only on the path it was mailed for: a confirmation code used on
        // users/password-reset gives 404.
        if (target == null || !target.startsWith(path + ":")) throw new ApiError(404, 0);
        User u = user(target.substring(path.length() + 1));
        if (path.equals("register/confirm")) {
            u.confirmed = true;
            mailCodes.remove(code);
            return "Email address confirmed.";
        }
        // A short password fails with 400/2 and leaves the code unspent, so the same link can be
        // tried again. A successful reset also confirms the address.
        if (newPassword == null || newPassword.length() < 6) throw new ApiError(400, 2);
        u.password = newPassword;
        u.confirmed = true;
        mailCodes.remove(code);
        return "Password changed.";
    }

    /**
     * The push message sent to each device the user registered: the app's JSON under "zenrolin",
     * and the key of the user's device group, which upstream messages are sent to.
     */
    private void push(String user, int type, JsonObject data) {
        // Type 1 is a drop and type 2 a follow. A user with no devices gets nothing, and an
        // unknown user throws 404.
        String message = obj("recipient", user, "type", type, "data", data).toString();
        for (String device : user(user).devices) {
            pushes.add(obj("to", device, "data", obj("zenrolin", message, "gcm_notification_key", "devices-" + user)));
        }
    }

    synchronized JsonArray pushesTo(String device) {
        JsonArray a = new JsonArray();
        // A null device gives every push; in the same way, mailsTo with a null email gives every
        // mail.
        for (JsonObject m : pushes) if (device == null || device.equals(str(m, "to"))) a.add(m);
        return a;
    }

    synchronized JsonArray mailsTo(String email) {
        JsonArray a = new JsonArray();
        for (JsonObject m : mails) if (email == null || email.equalsIgnoreCase(str(m, "to"))) a.add(m);
        return a;
    }

    private JsonObject signedIn(User u, String provider, Integer newConnections) {
        // Every sign-in issues a new token; earlier tokens stay valid.
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        // first is true only when logins was 0 before this call.
        boolean first = u.logins++ == 0;
        JsonArray providers = new JsonArray();
        for (String p : u.identities.keySet()) providers.add(p);
        String main = u.mainProvider == null ? provider : u.mainProvider;
        // provider_id is the hex hashCode of the main identity's value. String.valueOf turns a
        // missing value into "null", as for a guest, whose main provider is null as well.
        JsonObject identity = obj("provider", main, "provider_id",
                Integer.toHexString(String.valueOf(u.identities.get(main)).hashCode()),
                "profile_picture", imageUrl("avatar-" + u.id, 200, 200));
        return obj("code", token, "user_object", obj("_id", u.id, "name", u.name, "identity", identity),
                "identity_providers", providers, "first_login", first, "new_connections", newConnections);
    }

    synchronized JsonObject authorizeLocal(JsonObject body) {
        // Checks run in this order: unknown or social-only account 2, unconfirmed 1, wrong
        // password 3.
        User u = byEmail(str(body, "email"));
        if (u == null || u.password == null) throw new ApiError(400, 2);
        if (!u.confirmed) throw new ApiError(400, 1);
        if (!u.password.equals(str(body, "password"))) throw new ApiError(400, 3);
        return signedIn(u, "local", null);
    }

    synchronized JsonObject authorizeGhost() {
        // A guest has no email, password or identity, and its zero logins make first_login true;
        // it is left out of user search and suggestions.
        User u = new User();
        u.id = newId();
        u.kind = "user";
        u.name = "Guest";
        users.put(u.id, u);
        return signedIn(u, null, null);
    }

    /**
     * Google, Facebook and Twitter: the user is keyed by the provider's token. With the token of a
     * signed-in user (viewer) the identity is connected to that user; an email that belongs to
     * another account is error 1.
     */
    synchronized JsonObject authorizeSocial(String provider, String token, JsonObject body, String viewer) {
        if (empty(token)) throw new ApiError(400, 2);
        String email = str(body, "email"), name = str(body, "name");
        User u = byIdentity(provider, token);
        boolean connected = false;
        // With a viewer, an identity that already belongs to someone else is 1. Otherwise the
        // token is stored on the viewer, and it counts as a new connection only if the viewer had
        // no token for this provider before.
        if (viewer != null) {
            if (u != null && !u.id.equals(viewer)) throw new ApiError(400, 1);
            u = user(viewer);
            connected = u.identities.put(provider, token) == null;
        } else if (u == null) {
            if (!empty(email) && byEmail(email) != null) throw new ApiError(400, 1);
            u = new User();
            u.id = newId();
            u.kind = "user";
            u.name = empty(name) ? provider + " user" : name.trim();
            u.email = empty(email) ? null : email.trim();
            u.confirmed = true;
            u.mainProvider = provider;
            u.identities.put(provider, token);
            users.put(u.id, u);
            connected = true;
        }
        Integer friends = null;
        // new_connections counts the other users with this provider; for example, two other
        // Facebook-connected users give 2. It stays null when nothing was connected.
        if (connected) {
            friends = 0;
            for (User other : users.values()) if (other != u && other.identities.containsKey(provider)) friends++;
        }
        return signedIn(u, provider, friends);
    }

    synchronized boolean googleCodeRequired(String token) {
        if (empty(token)) throw new ApiError(400, 2);
        // True when no user holds this Google token yet.
        return byIdentity("google", token) == null;
    }

    // ---------------------------------------------------------------- profiles, follows, subscriptions

    synchronized JsonObject profile(String id, String viewer) {
        User u = user(id);
        // For a header of 1280x480, sources gives 320x120 and 640x240.
        return obj("user_node", userNode(u, viewer), "no_followers", followersOf(id).size(),
                "no_following", set(follows, id).size(),
                "header_image", obj("sources", sources("header-" + id, 1280, 480)));
    }

    synchronized JsonObject following(String id, String viewer) {
        // user(id).id makes an unknown id 404 before the set is read.
        return obj("following", userNodes(set(follows, user(id).id), viewer));
    }

    synchronized JsonObject followers(String id, String viewer) {
        return obj("followers", userNodes(followersOf(user(id).id), viewer));
    }

    synchronized void addFollows(String viewer, JsonObject body) {
        List<String> ids = strings(body, "to_follow");
        // Every id is checked before any follow is made, so one unknown id, or the viewer's own
        // id, gives 2 and adds no follow at all.
        for (String id : ids) if (!users.containsKey(id) || id.equals(viewer)) throw new ApiError(400, 2);
        for (String id : ids) follow(viewer, id);
    }

    synchronized void removeFollow(String viewer, String id) {
        // Removing the follow also drops its events; a push already sent stays.
        if (!set(follows, viewer).remove(id)) throw new ApiError(404, 0);
        events.removeIf(e -> "follow".equals(e.kind) && viewer.equals(e.actor) && id.equals(e.target));
    }

    synchronized JsonObject subscriptionsOf(String id, String kinds, String viewer) {
        return obj("subscriptions", collectionNodes(set(subscriptions, user(id).id), viewer, kinds(kinds)));
    }

    synchronized JsonObject subscribers(String collection, String kinds, String viewer) {
        collection(collection);
        List<String> ids = new ArrayList<>();
        List<String> wanted = kinds(kinds);
        // Here kinds filter by the subscriber's kind, not the owner's.
        for (String u : subscribersOf(collection)) if (wanted.isEmpty() || wanted.contains(user(u).kind)) ids.add(u);
        return obj("subscribers", userNodes(ids, viewer));
    }

    synchronized void addSubscriptions(String viewer, JsonObject body) {
        // Takes the ids under "to_follow", as addFollows does, and checks all of them before any
        // subscription is made.
        List<String> ids = strings(body, "to_follow");
        for (String id : ids) if (!collections.containsKey(id)) throw new ApiError(400, 2);
        for (String id : ids) subscribe(viewer, id);
    }

    synchronized void removeSubscription(String viewer, String id) {
        if (!set(subscriptions, viewer).remove(id)) throw new ApiError(404, 0);
        events.removeIf(e -> "subscription".equals(e.kind) && viewer.equals(e.actor) && id.equals(e.collection));
    }

    synchronized JsonObject editorships(String id, String kinds, String viewer) {
        List<String> owned = new ArrayList<>();
        for (Collection c : collections.values()) if (c.owner.equals(user(id).id)) owned.add(c.id);
        return obj("editorships", collectionNodes(owned, viewer, kinds(kinds)));
    }

    private static List<String> strings(JsonObject body, String key) {
        List<String> list = new ArrayList<>();
        if (body != null && body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) list.add(e.getAsString());
        }
        // A missing key, a non-array or an empty array is 400/1.
        if (list.isEmpty()) throw new ApiError(400, 1);
        return list;
    }

    // ---------------------------------------------------------------- collections

    synchronized String addCollection(String viewer, JsonObject body) {
        String name = str(body, "name"), picture = str(body, "picture");
        // Checks: missing name or picture 1, unknown picture 2, a collection of the viewer with
        // the same name ignoring case 4.
        if (empty(name) || empty(picture)) throw new ApiError(400, 1);
        if (!pictures.containsKey(picture)) throw new ApiError(400, 2);
        for (Collection c : collections.values()) {
            if (c.owner.equals(viewer) && c.name.equalsIgnoreCase(name.trim())) throw new ApiError(400, 4);
        }
        Collection c = new Collection();
        c.id = newId();
        c.name = name.trim();
        c.owner = viewer;
        // Without a color object in the body, a fixed default palette is used.
        c.color = body.has("color") && body.get("color").isJsonObject() ? body.getAsJsonObject("color")
                : obj("body", "#FF455A64", "title", "#FFFFFFFF", "text", "#FFECEFF1");
        c.cover = picture;
        collections.put(c.id, c);
        addEvent("create-collection", viewer, null, c.id, null, null);
        // The first picture is retapped right after creation, so a new collection starts with that
        // picture as its cover.
        c.pictures.put(picture, addEvent("retap", viewer, picture, c.id, null, null).created);
        return c.id;
    }

    synchronized void deleteCollection(String viewer, String id) {
        if (!collection(id).owner.equals(viewer)) throw new ApiError(403, 3);
        collections.remove(id);
        // Subscriptions and featured lists lose the id. Its events stay, but feed() skips events
        // of a collection that is gone.
        for (Set<String> s : subscriptions.values()) s.remove(id);
        for (List<String> l : featured.values()) l.remove(id);
    }

    synchronized void retap(String viewer, JsonObject body) {
        if (body == null || !body.has("retaps") || body.getAsJsonArray("retaps").size() == 0) throw new ApiError(400, 1);
        // A first pass checks every retap and a second pass applies them, so one bad entry adds
        // nothing.
        for (JsonElement e : body.getAsJsonArray("retaps")) {
            JsonObject r = e.getAsJsonObject();
            String picture = str(r, "picture"), collection = str(r, "collection");
            if (empty(picture) || empty(collection)) throw new ApiError(400, 1);
            if (!pictures.containsKey(picture)) throw new ApiError(400, 2);
            Collection c = collections.get(collection);
            if (c == null) throw new ApiError(400, 2);
            if (!c.owner.equals(viewer)) throw new ApiError(403, 3);
        }
        for (JsonElement e : body.getAsJsonArray("retaps")) {
            JsonObject r = e.getAsJsonObject();
            Collection c = collections.get(str(r, "collection"));
            // A picture already in the collection is skipped without a new event.
            if (!c.pictures.containsKey(str(r, "picture"))) {
                c.pictures.put(str(r, "picture"), addEvent("retap", viewer, str(r, "picture"), c.id, null, null).created);
            }
        }
    }

    synchronized void unretap(String viewer, String collection, String picture) {
        Collection c = collection(collection);
        if (!c.owner.equals(viewer)) throw new ApiError(403, 3);
        // The retap event stays, but feed() skips retap events whose picture is no longer in the
        // collection.
        if (c.pictures.remove(picture) == null) throw new ApiError(404, 0);
    }

    synchronized JsonObject collectionProfile(String id, String viewer) {
        Collection c = collection(id);
        return obj("collection_node", collectionNode(c, viewer), "no_retaps", c.pictures.size(),
                "no_subscribers", subscribersOf(id).size());
    }

    /** Each list asked for under its name as {"collections": [...]}, and all of them together under "collections". */
    synchronized JsonObject featured(List<String> listNames, String viewer) {
        // With no names asked, the "featured-collections" list is used.
        if (listNames.isEmpty()) listNames = Collections.singletonList("featured-collections");
        JsonObject o = new JsonObject();
        Set<String> all = new LinkedHashSet<>();
        for (String name : listNames) {
            // An unknown list name gives an empty list.
            List<String> ids = featured.getOrDefault(name, Collections.emptyList());
            o.add(name, obj("collections", collectionNodes(ids, viewer, null)));
            // The set keeps each collection once, in first-seen order, for the combined list.
            all.addAll(ids);
        }
        o.add("collections", collectionNodes(all, viewer, null));
        return o;
    }

    synchronized JsonObject findCollections(String query, String kinds, String viewer) {
        // Matches a case-insensitive substring of the collection's name or its owner's name; an
        // empty query matches every collection.
        String q = query.toLowerCase(Locale.ROOT);
        List<String> ids = new ArrayList<>();
        for (Collection c : collections.values()) {
            if (c.name.toLowerCase(Locale.ROOT).contains(q) || user(c.owner).name.toLowerCase(Locale.ROOT).contains(q)) ids.add(c.id);
        }
        JsonArray results = collectionNodes(ids, viewer, kinds(kinds));
        return obj("query", query, "no_results", results.size(), "results", results);
    }

    synchronized JsonObject findUsers(String query, String kinds, String viewer) {
        String q = query.toLowerCase(Locale.ROOT);
        List<String> wanted = kinds(kinds);
        List<String> ids = new ArrayList<>();
        for (User u : users.values()) {
            // Users without a name or without any identity never match.
            if (u.name != null && u.name.toLowerCase(Locale.ROOT).contains(q) && !u.identities.isEmpty()
                    && (wanted.isEmpty() || wanted.contains(u.kind))) ids.add(u.id);
        }
        JsonArray results = userNodes(ids, viewer);
        return obj("query", query, "no_results", results.size(), "results", results);
    }

    /** Users to follow with the reasons: shared providers, mutual friends, owned collections, rank. */
    synchronized JsonObject followSuggestions(String viewer) {
        User me = user(viewer);
        List<User> ranked = new ArrayList<>();
        // Ranks users of kind "user" who have an identity by follower count, most first. The sort
        // is stable, so ties keep insertion order.
        for (User u : users.values()) if ("user".equals(u.kind) && !u.identities.isEmpty()) ranked.add(u);
        ranked.sort(Comparator.comparingInt((User u) -> -followersOf(u.id).size()));
        JsonArray suggestions = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            User u = ranked.get(i);
            if (u == me || follows(viewer, u.id)) continue;
            JsonArray social = new JsonArray(), mutual = new JsonArray(), owns = new JsonArray();
            // social lists shared providers other than local; mutual lists users the viewer
            // follows who follow this user; owns lists the viewer's subscriptions that this user
            // owns.
            for (String p : u.identities.keySet()) if (!"local".equals(p) && me.identities.containsKey(p)) social.add(p);
            for (String f : set(follows, viewer)) if (follows(f, u.id)) mutual.add(userNode(f, viewer));
            for (String c : set(subscriptions, viewer)) {
                if (collections.containsKey(c) && collections.get(c).owner.equals(u.id)) owns.add(collectionNode(collections.get(c), viewer));
            }
            // top is the 1-based rank among the first ten ranked users, counted with the viewer
            // and followed users included, and is given only to a user with at least one follower:
            // index 2 gives 3.
            Integer top = i < 10 && !followersOf(u.id).isEmpty() ? i + 1 : null;
            // A user with no reason at all is not suggested.
            if (social.size() + mutual.size() + owns.size() == 0 && top == null) continue;
            suggestions.add(obj("user", userNode(u, viewer), "mutual_friends", mutual, "social", social,
                    "owns_collection", owns, "top_n_user", top));
        }
        return obj("suggestions", suggestions);
    }

    // ---------------------------------------------------------------- pictures, sessions, uploads

    synchronized JsonObject pictureFor(String id, String viewer) {
        return pictureView(id, viewer);
    }

    private JsonObject session(String viewer, String picture, JsonObject view) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new String[]{viewer, picture});
        // Opening a session marks the picture seen, which moves it to the end of the history.
        seen(viewer, picture);
        return obj("picture", view, "sessionid", id);
    }

    /** The next picture not shown yet: first from subscribed collections, then liked by followed users, then any. */
    synchronized JsonObject nextPicture(String viewer, List<String> providers) {
        Set<String> shown = times(history, viewer).keySet();
        Map<String, List<String>> viaCollections = new LinkedHashMap<>();
        for (String c : set(subscriptions, viewer)) {
            if (!collections.containsKey(c)) continue;
            for (String p : collections.get(c).pictures.keySet()) viaCollections.computeIfAbsent(p, k -> new ArrayList<>()).add(c);
        }
        Map<String, List<Event>> viaLikes = new LinkedHashMap<>();
        for (Event e : events) {
            if ("like".equals(e.kind) && follows(viewer, e.actor)) viaLikes.computeIfAbsent(e.picture, k -> new ArrayList<>()).add(e);
        }
        // Candidates come in this order: pictures of subscribed collections, then pictures liked
        // by followed users, then every picture. Repeats are harmless, since the first unseen
        // match wins.
        List<String> order = new ArrayList<>(viaCollections.keySet());
        order.addAll(viaLikes.keySet());
        order.addAll(pictures.keySet());
        String chosen = null;
        for (String p : order) {
            if (!shown.contains(p) && provided(pictures.get(p), providers)) {
                chosen = p;
                break;
            }
        }
        if (chosen == null) {
            // When every match has already been shown, the least recently seen one is shown again;
            // with no match at all the answer is 404.
            for (String p : shown) if (provided(pictures.get(p), providers)) { chosen = p; break; }
        }
        if (chosen == null) throw new ApiError(404, 0);
        JsonObject view = pictureView(chosen, viewer);
        // Type 2 explains the picture through the subscribed collections that hold it, with the
        // latest retap time among them. Type 3 explains it through followed users' likes. A
        // picture reached only through the full list gets no explanation.
        if (viaCollections.containsKey(chosen)) {
            JsonArray nodes = new JsonArray();
            long created = 0;
            for (String c : viaCollections.get(chosen)) {
                nodes.add(collectionNode(collections.get(c), viewer));
                created = Math.max(created, collections.get(c).pictures.get(chosen));
            }
            view.add("explanation", obj("type", 2, "created", created, "collections", nodes));
        } else if (viaLikes.containsKey(chosen)) {
            JsonArray activities = new JsonArray();
            long created = 0;
            for (Event e : viaLikes.get(chosen)) {
                activities.add(obj("user", userNode(e.actor, viewer), "created", e.created));
                created = Math.max(created, e.created);
            }
            view.add("explanation", obj("type", 3, "created", created, "activities", activities));
        }
        return session(viewer, chosen, view);
    }

    synchronized JsonObject requestSession(String viewer, String picture) {
        // pictureView runs first, so an unknown picture is 404 before any session is recorded.
        return session(viewer, picture, pictureView(picture, viewer));
    }

    synchronized JsonObject initialSessions(String viewer, JsonObject body) {
        JsonArray list = new JsonArray();
        // Unknown picture ids are skipped silently; an empty or missing list is 400/1.
        for (String p : strings(body, "pictures")) if (pictures.containsKey(p)) list.add(session(viewer, p, pictureView(p, viewer)));
        return obj("sessions", list);
    }

    synchronized void feedback(String viewer, JsonObject body) {
        JsonArray items = body == null ? null : body.getAsJsonArray("interaction");
        if (items == null) throw new ApiError(400, 1);
        for (JsonElement e : items) {
            String picture = str(e.getAsJsonObject(), "picture"), kind = str(e.getAsJsonObject(), "kind");
            // Items with an unknown picture are skipped, and kinds other than like and unlike
            // change nothing, but the whole body is still kept.
            if (picture == null || !pictures.containsKey(picture)) continue;
            if (kind != null) kind = kind.substring(kind.lastIndexOf('/') + 1); // the app sends "context-view/like"
            if ("like".equals(kind) || "unlike".equals(kind)) like(viewer, picture, "like".equals(kind));
        }
        keep("feedback", viewer, body);
    }

    synchronized void showtime(String viewer, JsonObject body) {
        String picture = str(body, "picture");
        // Marks the picture seen without opening a session.
        if (picture == null || !pictures.containsKey(picture)) throw new ApiError(400, 2);
        seen(viewer, picture);
        keep("showtimes", viewer, body);
    }

    synchronized void keep(String what, String viewer, JsonElement body) {
        // A body that is not an object is wrapped as {"body": ...}. The copy gets the viewer and
        // the time it was received.
        JsonObject o = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : obj("body", body);
        o.addProperty("_user", viewer);
        o.addProperty("_received", now());
        kept.computeIfAbsent(what, k -> new ArrayList<>()).add(o);
    }

    synchronized void addDevice(String viewer, JsonObject body) {
        // The id is read from data.registration_id; a repeated id is stored once.
        String id = body != null && body.has("data") ? str(body.getAsJsonObject("data"), "registration_id") : null;
        if (empty(id)) throw new ApiError(400, 1);
        user(viewer).devices.add(id);
    }

    synchronized JsonArray likes(String viewer, List<String> providers, int offset, int limit) {
        List<String> ids = new ArrayList<>(times(likes, viewer).keySet());
        // Lists the newest like first, then filters by provider and pages.
        Collections.reverse(ids);
        JsonArray a = new JsonArray();
        for (String id : ids) if (provided(pictures.get(id), providers)) a.add(pictureView(id, viewer));
        return page(a, offset, limit);
    }

    synchronized JsonArray history(String viewer, List<String> providers, int offset, int limit) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(times(history, viewer).entrySet());
        // Lists the most recently seen picture first, each with the time it was last seen.
        Collections.reverse(entries);
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Long> e : entries) {
            if (provided(pictures.get(e.getKey()), providers)) a.add(obj("picture", pictureView(e.getKey(), viewer), "modified", e.getValue()));
        }
        return page(a, offset, limit);
    }

    private static JsonArray page(JsonArray all, int offset, int limit) {
        JsonArray a = new JsonArray();
        // A negative offset counts as 0, and a limit of 0 or less means no limit: five items with
        // offset 2 and limit 2 give items 2 and 3.
        for (int i = Math.max(0, offset); i < all.size() && a.size() < (limit > 0 ? limit : Integer.MAX_VALUE); i++) a.add(all.get(i));
        return a;
    }

    // ---------------------------------------------------------------- drops and Facebook

    synchronized void addDrop(String viewer, JsonObject body) {
        String picture = str(body, "picture");
        List<String> to = new ArrayList<>();
        if (body != null && body.has("to") && body.get("to").isJsonArray()) for (JsonElement e : body.getAsJsonArray("to")) to.add(e.getAsString());
        // All checks run before any drop is made: no recipient or no picture 1, unknown recipient
        // 2, unknown picture 3, a recipient who does not follow the sender 4.
        if (to.isEmpty() || empty(picture)) throw new ApiError(400, 1);
        for (String u : to) if (!users.containsKey(u)) throw new ApiError(400, 2);
        if (!pictures.containsKey(picture)) throw new ApiError(400, 3);
        for (String u : to) if (!follows(u, viewer)) throw new ApiError(400, 4);
        // Each recipient gets its own drop, its own event and a type 1 push with the drop id.
        for (String u : to) {
            Drop d = new Drop();
            d.id = newId();
            d.from = viewer;
            d.to = u;
            d.picture = picture;
            d.message = str(body, "message");
            d.created = addEvent("drop", viewer, picture, null, u, d.message).created;
            drops.put(d.id, d);
            push(u, 1, obj("drop_id", d.id));
        }
    }

    synchronized JsonObject drop(String viewer, String id) {
        Drop d = drops.get(id);
        // Only the sender or the recipient can read a drop; to anyone else it looks missing.
        if (d == null || !(viewer.equals(d.to) || viewer.equals(d.from))) throw new ApiError(404, 0);
        return obj("from", userNode(d.from, viewer), "picture", d.picture, "message", d.message, "created", d.created);
    }

    private User facebookUser(String viewer) {
        User u = user(viewer);
        // Users without a Facebook identity get 400/5.
        if (!u.identities.containsKey("facebook")) throw new ApiError(400, 5);
        return u;
    }

    /** The Facebook friends of the user who are here too: the other users connected with Facebook. */
    synchronized JsonArray taggableFriends(String viewer) {
        User me = facebookUser(viewer);
        JsonArray a = new JsonArray();
        for (User u : users.values()) {
            if (u != me && u.identities.containsKey("facebook")) a.add(obj("id", u.id, "name", u.name, "picture", imageUrl("avatar-" + u.id, 200, 200)));
        }
        return a;
    }

    synchronized void publish(String viewer, JsonObject body) {
        User me = facebookUser(viewer);
        String picture = str(body, "picture");
        if (empty(picture)) throw new ApiError(400, 1);
        if (!pictures.containsKey(picture)) throw new ApiError(400, 2);
        // Checks: no picture 1, unknown picture 2, message over 5000 characters 3, a tag that is
        // not another Facebook-connected user 4. A post that passes is only kept.
        if (str(body, "message") != null && str(body, "message").length() > 5000) throw new ApiError(400, 3);
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            for (JsonElement t : body.getAsJsonArray("tags")) {
                User friend = users.get(t.getAsString());
                if (friend == null || friend == me || !friend.identities.containsKey("facebook")) throw new ApiError(400, 4);
            }
        }
        keep("facebook-posts", viewer, body);
    }

    synchronized JsonObject facebookCounts(String id, boolean withComments) {
        JsonObject o = facebookObjects.getAsJsonObject(id);
        // Only objects listed in the seed's facebook_objects exist; others are 404/2.
        if (o == null) throw new ApiError(404, 2);
        int likes = o.get("likes").getAsInt(), comments = o.has("comments") ? o.get("comments").getAsInt() : 0;
        // A seeded {"likes":12} gives a flat likes count of 12. With comments, it gives summary
        // objects with total_count 12 for likes and 0 for the missing comments count.
        if (!withComments) return obj("id", id, "likes", likes);
        return obj("id", id, "likes", obj("summary", obj("total_count", likes)),
                "comments", obj("summary", obj("total_count", comments)));
    }

    // ---------------------------------------------------------------- feeds

    /**
     * A feed page. types maps each item type (1 to 5, from "types[tN][i]") to the event kinds it
     * groups; an event goes to the first type that takes it in this scope ("me", "user",
     * "collection"). Items are newest first; end (exclusive) and next_page are item times.
     */
    synchronized JsonObject feed(String viewer, String scope, String id, Map<Integer, List<String>> types,
                                 List<String> providers, int limit, Long end) {
        // An unknown user or collection for the scope is 404.
        if ("user".equals(scope)) user(id);
        if ("collection".equals(scope)) collection(id);
        Map<String, List<Event>> groups = new LinkedHashMap<>();
        // Sorting types by number makes the lowest type that takes an event win.
        TreeMap<Integer, List<String>> byType = new TreeMap<>(types);
        for (Event e : events) {
            // Events are skipped when their picture is gone or filtered out by provider, when
            // their collection was deleted, or when their retapped picture was unretapped.
            if (e.picture != null && (!pictures.containsKey(e.picture) || !provided(pictures.get(e.picture), providers))) continue;
            if (e.collection != null && !collections.containsKey(e.collection)) continue;
            if ("retap".equals(e.kind) && !collections.get(e.collection).pictures.containsKey(e.picture)) continue;
            for (Map.Entry<Integer, List<String>> t : byType.entrySet()) {
                if (!t.getValue().contains(wireKind(e.kind, t.getKey())) || !takes(viewer, scope, id, t.getKey(), e)) continue;
                // Type 1 groups by picture, type 2 puts all follows in one item, and other types
                // group by collection.
                String key = t.getKey() + ":" + (t.getKey() == 1 ? e.picture : t.getKey() == 2 ? "" : e.collection);
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(e);
                break;
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, List<Event>> g : groups.entrySet()) items.add(item(Integer.parseInt(g.getKey().split(":")[0]), g.getValue(), viewer));
        // Each item's time is its newest event, and items are sorted newest first.
        items.sort(Comparator.comparingLong((JsonObject o) -> -o.get("_time").getAsLong()));
        JsonArray feed = new JsonArray();
        Long next = null;
        boolean more = false;
        for (JsonObject item : items) {
            long time = item.remove("_time").getAsLong();
            // Items at or after end are skipped and at most limit are taken. next_page is the last
            // taken item's time, but only if another item followed. With times 50, 40 and 30 and
            // limit 2, the first page gives 50 and 40 with next_page 40; then end 40 gives 30 with
            // next_page null.
            if (end != null && time >= end) continue;
            if (feed.size() == limit) {
                more = true;
                break;
            }
            feed.add(item);
            next = time;
        }
        if (!more) next = null;
        return obj("limit", limit, "next_page", next, "feed", feed);
    }

    private static String wireKind(String kind, int type) {
        switch (kind) {
            // Event kinds are matched against the requested names: follows and subscriptions in
            // the plural, and retaps as "retaps" only in type 5.
            case "follow": return "follows";
            case "subscription": return "subscriptions";
            case "retap": return type == 5 ? "retaps" : "retap";
            default: return kind;
        }
    }

    private boolean takes(String viewer, String scope, String id, int type, Event e) {
        switch (scope) {
            // In the "me" scope, type 1 takes drops sent to the viewer and other events by
            // followed users; type 2 takes follows of the viewer; type 3 takes events by followed
            // users; type 4 takes events on the viewer's own collections; type 5 takes events on
            // subscribed collections.
            case "me":
                switch (type) {
                    case 1: return "drop".equals(e.kind) ? viewer.equals(e.target) : follows(viewer, e.actor);
                    case 2: return viewer.equals(e.target);
                    case 3: return follows(viewer, e.actor);
                    case 4: return viewer.equals(collections.get(e.collection).owner);
                    case 5: return set(subscriptions, viewer).contains(e.collection);
                }
                return false;
            case "user":
                // The "user" scope shows that user's drops only when they were sent to the viewer,
                // type 5 events on that user's collections, and otherwise that user's own actions.
                // Any other scope takes the events on the collection id.
                if ("drop".equals(e.kind)) return type == 1 && id.equals(e.actor) && viewer.equals(e.target);
                return type == 5 ? id.equals(collections.get(e.collection).owner) : id.equals(e.actor);
            default:
                return id.equals(e.collection);
        }
    }

    private JsonObject item(int type, List<Event> group, String viewer) {
        long latest = 0, first = Long.MAX_VALUE;
        for (Event e : group) {
            latest = Math.max(latest, e.created);
            first = Math.min(first, e.created);
        }
        Event any = group.get(0);
        JsonObject item = obj("type", type);
        switch (type) {
            case 1: {
                // Type 1 splits a picture's activity by kind: drops with their message, retaps
                // with their collection, and likes.
                JsonArray drop = new JsonArray(), retap = new JsonArray(), like = new JsonArray();
                for (Event e : group) {
                    JsonObject a = obj("user", userNode(e.actor, viewer), "created", e.created);
                    if ("drop".equals(e.kind)) { a.addProperty("msg", e.message); drop.add(a); }
                    else if ("retap".equals(e.kind)) { a.add("collection", collectionNode(collections.get(e.collection), viewer)); retap.add(a); }
                    else like.add(a);
                }
                item.add("picture", pictureView(any.picture, viewer));
                item.add("activity", obj("drop", drop, "retap", retap, "like", like));
                break;
            }
            case 5: {
                JsonArray retaps = new JsonArray();
                // Group events are in time order, so walking backward lists the newest retap
                // first; n, first and latest describe the whole group.
                for (int i = group.size() - 1; i >= 0; i--) retaps.add(obj("picture", pictureView(group.get(i).picture, viewer)));
                item.add("collection", collectionNode(collections.get(any.collection), viewer));
                item.add("retaps", retaps);
                item.addProperty("n", group.size());
                item.addProperty("first", first);
                item.addProperty("latest", latest);
                break;
            }
            default: {
                JsonArray activities = new JsonArray();
                for (Event e : group) activities.add(obj("user", userNode(e.actor, viewer), "created", e.created));
                // Types 3 and 4 carry the collection, type 4 also carries its subscriber count,
                // and the activity list is named for the type.
                if (type != 2) item.add("collection", collectionNode(collections.get(any.collection), viewer));
                if (type == 4) item.addProperty("no_subscribers", subscribersOf(any.collection).size());
                item.add("activity", obj(type == 2 ? "follows" : type == 3 ? "create_collection" : "subscriptions", activities));
            }
        }
        // _time is only for sorting in feed(), which removes it before the item is sent.
        item.addProperty("_time", latest);
        return item;
    }
}
