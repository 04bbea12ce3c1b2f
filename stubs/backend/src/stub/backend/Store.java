// Stand-in for the app's backend, which can't be had here: the in-memory store.
// All access happens while the router holds the store's monitor, so plain collections suffice.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Http.*;

final class Store {
    static final Duration ID_TOKEN_TTL = Duration.ofHours(1);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user as the backend keeps it; {@link #view()} is the app's UserResponse. */
    static final class User {
        String uuid = Http.uuid(), createdAt = now(), updatedAt = createdAt, lastLoginAt = createdAt;
        String role = "user";
        String provider, accountId;            // null for anonymous users
        String pendingSince;                   // e-mail awaiting confirmation since (null = confirmed)
        String password;
        String emailSecret, resetSecret;       // secrets a real backend would e-mail
        String firstname, lastname, phone, profilePic, status, consultingCountry, installUUID;
        int tacVersion = 0;
        String tacSignedAt = createdAt;
        List<String> countries = new ArrayList<>(), languages = new ArrayList<>();

        JsonObject view() {
            JsonArray accounts = new JsonArray();
            if (provider != null) {
                JsonObject a = obj("provider", provider, "id", accountId);
                if (pendingSince != null)
                    a.add("pendingConfirmation", obj("type", "email", "requestTime", pendingSince, "destination", accountId));
                accounts.add(a);
            }
            return obj("uuid", uuid, "createdAt", createdAt, "updatedAt", updatedAt, "lastLoginAt", lastLoginAt,
                    "role", role, "accounts", accounts, "firstname", firstname, "lastname", lastname, "phone", phone,
                    "tac", obj("version", tacVersion, "signedAt", tacSignedAt), "lastLocation", null,
                    "privacy", obj("hideLocation", false, "hideName", false),
                    "countries", array(countries), "languages", array(languages), "consultingCountry", consultingCountry,
                    "counts", obj("comments", 0, "upvotes", 0, "postViews", 0),
                    "forumCounts", obj("downvotes", 0, "upvotes", 0, "bookmarks", 0),
                    "profilePic", profilePic, "status", status);
        }
        /** Author shape used by comments, threads, messages: {uuid, firstname, lastname, profilePic}, never null strings. */
        JsonObject author() {
            return obj("uuid", uuid, "firstname", nz(firstname), "lastname", nz(lastname), "profilePic", nz(profilePic));
        }
        /** PersonProfile shape of the friendship API. */
        JsonObject person() {
            return obj("uuid", uuid, "firstname", firstname, "lastname", lastname, "role", role, "profilePic", profilePic, "consultancy", null);
        }
    }

    static final class Token {
        final String user; final boolean refresh; Instant expiresAt;
        Token(String user, boolean refresh, Instant expiresAt) { this.user = user; this.refresh = refresh; this.expiresAt = expiresAt; }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();

    // Editor content (content.json and POST /_stub/content), keyed by uuid/id.
    final Map<String, JsonObject> categories = new LinkedHashMap<>(), tags = new LinkedHashMap<>(), posts = new LinkedHashMap<>();
    final Map<String, JsonObject> forums = new LinkedHashMap<>(), topics = new LinkedHashMap<>();
    final Map<String, JsonObject> consultancyTypes = new LinkedHashMap<>(), slots = new LinkedHashMap<>();
    final Map<String, JsonObject> questions = new LinkedHashMap<>(), questionnaires = new LinkedHashMap<>();
    final JsonObject bannedWords = new JsonObject();
    /** Remote Config parameters (FirebaseHandler), name to string value. */
    final JsonObject remoteConfig = new JsonObject();

    // Stored by the app's calls (threads and messages may also be seeded).
    final Map<String, JsonObject> threads = new LinkedHashMap<>(), messages = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
    final Map<String, JsonObject> files = new LinkedHashMap<>(), documents = new LinkedHashMap<>();
    final Map<String, byte[]> fileBytes = new HashMap<>();
    final Map<String, JsonObject> consultancies = new LinkedHashMap<>(), paymentMethods = new LinkedHashMap<>();
    final List<JsonObject> paymentAttempts = new ArrayList<>();
    final Map<String, JsonObject> friendships = new LinkedHashMap<>(), chatMessages = new LinkedHashMap<>();
    final Map<String, JsonObject> pushEndpoints = new LinkedHashMap<>();   // by installUUID
    final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();       // key user|type|entity
    final Set<String> upvotes = new HashSet<>();                           // user|kind|uuid (post, comment)
    final Map<String, String> votes = new HashMap<>();                     // user|uuid -> upvote/downvote
    final Map<String, Integer> postViews = new HashMap<>();
    boolean paymentsAccepted = false;

    // ---- users and tokens ----

    static String secret() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** Issues a new id/refresh token pair for the user: [idToken, refreshToken]. */
    String[] issueTokens(User u) {
        String id = "id." + secret(), refresh = "rt." + secret();
        tokens.put(id, new Token(u.uuid, false, Instant.now().plus(ID_TOKEN_TTL)));
        tokens.put(refresh, new Token(u.uuid, true, null));
        return new String[]{id, refresh};
    }

    /** The user of a valid id token; 401 when unknown or expired. */
    User authenticate(String idToken) {
        if (idToken == null || idToken.isEmpty()) throw unauthorized("missing authorization token");
        Token t = tokens.get(idToken);
        if (t == null || t.refresh || !users.containsKey(t.user)) throw unauthorized("invalid token");
        if (Instant.now().isAfter(t.expiresAt)) throw unauthorized("token expired");
        return users.get(t.user);
    }

    User byEmail(String email) {
        for (User u : users.values())
            if ("email".equals(u.provider) && u.accountId.equalsIgnoreCase(email)) return u;
        return null;
    }
    User byAccount(String provider, String id) {
        for (User u : users.values()) if (provider.equals(u.provider) && id.equals(u.accountId)) return u;
        return null;
    }
    /** A user by uuid or e-mail address (the app's "userRef"). */
    User byRef(String ref) {
        User u = users.get(ref);
        if (u == null && ref.contains("@")) u = byEmail(ref);
        if (u == null) throw notFound("user " + ref);
        return u;
    }
    User user(String uuid) { return uuid == null ? null : users.get(uuid); }

    // ---- small helpers ----

    static <T> T found(T value, String what) {
        if (value == null) throw notFound(what);
        return value;
    }

    /** Toggles or sets a bookmark; returns whether it is now bookmarked. */
    boolean setBookmark(User u, String type, String entity, Boolean on) {
        String key = u.uuid + "|" + type + "|" + entity;
        boolean now = on == null ? !bookmarks.containsKey(key) : on;
        if (now && !bookmarks.containsKey(key))
            bookmarks.put(key, obj("uuid", Http.uuid(), "createdAt", Http.now(), "type", type, "_user", u.uuid, "_entity", entity));
        if (!now) bookmarks.remove(key);
        return now;
    }
    boolean isBookmarked(User u, String type, String entity) {
        return u != null && bookmarks.containsKey(u.uuid + "|" + type + "|" + entity);
    }
    void dropEntity(String entity) {
        bookmarks.values().removeIf(b -> entity.equals(str(b, "_entity")));
        votes.keySet().removeIf(k -> k.endsWith("|" + entity));
    }

    int count(Map<String, JsonObject> map, String key, String value) {
        int n = 0;
        for (JsonObject o : map.values()) if (value.equals(str(o, key))) n++;
        return n;
    }

    static String nz(String s) { return s == null ? "" : s; }

    /** What was stored, for tests (GET /_stub/state, StubBackend.state()). Passwords and tokens are left out. */
    JsonObject dump() {
        JsonArray us = new JsonArray();
        for (User u : users.values()) {
            JsonObject v = u.view();
            v.addProperty("installUUID", u.installUUID);
            v.addProperty("emailSecret", u.emailSecret);
            v.addProperty("resetSecret", u.resetSecret);
            us.add(v);
        }
        JsonObject o = obj("users", us, "paymentsAccepted", paymentsAccepted);
        o.add("paymentAttempts", list(paymentAttempts));
        Map<String, Map<String, JsonObject>> stored = new LinkedHashMap<>();
        stored.put("threads", threads); stored.put("messages", messages); stored.put("comments", comments);
        stored.put("files", files); stored.put("documents", documents); stored.put("consultancies", consultancies);
        stored.put("paymentMethods", paymentMethods); stored.put("friendships", friendships);
        stored.put("chatMessages", chatMessages); stored.put("pushEndpoints", pushEndpoints); stored.put("bookmarks", bookmarks);
        stored.forEach((k, m) -> o.add(k, list(m.values())));
        JsonObject vs = new JsonObject(); votes.forEach(vs::addProperty); o.add("votes", vs);   // "user|uuid" -> vote
        JsonArray ups = new JsonArray(); upvotes.forEach(ups::add); o.add("upvotes", ups);   // "user|kind|uuid"
        JsonObject pv = new JsonObject(); postViews.forEach(pv::addProperty); o.add("postViews", pv);
        return o;
    }
    private static JsonArray list(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e.deepCopy());
        return a;
    }
}
