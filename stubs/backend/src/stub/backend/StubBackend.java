// Stand-in for the app's backend (backendUrl, served under /api/) and its questionnaire
// content server (questionnairesUrl, served under /wp/), neither of which can be had here.
// One in-memory HTTP server on 127.0.0.1; test hooks live under /_stub/, uploaded files under /files/,
// the Firebase servers' stand-ins (FirebaseHandler) under their own names.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import static stub.backend.Http.*;

public final class StubBackend {
    /** A route handler: returns a JsonElement (200), a {@link Http.Resp}, or null (204 No Content). */
    interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method; final String[] pattern; final boolean auth; final Handler handler;
        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method; this.pattern = pattern.split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private final String apiKey;
    private final Store store = new Store();
    private final List<Route> api = new ArrayList<>(), wp = new ArrayList<>(), google = new ArrayList<>(), hooks = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private volatile String baseUrl;

    public StubBackend(String apiKey) {
        if (apiKey == null || apiKey.trim().isEmpty()) throw new IllegalArgumentException("an api key is required");
        this.apiKey = apiKey;
        new AuthHandler(store).register(this);
        PostsHandler posts = new PostsHandler(store);
        posts.register(this);
        new CommunityHandler(store, posts).register(this);
        new ConsultancyHandler(store).register(this);
        new FilesHandler(store).register(this);
        new FriendshipHandler(store).register(this);
        new QuestionnaireHandler(store).register(this);
        new FirebaseHandler(store).register(this);
        hooks.add(new Route("POST", "content", false, r -> { loadContent(r.body()); return obj("loaded", true); }));
        hooks.add(new Route("GET", "state", false, r -> store.dump()));
        loadDefaultContent();
    }

    /** Registers a backend route; pattern is relative to /api/, "{}" matches one path segment. */
    void api(String method, String pattern, boolean auth, Handler h) { api.add(new Route(method, pattern, auth, h)); }
    /** Registers a questionnaire-server route, relative to /wp/. */
    void wp(String method, String pattern, Handler h) { wp.add(new Route(method, pattern, false, h)); }
    /** Registers a route of a Google server's stand-in, whose first segment is the server's name. */
    void google(String method, String pattern, Handler h) { google.add(new Route(method, pattern, false, h)); }

    // ---- public API for tests ----

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        int actual = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + actual;
        return actual;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** e.g. http://127.0.0.1:18080 — backendUrl is baseUrl()+"/api/", questionnairesUrl is baseUrl()+"/wp/". */
    public String baseUrl() { return baseUrl; }
    public String backendUrl() { return baseUrl + "/api/"; }
    public String questionnairesUrl() { return baseUrl + "/wp/"; }

    /** Billing: declined (402) unless a test sets this; always false after construction. */
    public void setPaymentsAccepted(boolean accepted) { synchronized (store) { store.paymentsAccepted = accepted; } }

    /** Everything stored (users, threads, documents, ...), as served by GET /_stub/state. */
    public JsonObject state() { synchronized (store) { return store.dump(); } }

    /** The stored users in their UserResponse shape (plus installUUID and the e-mail/reset secrets). */
    public List<JsonObject> users() {
        List<JsonObject> out = new ArrayList<>();
        state().getAsJsonArray("users").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** Merges editor content (same shape as content.json) into the store. */
    public void loadContent(String json) { loadContent(JsonParser.parseString(json).getAsJsonObject()); }

    public void loadContent(JsonObject c) {
        synchronized (store) {
            merge(c, "categories", "uuid", store.categories);
            merge(c, "tags", "uuid", store.tags);
            merge(c, "posts", "uuid", store.posts);
            merge(c, "forums", "uuid", store.forums);
            merge(c, "topics", "uuid", store.topics);
            merge(c, "consultancyTypes", "id", store.consultancyTypes);
            merge(c, "consultantSlots", "uuid", store.slots);
            merge(c, "consultancies", "uuid", store.consultancies);   // back office: e.g. a consultant marks a meeting done
            merge(c, "questions", "id", store.questions);
            merge(c, "questionnaires", "id", store.questionnaires);
            merge(c, "threads", "uuid", store.threads);
            merge(c, "messages", "uuid", store.messages);
            if (c.has("remoteConfig"))
                c.getAsJsonObject("remoteConfig").entrySet().forEach(e -> store.remoteConfig.add(e.getKey(), e.getValue().deepCopy()));
            if (c.has("bannedWords") && c.get("bannedWords").isJsonObject())
                c.getAsJsonObject("bannedWords").entrySet().forEach(e -> store.bannedWords.add(e.getKey(), e.getValue().deepCopy()));
            if (c.has("files"))
                for (JsonElement e : c.getAsJsonArray("files")) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    String uuid = str(f, "uuid");
                    if (uuid == null) throw bad("files[].uuid is required");
                    byte[] bytes = Base64.getDecoder().decode(strOr(f, "base64", ""));
                    f.remove("base64");
                    store.files.put(uuid, FilesHandler.describe(uuid, strOr(f, "name", uuid), strOr(f, "mimeType", "application/octet-stream"), "public", null));
                    store.fileBytes.put(uuid, bytes);
                }
            for (JsonObject s : store.slots.values())      // relative seed slots: {"inDays":2,"at":"10:00"}
                if (!s.has("slot") && s.has("inDays")) {
                    // A day that falls on a weekend moves to the Monday after: the app books weekdays only.
                    LocalDate day = LocalDate.now().plusDays(s.get("inDays").getAsInt());
                    while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
                    s.addProperty("slot", iso(day.atTime(LocalTime.parse(strOr(s, "at", "10:00"))).atZone(ZoneId.systemDefault()).toOffsetDateTime()));
                }
            for (JsonObject t : store.threads.values()) if (!t.has("_topic")) { t.add("_topic", t.remove("topic")); t.add("_creator", t.remove("creator")); }
            for (JsonObject m : store.messages.values()) if (!m.has("_thread")) { m.add("_thread", m.remove("thread")); m.add("_creator", m.remove("creator")); }
        }
    }

