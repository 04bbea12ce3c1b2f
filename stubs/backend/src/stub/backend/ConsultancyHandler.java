// Stand-in for the app's backend, which can't be had here: consultancies, consultancy types,
// consultants' free slots, payment methods and paying (a billing service: declined unless a test
// turns payments on). Callers: features/consultancy/network/ConsultancyApi.kt,
// features/payments/network/ConsultancyApi.kt.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Http.*;
import static stub.backend.PostsHandler.uuidOf;

final class ConsultancyHandler {
    private static final List<String> TOPICS = Arrays.asList("citizenship", "stay_permit_conversion", "integration_agreement",
            "language_test", "family_reunification", "decreto_flussi", "other");
    private final Store store;

    ConsultancyHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.api("POST", "v2/me/consultancy", true, this::create);
        s.api("GET", "v1/me/consultancy", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.consultancies.values()) if (r.user.uuid.equals(str(c, "_user"))) out.add(0, view(c));
            return page(out, r, 20);
        });
        s.api("GET", "v1/me/consultancy/{}", true, r -> view(mine(r)));
        s.api("PATCH", "v1/me/consultancy/{}", true, this::update);
        s.api("DELETE", "v1/me/consultancy/{}", true, r -> { store.consultancies.remove(uuidOf(mine(r))); return null; });
        s.api("POST", "v2/me/consultancy/{}/pay", true, this::pay);
        s.api("GET", "v1/consultancy/types", true, r -> {
            JsonArray data = new JsonArray();
            store.consultancyTypes.values().stream().filter(t -> boolOr(t, "active", true))
                    .sorted(Comparator.comparingInt(t -> intOr(t, "order", 0))).forEach(t -> data.add(pub(t)));
            return obj("object", "list", "url", "/v1/consultancy/types", "has_more", false, "data", data);
        });
        s.api("POST", "v1/me/consultingAvailableDays", true, this::availableDays);
        s.api("GET", "v1/me/paymentMethods", true, r -> {
            JsonArray data = new JsonArray();
            for (JsonObject pm : store.paymentMethods.values()) if (r.user.uuid.equals(str(pm, "_user"))) data.add(pub(pm));
            return obj("object", "list", "url", "/v1/me/paymentMethods", "has_more", false, "data", data);
        });
        s.api("POST", "v1/me/paymentMethods", true, this::addPaymentMethod);
        s.api("DELETE", "v1/me/paymentMethods/{}", true, r -> { store.paymentMethods.remove(str(method(r, r.p(0)), "id")); return null; });
    }

    private JsonObject mine(Req r) {
        JsonObject c = Store.found(store.consultancies.get(r.p(0)), "consultancy " + r.p(0));
        if (!r.user.uuid.equals(str(c, "_user"))) throw notFound("consultancy " + r.p(0));
        return c;
    }

    private JsonObject method(Req r, String id) {
        JsonObject pm = store.paymentMethods.get(id);
        if (pm == null || !r.user.uuid.equals(str(pm, "_user"))) throw notFound("payment method " + id);
        return pm;
    }

    /** ConsultancyResponse; creator/user are the app user, consultant comes with the chosen slot. */
    private JsonObject view(JsonObject c) {
        JsonObject out = pub(c);
        Store.User u = store.user(str(c, "_user"));
        JsonObject who = u == null ? null : obj("firstname", u.firstname, "lastname", u.lastname, "profilePic", u.profilePic, "uuid", u.uuid);
        out.add("creator", who);
        out.add("user", who == null ? null : who.deepCopy());
        return out;
    }

    private Object create(Req r) {
        String t = now();
        JsonObject c = obj("uuid", uuid(), "status", "draft", "message", null, "topic", null, "duration", null, "productId", null,
                "type", null, "meeting", null, "scheduledAt", null, "createdAt", t, "updatedAt", t, "consultant", null,
                "_user", r.user.uuid, "_slot", null);
        store.consultancies.put(uuidOf(c), c);
        return view(c);
    }

    private Object update(Req r) {
        JsonObject c = mine(r);
        // A booked consultancy still takes a final note (ConsultancyFinalInfosScreen); the rest only while a draft.
        if (!"draft".equals(str(c, "status")) && (r.has("topic") || r.has("productId") || r.has("consultantSlotId") || !r.has("message")))
            throw bad("only a draft consultancy can be changed");
        boolean changed = false;
        if (r.has("topic")) {
            String topic = r.need("topic");
            if (!TOPICS.contains(topic)) throw bad("topic must be one of " + TOPICS);
            c.addProperty("topic", topic);
            changed = true;
        }
        if (r.has("message")) { c.addProperty("message", r.str("message")); changed = true; }
        if (r.has("productId")) {
            JsonObject product = store.consultancyTypes.get(r.need("productId"));
            if (product == null || !boolOr(product, "active", true)) throw bad("unknown consultancy type " + r.str("productId"));
            c.addProperty("productId", str(product, "id"));
            c.addProperty("duration", intOr(product, "duration", 0));
            c.addProperty("type", strOr(product, "name", str(product, "id")));
            changed = true;
        }
        if (r.has("consultantSlotId")) {
            JsonObject slot = store.slots.get(r.need("consultantSlotId"));
            if (slot == null) throw bad("unknown consultant slot " + r.str("consultantSlotId"));
            if (str(slot, "_takenBy") != null) throw new ApiError(422, "this slot is no longer available");
            c.addProperty("_slot", uuidOf(slot));
            c.addProperty("scheduledAt", str(slot, "slot"));
            c.add("consultant", slot.get("consultant").deepCopy());
            changed = true;
        }
        if (!changed) throw bad("nothing to update");
        c.addProperty("updatedAt", now());
        return view(c);
    }

    /** Free slots between startDate and endDate, earliest first: AvailableDaysResponse. */
    private Object availableDays(Req r) {
        OffsetDateTime from = parseTime(r.need("startDate")), to = parseTime(r.need("endDate"));
        if (to.isBefore(from)) throw bad("endDate is before startDate");
        List<JsonObject> out = new ArrayList<>();
        store.slots.values().stream()
                .filter(s -> s.has("slot") && str(s, "_takenBy") == null)
                .filter(s -> { OffsetDateTime t = parseTime(str(s, "slot")); return !t.isBefore(from) && !t.isAfter(to) && t.isAfter(OffsetDateTime.now()); })
                .sorted(Comparator.comparing(s -> parseTime(str(s, "slot"))))
                .forEach(s -> out.add(obj("uuid", uuidOf(s), "slot", str(s, "slot"), "createdAt", str(s, "createdAt"),
                        "updatedAt", strOr(s, "updatedAt", str(s, "createdAt")), "consultant", s.get("consultant").deepCopy())));
        return page(out, r, 100);
    }

    /** The billing stand-in: declined with 402 unless payments were accepted by a test hook. */
    private Object pay(Req r) {
        JsonObject c = mine(r);
        JsonObject pm = store.paymentMethods.get(r.need("paymentMethodId"));
        if (pm == null || !r.user.uuid.equals(str(pm, "_user"))) throw bad("unknown payment method");
        if (!"draft".equals(str(c, "status"))) throw bad("consultancy is not awaiting payment");
        if (str(c, "productId") == null || str(c, "_slot") == null || str(c, "topic") == null)
            throw bad("choose a topic, a consultancy type and a slot before paying");
        JsonObject slot = store.slots.get(str(c, "_slot"));
        if (slot == null || str(slot, "_takenBy") != null) throw new ApiError(422, "this slot is no longer available");
        boolean accepted = store.paymentsAccepted;
        JsonObject product = store.consultancyTypes.get(str(c, "productId"));
        store.paymentAttempts.add(obj("consultancy", uuidOf(c), "paymentMethodId", str(pm, "id"), "user", r.user.uuid,
                "amount", product == null ? null : product.get("amount"), "currency", str(product, "currency"),
                "accepted", accepted, "at", now()));
        if (!accepted) throw new ApiError(402, "payment declined");
        slot.addProperty("_takenBy", uuidOf(c));
        c.addProperty("status", "accepted");
        c.addProperty("updatedAt", now());
        // The slot's consultant takes the consultancy: a video meeting room, and a chat with the user opened by a greeting.
        c.add("meeting", obj("url", "https://meet.migreat.example/" + uuidOf(c), "password", Store.secret().substring(0, 10)));
        greet(consultant(slot.getAsJsonObject("consultant")), r.user, c);
        return view(c);
    }

    /** The consultant's account (role consultant), made from the slot's consultant on first need. */
    private Store.User consultant(JsonObject who) {
        return store.users.computeIfAbsent(str(who, "uuid"), id -> {
            Store.User u = new Store.User();
            u.uuid = id; u.role = "consultant";
            u.firstname = str(who, "firstname"); u.lastname = str(who, "lastname"); u.profilePic = str(who, "profilePic");
            return u;
        });
    }

    /** The consultant befriends the user (accepted) and writes first, unless they already talk. */
    private void greet(Store.User consultant, Store.User user, JsonObject c) {
        for (JsonObject f : store.friendships.values())
            if (List.of(consultant.uuid, user.uuid).containsAll(List.of(str(f, "from"), str(f, "to")))) return;
        String text = "Hello " + user.firstname + ", I am " + consultant.firstname + ", your consultant. See you at our meeting on "
                + str(c, "scheduledAt") + ".";
        JsonObject f = obj("uuid", uuid(), "from", consultant.uuid, "to", user.uuid, "status", "accepted", "requestedAt", now(),
                "answeredAt", now(), "message", text);
        store.friendships.put(uuidOf(f), f);
        JsonObject m = obj("uuid", uuid(), "from", consultant.uuid, "to", user.uuid, "sentAt", now(), "status", "sent", "content", text);
        store.chatMessages.put(uuidOf(m), m);
    }

    /** The user's booked consultancies (not drafts) with this consultant, as their ConsultancyResponses: a consultant's profile carries them. */
    JsonArray withConsultant(String consultant, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.consultancies.values())
            if (user.equals(str(c, "_user")) && !"draft".equals(str(c, "status")) && c.get("consultant").isJsonObject()
                    && consultant.equals(str(c.getAsJsonObject("consultant"), "uuid"))) out.add(view(c));
        return out;
    }

    private Object addPaymentMethod(Req r) {
        String number = r.need("cardNumber").replaceAll("[\\s-]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) throw bad("invalid card number");
        JsonObject b = r.body();
        int month = intOr(b, "expireMonth", 0), year = intOr(b, "expireYear", 0), cvc = intOr(b, "cvc", -1);
        if (year < 100) year += 2000;
        if (month < 1 || month > 12) throw bad("invalid expiry month");
        int thisYear = Year.now().getValue(), thisMonth = OffsetDateTime.now().getMonthValue();
        if (year < thisYear || (year == thisYear && month < thisMonth)) throw bad("card expired");
        if (cvc < 0 || cvc > 9999) throw bad("invalid cvc");
        String brand = number.startsWith("4") ? "visa" : number.matches("5[1-5].*|2[2-7].*") ? "mastercard"
                : number.matches("3[47].*") ? "amex" : "unknown";
        JsonObject card = obj("brand", brand, "country", null, "expMonth", month, "expYear", year, "funding", "credit",
                "last4", number.substring(number.length() - 4),
                "networks", obj("available", array(List.of(brand)), "preferred", null),
                "threeDSecureUsage", obj("supported", true));
        JsonObject pm = obj("id", "pm_" + Store.secret().substring(0, 20), "object", "payment_method", "type", "card",
                "created", (int) (System.currentTimeMillis() / 1000), "card", card, "_user", r.user.uuid);
        store.paymentMethods.put(str(pm, "id"), pm);
        return pub(pm);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
