// Stand-in for the app's backend, which can't be had here: news/guide posts, pages, comments, banned words.
// Callers: features/blog/network/PostApiClient.kt, features/feed/remote/PostsApi.kt,
// features/comments/data/CommentApi.kt, features/bannedwords/remote/BannedWordsApi.kt.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stub.backend.Http.*;

final class PostsHandler {
    private final Store store;

    PostsHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.api("GET", "v2/posts", true, this::list);
        s.api("GET", "v1/posts/{}", true, r -> post(findPost(r.p(0)), r.user, true));
        s.api("POST", "v1/actions/viewPost/{}", true, r -> { store.postViews.merge(findPost(r.p(0)).get("uuid").getAsString(), 1, Integer::sum); return null; });
        s.api("PUT", "v1/posts/{}/bookmark", true, r -> { store.setBookmark(r.user, "post", uuidOf(findPost(r.p(0))), true); return null; });
        s.api("DELETE", "v1/posts/{}/bookmark", true, r -> { store.setBookmark(r.user, "post", uuidOf(findPost(r.p(0))), false); return null; });
        s.api("PUT", "v1/posts/{}/upvote", true, r -> { store.upvotes.add(r.user.uuid + "|post|" + uuidOf(findPost(r.p(0)))); return null; });
        s.api("DELETE", "v1/posts/{}/upvote", true, r -> { store.upvotes.remove(r.user.uuid + "|post|" + uuidOf(findPost(r.p(0)))); return null; });
        s.api("GET", "v1/pages/news", true, r -> feedPage(r, "news"));
        s.api("GET", "v1/pages/guides", true, r -> feedPage(r, "guide"));
        s.api("GET", "v1/posts/{}/comments", true, this::comments);
        s.api("POST", "v1/posts/{}/comments", true, this::addComment);
        s.api("PUT", "v1/comments/{}", true, this::editComment);
        s.api("DELETE", "v1/comments/{}", true, r -> {
            JsonObject c = ownComment(r);
            store.comments.remove(uuidOf(c));
            store.upvotes.removeIf(k -> k.endsWith("|comment|" + uuidOf(c)));
            return null;
        });
        s.api("POST", "v1/comments/{}/upvote", true, r -> { store.upvotes.add(r.user.uuid + "|comment|" + uuidOf(comment(r.p(0)))); return null; });
        s.api("DELETE", "v1/comments/{}/upvote", true, r -> { store.upvotes.remove(r.user.uuid + "|comment|" + uuidOf(comment(r.p(0)))); return null; });
        s.api("GET", "v1/options/bannedWords", true, r -> store.bannedWords.deepCopy());
    }

    static String uuidOf(JsonObject o) { return o.get("uuid").getAsString(); }

    private JsonObject findPost(String uuid) { return Store.found(store.posts.get(uuid), "post " + uuid); }

    // ---- posts ----

    /** Posts of a type ("news" or "guide") matching the filter, newest first. */
    List<JsonObject> posts(String type, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.posts.values())
            if ((type == null || type.equals(str(p, "type"))) && filter.test(p)) out.add(p);
        out.sort(Comparator.comparing((JsonObject p) -> OffsetDateTime.parse(strOr(p, "publishedAt", str(p, "createdAt")))).reversed());
        return out;
    }

    /** The app's PostResponse / RemotePost shape, as seen by user u. */
    JsonObject post(JsonObject p, Store.User u, boolean withRelated) {
        String uuid = uuidOf(p);
        JsonObject author = p.has("author") ? p.getAsJsonObject("author").deepCopy()
                : obj("uuid", "editorial", "name", "Editorial team", "source", "stub", "picture", "");
        String authorUuid = str(author, "uuid");
        author.add("counts", obj("posts", posts(null, q -> q.has("author") && authorUuid != null
                && authorUuid.equals(str(q.getAsJsonObject("author"), "uuid"))).size()));
        int upvotes = 0;
        for (String k : store.upvotes) if (k.endsWith("|post|" + uuid)) upvotes++;
        JsonObject out = obj("uuid", uuid, "createdAt", str(p, "createdAt"),
                "publishedAt", strOr(p, "publishedAt", str(p, "createdAt")), "updatedAt", strOr(p, "updatedAt", str(p, "createdAt")),
                "type", str(p, "type"), "categories", terms(p, "categories", store.categories.values()), "tags", terms(p, "tags", store.tags.values()),
                "title", strOr(p, "title", ""), "content", strOr(p, "content", ""), "excerpt", strOr(p, "excerpt", ""),
                "coverImage", str(p, "coverImage"),
                "counts", obj("comments", store.count(store.comments, "_post", uuid), "upvotes", upvotes, "views", store.postViews.getOrDefault(uuid, 0),
                        "bookmarks", store.count(store.bookmarks, "_entity", uuid)),
                "author", author, "isBookmarked", store.isBookmarked(u, "post", uuid),
                "isUpvoted", u != null && store.upvotes.contains(u.uuid + "|post|" + uuid),
                "providerUrl", strOr(p, "providerUrl", ""));
        if (withRelated) {
            List<String> cats = strings(p, "categories");
            JsonArray related = new JsonArray();
            for (JsonObject q : posts(str(p, "type"), q -> !uuidOf(q).equals(uuid) && strings(q, "categories").stream().anyMatch(cats::contains)))
                if (related.size() < 3) related.add(post(q, u, false));
            out.add("relatedPosts", related);
        } else out.add("relatedPosts", null);
        return out;
    }

    /** Category / tag objects {uuid,name,slug,source,counts:{posts}} of the uuids or slugs listed in the post. */
    private JsonArray terms(JsonObject p, String key, Iterable<JsonObject> all) {
        JsonArray out = new JsonArray();
        for (String ref : strings(p, key))
            for (JsonObject t : all)
                if (ref.equals(str(t, "uuid")) || ref.equals(str(t, "slug"))) out.add(term(t, key));
        return out;
    }

    JsonObject term(JsonObject t, String key) {
        String uuid = uuidOf(t), slug = str(t, "slug");
        int n = 0;
        for (JsonObject p : store.posts.values()) {
            List<String> refs = strings(p, key);
            if (refs.contains(uuid) || refs.contains(slug)) n++;
        }
        return obj("uuid", uuid, "name", strOr(t, "name", slug), "slug", slug, "source", strOr(t, "source", "stub"), "counts", obj("posts", n));
    }

    private static boolean matches(JsonObject p, String key, String wanted) {
        List<String> values = strings(p, key);
        return wanted == null || values.isEmpty() || values.contains(wanted);
    }

    private Object list(Req r) {
        String type = r.q("type"), country = r.q("country"), language = r.q("language"), category = r.q("category"), tag = r.q("tag");
        if (type == null) throw bad("type is required");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject p : posts(type, p -> matches(p, "countries", country) && matches(p, "languages", language)
                && (category == null || termRefs(p, "categories", store.categories.values()).contains(category))
                && (tag == null || termRefs(p, "tags", store.tags.values()).contains(tag))))
            views.add(post(p, r.user, false));
        return page(views, r, 20);
    }

    /** Both the uuids and slugs of the post's categories or tags. */
    private List<String> termRefs(JsonObject p, String key, Iterable<JsonObject> all) {
        List<String> out = new ArrayList<>();
        terms(p, key, all).forEach(e -> { out.add(str(e.getAsJsonObject(), "uuid")); out.add(str(e.getAsJsonObject(), "slug")); });
        return out;
    }

    /** The feed shows a post only to users who speak one of its languages / follow one of its countries (if it lists any). */
    private static boolean forUser(JsonObject p, String key, Store.User u) {
        List<String> values = strings(p, key);
        return values.isEmpty() || (u != null && values.stream().anyMatch(("languages".equals(key) ? u.languages : u.countries)::contains));
    }

    /** RemotePostsPage {categories, posts, featuredPosts, count, page, pagelen}. */
    private Object feedPage(Req r, String type) {
        int page = r.qInt("page", 1), pagelen = 20;
        List<JsonObject> all = new ArrayList<>();
        JsonArray featured = new JsonArray();
        for (JsonObject p : posts(type, p -> forUser(p, "languages", r.user) && forUser(p, "countries", r.user))) {
            all.add(post(p, r.user, false));
            if (boolOr(p, "featured", false)) featured.add(post(p, r.user, false));
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.categories.values())
            if (posts(type, p -> strings(p, "categories").contains(uuidOf(c)) || strings(p, "categories").contains(str(c, "slug"))).size() > 0)
                categories.add(term(c, "categories"));
        JsonObject paged = Http.page(all, page, pagelen);
        return obj("categories", categories, "posts", paged.get("data"), "featuredPosts", featured,
                "count", all.size(), "page", page, "pagelen", pagelen);
    }

    // ---- comments ----

    private JsonObject comment(String uuid) { return Store.found(store.comments.get(uuid), "comment " + uuid); }

    private JsonObject ownComment(Req r) {
        JsonObject c = comment(r.p(0));
        if (!r.user.uuid.equals(str(c, "_by"))) throw forbidden("not your comment");
        return c;
    }

    private JsonObject commentView(JsonObject c, Store.User u) {
        String uuid = uuidOf(c);
        int upvotes = 0;
        for (String k : store.upvotes) if (k.endsWith("|comment|" + uuid)) upvotes++;
        Store.User by = store.user(str(c, "_by"));
        return obj("uuid", uuid, "createdAt", str(c, "createdAt"), "updatedAt", str(c, "updatedAt"),
                "attachment", str(c, "attachment"), "content", strOr(c, "content", ""),
                "user", by != null ? by.author() : obj("uuid", "", "firstname", "", "lastname", "", "profilePic", ""),
                "isUpvoted", u != null && store.upvotes.contains(u.uuid + "|comment|" + uuid),
                "counts", obj("upvotes", upvotes));
    }

    private Object comments(Req r) {
        String post = uuidOf(findPost(r.p(0)));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject c : store.comments.values()) if (post.equals(str(c, "_post"))) views.add(0, commentView(c, r.user));
        return page(views, r, 20);   // newest first
    }

    private Object addComment(Req r) {
        String post = uuidOf(findPost(r.p(0)));
        String content = r.str("content"), attachment = r.str("attachment");
        if ((content == null || content.trim().isEmpty()) && (attachment == null || attachment.isEmpty()))
            throw bad("content or attachment is required");
        String t = now();
        JsonObject c = obj("uuid", uuid(), "createdAt", t, "updatedAt", t, "content", content, "attachment", attachment,
                "_post", post, "_by", r.user.uuid);
        store.comments.put(uuidOf(c), c);
        return commentView(c, r.user);
    }

    private Object editComment(Req r) {
        JsonObject c = ownComment(r);
        c.addProperty("content", r.need("content"));
        c.addProperty("updatedAt", now());
        return null;
    }
}
