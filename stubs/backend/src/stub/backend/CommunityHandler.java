// Stand-in for the app's backend, which can't be had here: community forums, topics, threads,
// messages, votes, bookmarks, and search. Callers: features/forum/api/ForumApi.kt,
// features/community/network/dto/*, features/search/api/SearchApi.kt.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import static stub.backend.Http.*;
import static stub.backend.PostsHandler.uuidOf;

final class CommunityHandler {
    private final Store store;
    private final PostsHandler posts;

    CommunityHandler(Store store, PostsHandler posts) { this.store = store; this.posts = posts; }

    void register(StubBackend s) {
        s.api("GET", "v1/forums", true, r -> page(forums(new ArrayList<>(store.forums.values())), r, 20));
        s.api("GET", "v1/forums/{}", true, r -> forum(forumOf(r.p(0))));
        s.api("GET", "v1/forums/{}/topics", true, r -> {
            String forum = uuidOf(forumOf(r.p(0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.topics.values()) if (forum.equals(str(t, "forum"))) out.add(topic(t, r.user));
            return page(out, r, 20);
        });
        s.api("GET", "v1/topics/{}", true, r -> topic(topicOf(r.p(0)), r.user));
        s.api("PUT", "v1/topics/{}/bookmarks", true, r -> obj("bookmarked", store.setBookmark(r.user, "topic", uuidOf(topicOf(r.p(0))), null)));
        s.api("GET", "v1/topics/{}/threads", true, r -> {
            String topic = uuidOf(topicOf(r.p(0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : store.threads.values()) if (topic.equals(str(t, "_topic"))) out.add(0, thread(t, r.user));
            return page(out, r, 20);   // newest first
        });
        s.api("POST", "v1/topics/{}/threads", true, this::createThread);
        s.api("GET", "v1/threads/{}", true, r -> thread(threadOf(r.p(0)), r.user));
        s.api("PUT", "v1/threads/{}", true, r -> {
            JsonObject t = own(threadOf(r.p(0)), r);
            t.addProperty("title", r.need("title"));
            t.addProperty("description", r.need("description"));
            return null;
        });
        s.api("DELETE", "v1/threads/{}", true, r -> {
            String uuid = uuidOf(own(threadOf(r.p(0)), r));
            store.threads.remove(uuid);
            store.dropEntity(uuid);
            store.messages.values().removeIf(m -> uuid.equals(str(m, "_thread")));
            return null;
        });
        s.api("PUT", "v1/threads/{}/vote", true, r -> vote(r, uuidOf(threadOf(r.p(0)))));
        s.api("PUT", "v1/threads/{}/bookmarks", true, r -> obj("bookmarked", store.setBookmark(r.user, "thread", uuidOf(threadOf(r.p(0))), null)));
        s.api("GET", "v1/threads/{}/messages", true, r -> {
            String thread = uuidOf(threadOf(r.p(0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.messages.values()) if (thread.equals(str(m, "_thread"))) out.add(message(m, r.user, true));
            return page(out, r, 20);   // oldest first, as a conversation reads
        });
        s.api("POST", "v1/threads/{}/messages", true, this::postMessage);
        s.api("PUT", "v1/messages/{}", true, r -> {
            JsonObject m = own(messageOf(r.p(0)), r);
            if (!r.has("content") && !r.has("attachment")) throw bad("content or attachment is required");
            if (r.has("content")) m.addProperty("content", r.need("content"));
            if (r.has("attachment")) m.addProperty("attachment", r.need("attachment"));
            return null;
        });
        s.api("DELETE", "v1/messages/{}", true, r -> {
            String uuid = uuidOf(own(messageOf(r.p(0)), r));
            store.messages.remove(uuid);
            store.dropEntity(uuid);
            return null;
        });
        s.api("PUT", "v1/messages/{}/vote", true, r -> vote(r, uuidOf(messageOf(r.p(0)))));
        // search: body {"query": "..."}
        s.api("POST", "v1/search", true, this::searchAll);
        s.api("POST", "v1/search/forums", true, r -> page(forums(search(store.forums.values(), q(r), "title", "description")), r, 20));
        s.api("POST", "v1/search/topics", true, r -> page(topics(search(store.topics.values(), q(r), "title", "description"), r.user), r, 20));
        s.api("POST", "v1/search/threads", true, r -> page(threads(search(store.threads.values(), q(r), "title", "description"), r.user), r, 20));
        s.api("POST", "v1/search/messages", true, r -> page(messages(search(store.messages.values(), q(r), "content"), r.user), r, 20));
        s.api("POST", "v1/search/news", true, r -> page(postViews(q(r), "news", r.user), r, 20));
        s.api("POST", "v1/search/guides", true, r -> page(postViews(q(r), "guide", r.user), r, 20));
    }

    private JsonObject forumOf(String uuid) { return Store.found(store.forums.get(uuid), "forum " + uuid); }
    private JsonObject topicOf(String uuid) { return Store.found(store.topics.get(uuid), "topic " + uuid); }
    private JsonObject threadOf(String uuid) { return Store.found(store.threads.get(uuid), "thread " + uuid); }
    private JsonObject messageOf(String uuid) { return Store.found(store.messages.get(uuid), "message " + uuid); }

    private static JsonObject own(JsonObject item, Req r) {
        if (!r.user.uuid.equals(str(item, "_by"))) throw forbidden("only the author may change this");
        return item;
    }

    // ---- views (ForumDto, TopicDto, ThreadDto, MessageDto) ----

    private JsonObject forum(JsonObject f) {
        if (f == null) return null;
        return obj("uuid", uuidOf(f), "createdAt", str(f, "createdAt"), "title", strOr(f, "title", ""),
                "description", strOr(f, "description", ""), "country", strOr(f, "country", ""), "language", strOr(f, "language", ""));
    }

    private JsonObject topic(JsonObject t, Store.User u) {
        if (t == null) return null;
        JsonObject forum = store.forums.get(str(t, "forum"));
        return obj("uuid", uuidOf(t), "createdAt", str(t, "createdAt"), "title", strOr(t, "title", ""),
                "description", strOr(t, "description", ""), "country", strOr(t, "country", strOr(forum, "country", "")),
                "language", strOr(t, "language", strOr(forum, "language", "")),
                "isBookmarked", store.isBookmarked(u, "topic", uuidOf(t)), "forum", forum(forum));
    }

    private JsonObject creator(JsonObject item) {
        Store.User by = store.user(str(item, "_by"));
        if (by != null) return by.author();
        JsonObject c = item.has("_creator") && item.get("_creator").isJsonObject() ? item.getAsJsonObject("_creator") : new JsonObject();
        return obj("uuid", strOr(c, "uuid", ""), "firstname", strOr(c, "firstname", ""), "lastname", strOr(c, "lastname", ""), "profilePic", strOr(c, "profilePic", ""));
    }

    private String vote(Store.User u, String uuid) { return u == null ? null : store.votes.get(u.uuid + "|" + uuid); }

    private JsonObject thread(JsonObject t, Store.User u) {
        if (t == null) return null;
        JsonObject topic = store.topics.get(str(t, "_topic"));
        return obj("uuid", uuidOf(t), "createdAt", str(t, "createdAt"), "title", strOr(t, "title", ""),
                "description", strOr(t, "description", ""), "isBookmarked", store.isBookmarked(u, "thread", uuidOf(t)),
                "vote", vote(u, uuidOf(t)), "forum", forum(topic == null ? null : store.forums.get(str(topic, "forum"))),
                "topic", topic(topic, u), "creator", creator(t));
    }

    private JsonObject message(JsonObject m, Store.User u, boolean withQuote) {
        JsonObject thread = store.threads.get(str(m, "_thread"));
        JsonObject topic = thread == null ? null : store.topics.get(str(thread, "_topic"));
        JsonObject topicView = topic(topic, u);
        JsonObject quoted = withQuote ? store.messages.get(str(m, "_quoted")) : null;
        return obj("uuid", uuidOf(m), "createdAt", str(m, "createdAt"), "content", str(m, "content"),
                "attachment", str(m, "attachment"), "country", topicView == null ? "" : str(topicView, "country"),
                "language", topicView == null ? "" : str(topicView, "language"), "creator", creator(m), "vote", vote(u, uuidOf(m)),
                "forum", topicView == null ? null : topicView.get("forum"), "topic", topicView, "thread", thread(thread, u),
                "quotedMessage", quoted == null ? null : message(quoted, u, false));
    }

    private List<JsonObject> forums(List<JsonObject> items) { return map(items, this::forum); }
    private List<JsonObject> topics(List<JsonObject> items, Store.User u) { return map(items, t -> topic(t, u)); }
    private List<JsonObject> threads(List<JsonObject> items, Store.User u) { return map(items, t -> thread(t, u)); }
    private List<JsonObject> messages(List<JsonObject> items, Store.User u) { return map(items, m -> message(m, u, true)); }

    private static List<JsonObject> map(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) out.add(view.apply(i));
        return out;
    }

    // ---- writes ----

    private Object createThread(Req r) {
        String topic = uuidOf(topicOf(r.p(0)));
        JsonObject t = obj("uuid", uuid(), "createdAt", now(), "title", r.need("title"), "description", r.need("description"),
                "_topic", topic, "_by", r.user.uuid);
        store.threads.put(uuidOf(t), t);
        return thread(t, r.user);
    }

    private Object postMessage(Req r) {
        String thread = uuidOf(threadOf(r.p(0)));
        String content = r.str("content"), attachment = r.str("attachment"), quoted = r.str("quotedMessageUuid");
        if ((content == null || content.trim().isEmpty()) && (attachment == null || attachment.isEmpty()))
            throw bad("content or attachment is required");
        if (quoted != null && !thread.equals(str(store.messages.get(quoted), "_thread"))) throw bad("quoted message not in this thread");
        JsonObject m = obj("uuid", uuid(), "createdAt", now(), "content", content, "attachment", attachment,
                "_thread", thread, "_quoted", quoted, "_by", r.user.uuid);
        store.messages.put(uuidOf(m), m);
        return message(m, r.user, true);
    }

    /** Toggles the user's vote: the same vote again removes it. Answers ToggleVoteResponse {vote}. */
    private Object vote(Req r, String uuid) {
        String type = r.need("voteType");
        if (!type.equals("upvote") && !type.equals("downvote")) throw bad("voteType must be upvote or downvote");
        String key = r.user.uuid + "|" + uuid;
        if (type.equals(store.votes.get(key))) store.votes.remove(key); else store.votes.put(key, type);
        return obj("vote", store.votes.get(key));
    }

    // ---- search ----

    private static String q(Req r) { return r.need("query").trim().toLowerCase(Locale.ROOT); }

    private static List<JsonObject> search(Iterable<JsonObject> items, String q, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items)
            for (String f : fields)
                if (strOr(i, f, "").toLowerCase(Locale.ROOT).contains(q)) { out.add(i); break; }
        return out;
    }

    private List<JsonObject> postViews(String q, String type, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : search(posts.posts(type, p -> true), q, "title", "excerpt", "content")) out.add(posts.post(p, u, false));
        return out;
    }

    private Object searchAll(Req r) {
        String q = q(r);
        return obj("news", first(postViews(q, "news", r.user)), "guides", first(postViews(q, "guide", r.user)),
                "forums", first(forums(search(store.forums.values(), q, "title", "description"))),
                "topics", first(topics(search(store.topics.values(), q, "title", "description"), r.user)),
                "threads", first(threads(search(store.threads.values(), q, "title", "description"), r.user)),
                "messages", first(messages(search(store.messages.values(), q, "content"), r.user)));
    }

    private static JsonArray first(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) if (a.size() < 20) a.add(e);
        return a;
    }
}
