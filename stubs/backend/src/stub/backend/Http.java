// Stand-in for the app's backend (and its questionnaire server), which can't be had here.
// Small HTTP plumbing shared by the handlers: request wrapper, errors, JSON and paging helpers.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Http {
    private Http() {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** Current time as an ISO offset date-time with an explicit offset, e.g. 2021-03-01T10:00:00+01:00. */
    static String now() { return ISO.format(OffsetDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.SECONDS)); }
    static String iso(OffsetDateTime t) { return ISO.format(t); }
    static OffsetDateTime parseTime(String s) {
        try { return OffsetDateTime.parse(s); } catch (Exception e) { throw bad("invalid date-time: " + s); }
    }
    static String uuid() { return UUID.randomUUID().toString(); }

    /** An error answered as the app's ErrorResponse {statusCode, error, message}. */
    static final class ApiError extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        ApiError(int status, String message) { super(message); this.status = status; }
    }
    static ApiError bad(String msg) { return new ApiError(400, msg); }
    static ApiError notFound(String what) { return new ApiError(404, what + " not found"); }
    static ApiError forbidden(String msg) { return new ApiError(403, msg); }
    static ApiError unauthorized(String msg) { return new ApiError(401, msg); }

    static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 402: return "Payment Required";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            default: return status >= 500 ? "Internal Server Error" : "Error";
        }
    }
    static JsonObject errorBody(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", status);
        o.addProperty("error", reason(status));
        o.addProperty("message", message);
        return o;
    }

    /** A response with a status other than 200/204, extra headers or a raw body. */
    static final class Resp {
        int status = 200;
        JsonElement json;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        Resp(int status, JsonElement json) { this.status = status; this.json = json; }
        Resp header(String k, String v) { headers.put(k, v); return this; }
    }

    /** One incoming call: method, decoded path segments (after the /api/ or /wp/ prefix), query, body. */
    static final class Req {
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] raw;
        final List<String> params = new ArrayList<>();
        Store.User user;     // set for authenticated routes
        private JsonObject body;

        Req(String method, List<String> path, Map<String, String> query, Headers headers, byte[] raw) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.raw = raw;
        }
        String p(int i) { return params.get(i); }
        String header(String name) { return headers.getFirst(name); }

        int qInt(String name, int def) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return def;
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw bad("invalid query parameter " + name); }
        }
        String q(String name) { String v = query.get(name); return v == null || v.isEmpty() ? null : v; }

        JsonObject body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) body = new JsonObject();
                else {
                    try {
                        JsonElement e = JsonParser.parseString(s);
                        if (!e.isJsonObject()) throw bad("JSON object expected");
                        body = e.getAsJsonObject();
                    } catch (ApiError e) { throw e; } catch (Exception e) { throw bad("malformed JSON body"); }
                }
            }
            return body;
        }
        /** Optional string field of the body (null when absent, JSON null or not a string). */
        String str(String key) { return Http.str(body(), key); }
        /** Required non-blank string field of the body, else 400. */
        String need(String key) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw bad(key + " is required");
            return v;
        }
        boolean has(String key) { return body().has(key) && !body().get(key).isJsonNull(); }
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : null;
    }
    static String strOr(JsonObject o, String key, String def) { String v = str(o, key); return v == null ? def : v; }
    static int intOr(JsonObject o, String key, int def) {
        try { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def; }
        catch (Exception e) { return def; }
    }
    static boolean boolOr(JsonObject o, String key, boolean def) {
        try { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : def; }
        catch (Exception e) { return def; }
    }
    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(key)) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }
    static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
    /** Copy of a stored object without the internal "_..." keys. */
    static JsonObject pub(JsonObject stored) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : stored.entrySet())
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    /** 1-based page of a list in the envelope {pagination:{count,page,pagelen,pageCount,prevPage,nextPage}, data}. */
    static JsonObject page(List<? extends JsonElement> all, int page, int pagelen) {
        if (page < 1) throw bad("page must be >= 1");
        if (pagelen < 1) throw bad("pagelen must be >= 1");
        int count = all.size();
        int pageCount = (count + pagelen - 1) / pagelen;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pagelen; i < Math.min(count, page * pagelen); i++) data.add(all.get(i));
        JsonObject p = obj("count", count, "page", page, "pagelen", pagelen, "pageCount", pageCount,
                "prevPage", page > 1 ? page - 1 : null, "nextPage", page < pageCount ? page + 1 : null);
        return obj("pagination", p, "data", data);
    }
    static JsonObject page(List<? extends JsonElement> all, Req r, int defaultLen) {
        return page(all, r.qInt("page", 1), r.qInt("pagelen", defaultLen));
    }
}
