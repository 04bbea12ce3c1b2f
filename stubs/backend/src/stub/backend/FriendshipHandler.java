// Stand-in for the app's backend, which can't be had here: public profiles, friend requests and
// chat messages between users. Caller: features/friendship/data/api/FriendshipBackend.kt.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Http.*;
import static stub.backend.PostsHandler.uuidOf;

final class FriendshipHandler {
    private final Store store;

    FriendshipHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.api("GET", "v1/public-profiles/{}", true, r -> profile(store.byRef(r.p(0)), r.user));
        s.api("POST", "v1/public-profiles/{}/friend-requests", true, this::request);
        s.api("GET", "v1/me/friends", true, this::friends);
        s.api("PATCH", "v1/me/friends/{}/accept", true, r -> answer(r, "accepted"));
        s.api("PATCH", "v1/me/friends/{}/deny", true, r -> answer(r, "denied"));
        s.api("PATCH", "v1/me/friends/{}/block", true, this::block);
        s.api("GET", "v1/public-profiles/{}/chat-messages", true, this::chat);
        s.api("POST", "v1/public-profiles/{}/chat-messages", true, this::send);
        s.api("DELETE", "v1/chat-messages/{}", true, r -> {
            JsonObject m = Store.found(store.chatMessages.get(r.p(0)), "chat message " + r.p(0));
            if (!r.user.uuid.equals(str(m, "from"))) throw forbidden("only the sender may delete a message");
            store.chatMessages.remove(r.p(0));
            return null;
        });
        s.api("PATCH", "v1/chat-messages/setRead", true, r -> acknowledge(r, "read"));
        s.api("PATCH", "v1/chat-messages/setReceived", true, r -> acknowledge(r, "received"));
    }

    private JsonObject between(String a, String b) {
        for (JsonObject f : store.friendships.values()) {
            String from = str(f, "from"), to = str(f, "to");
            if ((a.equals(from) && b.equals(to)) || (a.equals(to) && b.equals(from))) return f;
        }
        return null;
    }

    private List<JsonObject> messages(String a, String b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.chatMessages.values()) {
            String from = str(m, "from"), to = str(m, "to");
            if ((a.equals(from) && b.equals(to)) || (a.equals(to) && b.equals(from))) out.add(0, m);
        }
        return out;   // newest first
    }

    /** ChatMessageResponse / LastMessageResponse as seen by me. */
    private JsonObject message(JsonObject m, Store.User me) {
        Store.User from = store.user(str(m, "from"));
        JsonObject sentFrom = from.person();
        // A consultant's profile carries the consultancies booked with them (the chat's meeting card).
        if ("consultant".equals(from.role)) sentFrom.add("consultancy", new ConsultancyHandler(store).withConsultant(from.uuid, me.uuid));
        return obj("uuid", uuidOf(m), "sentAt", str(m, "sentAt"), "sentFrom", sentFrom,
                "sentFromYou", me.uuid.equals(from.uuid), "status", str(m, "status"), "content", str(m, "content"));
    }

    /** FriendshipResponse: the other user's public profile plus the friend request between us, if any. */
    private JsonObject profile(Store.User other, Store.User me) {
        JsonObject out = other.person();
        JsonObject f = between(me.uuid, other.uuid);
        if (f == null) { out.add("friendRequest", null); return out; }
        Store.User requester = store.user(str(f, "from"));
        List<JsonObject> chat = messages(me.uuid, other.uuid);
        JsonObject last = chat.isEmpty()
                ? obj("uuid", uuidOf(f), "sentAt", str(f, "requestedAt"), "sentFrom", requester.person(),
                      "sentFromYou", requester.uuid.equals(me.uuid), "status", "sent", "content", strOr(f, "message", ""))
                : message(chat.get(0), me);
        out.add("friendRequest", obj("uuid", uuidOf(f), "status", str(f, "status"), "requestedAt", str(f, "requestedAt"),
                "requestedFrom", requester.person(), "lastMessage", last));
        return out;
    }

    private Object request(Req r) {
        Store.User other = store.byRef(r.p(0));
        if (other.uuid.equals(r.user.uuid)) throw bad("you cannot befriend yourself");
        String message = strOr(r.body(), "message", "");
        JsonObject f = between(r.user.uuid, other.uuid);
        if (f != null) {
            String status = str(f, "status");
            if (status.equals("blocked")) throw forbidden("this user cannot be contacted");
            if (!status.equals("denied")) throw new ApiError(409, "a friend request already exists");
            store.friendships.remove(uuidOf(f));
        }
        f = obj("uuid", uuid(), "from", r.user.uuid, "to", other.uuid, "status", "pending", "requestedAt", now(), "message", message);
        store.friendships.put(uuidOf(f), f);
        // The request's message opens the chat between the two, as its oldest message.
        JsonObject m = obj("uuid", uuid(), "from", r.user.uuid, "to", other.uuid, "sentAt", str(f, "requestedAt"),
                "status", "sent", "content", message);
        store.chatMessages.put(uuidOf(m), m);
        return profile(other, r.user);
    }

    private Object friends(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : store.friendships.values()) {
            String status = str(f, "status");
            if ((status.equals("pending") || status.equals("accepted"))
                    && (r.user.uuid.equals(str(f, "from")) || r.user.uuid.equals(str(f, "to")))) mine.add(f);
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject f : mine) {
            String other = r.user.uuid.equals(str(f, "from")) ? str(f, "to") : str(f, "from");
            views.add(profile(store.user(other), r.user));
        }
        views.sort(Comparator.comparing((JsonObject v) -> parseTime(str(v.getAsJsonObject("friendRequest").getAsJsonObject("lastMessage"), "sentAt"))).reversed());
        return page(views, r, 20);
    }

    private Object answer(Req r, String status) {
        Store.User other = store.byRef(r.p(0));
        JsonObject f = between(r.user.uuid, other.uuid);
        if (f == null) throw notFound("friend request");
        if (!"pending".equals(str(f, "status"))) throw bad("friend request is not pending");
        if (!r.user.uuid.equals(str(f, "to"))) throw forbidden("only the invited user can answer a friend request");
        f.addProperty("status", status);
        f.addProperty("answeredAt", now());
        return null;
    }

    private Object block(Req r) {
        Store.User other = store.byRef(r.p(0));
        JsonObject f = between(r.user.uuid, other.uuid);
        if (f == null) {
            f = obj("uuid", uuid(), "from", r.user.uuid, "to", other.uuid, "requestedAt", now(), "message", "");
            store.friendships.put(uuidOf(f), f);
        }
        f.addProperty("status", "blocked");
        f.addProperty("blockedBy", r.user.uuid);
        return null;
    }

    private Object chat(Req r) {
        Store.User other = store.byRef(r.p(0));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : messages(r.user.uuid, other.uuid)) views.add(message(m, r.user));
        return page(views, r, 20);
    }

    private Object send(Req r) {
        Store.User other = store.byRef(r.p(0));
        JsonObject f = between(r.user.uuid, other.uuid);
        if (f == null || !"accepted".equals(str(f, "status"))) throw forbidden("you can only write to your friends");
        JsonObject m = obj("uuid", uuid(), "from", r.user.uuid, "to", other.uuid, "sentAt", now(), "status", "sent",
                "content", r.need("content"));
        store.chatMessages.put(uuidOf(m), m);
        return null;
    }

    /** Marks messages sent to me as received or read; "read" is never downgraded to "received". */
    private Object acknowledge(Req r, String status) {
        List<String> ids = strings(r.body(), "messageUUIDs");
        if (ids.isEmpty()) throw bad("messageUUIDs is required");
        for (String id : ids) {
            JsonObject m = Store.found(store.chatMessages.get(id), "chat message " + id);
            if (!r.user.uuid.equals(str(m, "to"))) throw forbidden("message " + id + " was not sent to you");
            if (!"read".equals(str(m, "status"))) m.addProperty("status", status);
        }
        return null;
    }
}