    private static void merge(JsonObject c, String section, String key, Map<String, JsonObject> into) {
        if (!c.has(section)) return;
        for (JsonElement e : c.getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.has(key)) throw bad(section + "[]." + key + " is required");
            String id = item.get(key).getAsString();
            if (!item.has("createdAt") && !section.startsWith("question")) item.addProperty("createdAt", now());
            JsonObject existing = into.get(id);
            if (existing == null) into.put(id, item);
            else item.entrySet().forEach(en -> existing.add(en.getKey(), en.getValue()));
        }
    }

    /** Loads content.json from the class path (stubs/backend as resource root), else from the file system. */
    public boolean loadDefaultContent() {
        try (InputStream in = StubBackend.class.getClassLoader().getResourceAsStream("content.json")) {
            if (in != null) {
                try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) { loadContent(JsonParser.parseReader(rd).getAsJsonObject()); }
                return true;
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
        for (String p : Arrays.asList("stubs/backend/content.json", "content.json", "../stubs/backend/content.json")) {
            Path path = Paths.get(p);
            if (Files.isRegularFile(path)) {
                try { loadContent(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)); return true; }
                catch (IOException e) { throw new IllegalStateException(e); }
            }
        }
        System.err.println("stub backend: content.json not found, starting without editor content");
        return false;
    }

    // ---- dispatch ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
            List<String> segs = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
            String method = ex.getRequestMethod().toUpperCase();
            if (segs.size() == 2 && segs.get(0).equals("files") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, segs.get(1));
                return;
            }
            boolean toGoogle = !segs.isEmpty() && segs.get(0).startsWith("firebase");
            if (toGoogle ? ex.getRequestHeaders().getFirst("x-goog-api-key") == null
                    : !apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) throw unauthorized("invalid api key");
            if (segs.isEmpty()) throw notFound("route");
            List<Route> routes = google;
            if (!toGoogle) switch (segs.get(0)) {
                case "api": routes = api; break;
                case "wp": routes = wp; break;
                case "_stub": routes = hooks; break;
                default: throw notFound("route");
            }
            Req r = new Req(method, segs.subList(toGoogle ? 0 : 1, segs.size()), query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), raw);
            Route route = match(routes, r);
            Object result;
            synchronized (store) {
                if (route.auth) r.user = store.authenticate(r.header("authorization"));
                result = route.handler.handle(r);
            }
            if (result == null) send(ex, 204, null, null, Map.of());
            else if (result instanceof Resp) {
                Resp resp = (Resp) result;
                send(ex, resp.status, resp.bytes != null ? resp.bytes : json(resp.json), resp.contentType, resp.headers);
            } else send(ex, 200, json((JsonElement) result), null, Map.of());
        } catch (ApiError e) {
            send(ex, e.status, json(errorBody(e.status, e.getMessage())), null, Map.of());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, json(errorBody(500, "stub error: " + e)), null, Map.of());
        } finally {
            ex.close();
        }
    }

    private static Route match(List<Route> routes, Req r) {
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.pattern.length != r.path.size()) continue;
            r.params.clear();
            boolean ok = true;
            for (int i = 0; i < route.pattern.length && ok; i++) {
                if (route.pattern[i].equals("{}")) r.params.add(r.path.get(i));
                else ok = route.pattern[i].equals(r.path.get(i));
            }
            if (ok) return route;
        }
        throw new ApiError(404, "no route for " + r.method + " /" + String.join("/", r.path));
    }

    private void serveFile(HttpExchange ex, String uuid) throws IOException {
        JsonObject meta; byte[] bytes;
        synchronized (store) { meta = store.files.get(uuid); bytes = store.fileBytes.get(uuid); }
        if (meta == null || bytes == null) { send(ex, 404, json(errorBody(404, "file not found")), null, Map.of()); return; }
        send(ex, 200, bytes, strOr(meta, "mimeType", "application/octet-stream"), Map.of());
    }

    private byte[] json(JsonElement e) {
        String s = GSON.toJson(e);
        if (baseUrl != null) s = s.replace("{{baseUrl}}", baseUrl);
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type, Map<String, String> headers) throws IOException {
        headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (body == null || status == 204 || ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) { return in.readAllBytes(); }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Starts on MIGREAT_STUB_PORT (default 18080) with the key from MIGREAT_API_KEY, loading content.json. */
    public static void main(String[] args) throws IOException {
        String key = System.getenv("MIGREAT_API_KEY");
        if (key == null || key.trim().isEmpty()) {
            System.err.println("set MIGREAT_API_KEY to the api key the app sends in x-api-key");
            System.exit(2);
        }
        String portEnv = System.getenv("MIGREAT_STUB_PORT");
        StubBackend stub = new StubBackend(key);
        int port = stub.start(portEnv == null || portEnv.isEmpty() ? 18080 : Integer.parseInt(portEnv));
        System.out.println("stub backend (stand-in) listening: backendUrl=" + stub.backendUrl() + " questionnairesUrl=" + stub.questionnairesUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
    }
}
