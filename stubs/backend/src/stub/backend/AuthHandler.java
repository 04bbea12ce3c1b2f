// Stand-in for the app's backend, which can't be had here: sign-up, login, tokens, v1/me, bookmarks.
// Callers: features/authentication/data/AuthRepository.kt, account/AccountApi.kt, network/HttpClientProvider.kt.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static stub.backend.Http.*;

final class AuthHandler {
    private static final List<String> PROVIDERS = Arrays.asList("email", "facebook", "google");
    private static final List<String> ME_FIELDS = Arrays.asList("tac", "languages", "countries", "profilePic", "status",
            "firstname", "lastname", "phone", "consultingCountry");
    private final Store store;

    AuthHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.api("POST", "v1/auth/signup", false, this::signup);
        s.api("POST", "v1/auth/login", false, this::login);
        s.api("POST", "v1/auth/anonymous-signup", false, this::anonymous);
        s.api("POST", "v1/auth/validateEmail", false, this::validateEmail);
        s.api("POST", "v1/auth/checkEmail", false, this::checkEmail);
        s.api("POST", "v1/auth/resetPasswordReq", false, this::resetRequest);
        s.api("POST", "v1/auth/changePassword", false, this::changePassword);
        s.api("POST", "v2/auth/token/refresh", false, this::refresh);
        s.api("PATCH", "v1/me", true, this::patchMe);
        s.api("GET", "v1/me/bookmarks", true, this::bookmarks);
        // push endpoints of the device (features/notifications/backend/NotificationApi.kt)
        s.api("PUT", "v1/notifications/refresh-endpoints", true, this::refreshEndpoint);
        s.api("PATCH", "v1/notifications/delete-endpoint", true, this::deleteEndpoint);
    }

    /** 200 with UserResponse and a fresh token pair in x-token / x-refresh-token. */
    private Resp withTokens(Store.User u) {
        String[] t = store.issueTokens(u);
        return new Resp(200, u.view()).header("x-token", t[0]).header("x-refresh-token", t[1]);
    }

    private String provider(Req r) {
        String type = r.need("type");
        if (!PROVIDERS.contains(type)) throw bad("type must be one of " + PROVIDERS);
        return type;
    }

    private Object signup(Req r) {
        String type = provider(r), id = r.need("id").trim(), pass = r.need("passphrase");
        if (type.equals("email")) {
            if (!id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("invalid email address");
            if (pass.length() < 6) throw bad("password too short");
            if (store.byEmail(id) != null) throw new ApiError(409, "email already registered");
        } else if (store.byAccount(type, id) != null) throw new ApiError(409, type + " account already registered");
        Store.User u = new Store.User();
        u.provider = type;
        u.accountId = type.equals("email") ? id.toLowerCase() : id;
        if (type.equals("email")) {
            u.password = pass;
            u.pendingSince = now();
            u.emailSecret = Store.secret();
        }
        u.firstname = r.str("firstname");
        u.lastname = r.str("lastname");
        u.profilePic = r.str("profilePic");
        u.installUUID = r.str("installUUID");
        u.languages = strings(r.body(), "languages");
        u.countries = strings(r.body(), "countries");
        // An account starts with Italy as its consulting country (the app reads a missing one after
        // sign-up as an error, LocaleSettingPresenter.loadCountryForUser); PATCH v1/me changes it.
        u.consultingCountry = "it";
        // The e-mail sign-up (SignupScreen) asks for no terms: the account keeps those the device's
        // guest (same installUUID) accepted on the welcome pages.
        for (Store.User g : store.users.values())
            if (g.provider == null && u.installUUID != null && u.installUUID.equals(g.installUUID)) {
                u.tacVersion = g.tacVersion;
                u.tacSignedAt = g.tacSignedAt;
            }
        store.users.put(u.uuid, u);
        return withTokens(u);
    }

    private Object login(Req r) {
        String type = provider(r), id = r.need("id").trim(), pass = r.need("passphrase");
        Store.User u = type.equals("email") ? store.byEmail(id) : store.byAccount(type, id);
        if (u == null || (type.equals("email") && !pass.equals(u.password)))
            throw unauthorized(type.equals("email") ? "wrong email or password" : "no " + type + " account for this user");
        u.lastLoginAt = now();
        if (r.str("installUUID") != null) u.installUUID = r.str("installUUID");
        return withTokens(u);
    }

    private Object anonymous(Req r) {
        Store.User u = new Store.User();
        u.installUUID = r.str("installUUID");
        u.languages = strings(r.body(), "languages");
        u.countries = strings(r.body(), "countries");
        store.users.put(u.uuid, u);
        return withTokens(u);
    }

    private Object validateEmail(Req r) {
        String secret = r.need("secret");
        for (Store.User u : store.users.values())
            if (secret.equals(u.emailSecret) && u.pendingSince != null) {
                u.pendingSince = null;
                u.emailSecret = null;
                u.updatedAt = now();
                return withTokens(u);
            }
        throw bad("invalid or already used validation secret");
    }

    /** 2xx when the address IS registered, 404 when it is free. */
    private Object checkEmail(Req r) {
        if (store.byEmail(r.need("email").trim()) == null) throw notFound("email");
        return null;
    }

    private Object resetRequest(Req r) {
        Store.User u = store.byEmail(r.need("email").trim());
        if (u == null) throw notFound("email");
        u.resetSecret = Store.secret();
        return null;
    }

    private Object changePassword(Req r) {
        String secret = r.need("secret"), pass = r.need("newPassword");
        if (pass.length() < 6) throw bad("password too short");
        for (Store.User u : store.users.values())
            if (secret.equals(u.resetSecret)) {
                u.password = pass;
                u.resetSecret = null;
                u.updatedAt = now();
                return null;
            }
        throw bad("invalid or already used password reset secret");
    }

    /** headers authorization=<old idToken>, body {refreshToken}; answers the new pair in headers and body. */
    private Object refresh(Req r) {
        Store.Token t = store.tokens.get(r.str("refreshToken"));
        if (t == null || !t.refresh || !store.users.containsKey(t.user)) throw unauthorized("invalid refresh token");
        String old = r.header("authorization");
        if (old != null && !old.isEmpty()) {
            Store.Token o = store.tokens.get(old);
            if (o == null || o.refresh || !o.user.equals(t.user)) throw unauthorized("token does not match the refresh token");
        }
        String[] pair = store.issueTokens(store.users.get(t.user));
        return new Resp(200, obj("idToken", pair[0], "refreshToken", pair[1])).header("x-token", pair[0]).header("x-refresh-token", pair[1]);
    }

    private Object patchMe(Req r) {
        JsonObject b = r.body();
        if (b.size() == 0) throw bad("nothing to update");
        for (String k : b.keySet()) if (!ME_FIELDS.contains(k)) throw bad("unknown field " + k);
        Store.User u = r.user;
        if (b.has("tac")) {
            if (!b.get("tac").isJsonObject()) throw bad("tac must be an object");
            JsonObject tac = b.getAsJsonObject("tac");
            if (!tac.has("version")) throw bad("tac.version is required");
            String signedAt = strOr(tac, "signedAt", now());
            parseTime(signedAt);
            u.tacVersion = tac.get("version").getAsInt();
            u.tacSignedAt = signedAt;
        }
        for (String list : Arrays.asList("languages", "countries"))
            if (b.has(list)) {
                if (!b.get(list).isJsonArray()) throw bad(list + " must be an array");
                if (list.equals("languages")) u.languages = strings(b, list); else u.countries = strings(b, list);
            }
        if (b.has("firstname") || b.has("lastname")) {
            u.firstname = blankCheck(r, "firstname", u.firstname);
            u.lastname = blankCheck(r, "lastname", u.lastname);
        }
        u.phone = blankCheck(r, "phone", u.phone);
        u.profilePic = blankCheck(r, "profilePic", u.profilePic);
        u.consultingCountry = blankCheck(r, "consultingCountry", u.consultingCountry);
        if (b.has("status")) u.status = r.str("status");
        u.updatedAt = now();
        return withTokens(u);
    }

    private static String blankCheck(Req r, String key, String current) {
        if (!r.body().has(key)) return current;
        String v = r.str(key);
        if (v == null || v.trim().isEmpty()) throw bad(key + " must not be empty");
        return v.trim();
    }

    private Object bookmarks(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : store.bookmarks.values()) {
            if (!r.user.uuid.equals(str(b, "_user"))) continue;
            JsonObject entity = entity(str(b, "type"), str(b, "_entity"));
            if (entity == null) continue;
            JsonObject out = pub(b);
            out.add("entity", entity);
            mine.add(out);
        }
        Collections.reverse(mine);   // newest first
        return page(mine, r, 20);
    }

    private JsonObject entity(String type, String uuid) {
        JsonObject e;
        switch (type) {
            case "post": e = store.posts.get(uuid); break;
            case "thread": e = store.threads.get(uuid); break;
            case "topic": e = store.topics.get(uuid); break;
            default: return null;
        }
        if (e == null) return null;
        return obj("uuid", uuid, "createdAt", str(e, "createdAt"), "type", type.equals("post") ? str(e, "type") : type,
                "title", str(e, "title"), "coverImage", str(e, "coverImage"));
    }

    private Object refreshEndpoint(Req r) {
        String install = r.need("installUUID"), token = r.need("token");
        store.pushEndpoints.put(install, obj("installUUID", install, "token", token, "user", r.user.uuid, "updatedAt", now()));
        return null;
    }

    private Object deleteEndpoint(Req r) {
        store.pushEndpoints.remove(r.need("installUUID"));   // idempotent: logging out twice is fine
        return null;
    }
}
