// Stand-in for the app's questionnaire content server (a WordPress ACF REST site, questionnairesUrl),
// which can't be had here; served under /wp/. Caller: features/questionnaire/network/QuestionnaireApi.kt.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.backend.Http.*;

final class QuestionnaireHandler {
    private final Store store;

    QuestionnaireHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.wp("GET", "wp-json/acf/v3/questions", r -> list(r, store.questions));
        s.wp("GET", "wp-json/acf/v3/questionnaire", r -> list(r, store.questionnaires));
    }

    private static final List<String> LANGS = List.of("it", "ar", "en", "es", "fr", "hi", "pa", "pl", "ro", "tl", "uk");

    /** ACF answers every field of its field group; fields the editor left empty come back as "". */
    private static JsonObject withAllFields(JsonObject item) {
        JsonObject acf = item.has("acf") && item.get("acf").isJsonObject() ? item.getAsJsonObject("acf") : new JsonObject();
        item.add("acf", acf);
        for (String lang : LANGS) { fill(acf, "subtitle_" + lang, ""); fill(acf, "description_" + lang, ""); }
        fill(acf, "image", "");
        if (acf.has("answers") || acf.has("parent_link")) {      // a question, not a questionnaire
            if (!acf.has("answers")) acf.add("answers", new JsonArray());
            if (!acf.has("big_buttons")) acf.addProperty("big_buttons", false);
            if (!acf.has("parent_link")) acf.addProperty("parent_link", 0);
            for (int i = 0; i < acf.getAsJsonArray("answers").size(); i++) {
                JsonObject a = acf.getAsJsonArray("answers").get(i).getAsJsonObject();
                for (String lang : LANGS) fill(a, "label_" + lang, "");
                fill(a, "action_type", "");
                fill(a, "action_data", "");
                fill(a, "image", "");
                if (!a.has("question_link")) a.addProperty("question_link", 0);
            }
        }
        return item;
    }

    private static void fill(JsonObject o, String key, String value) { if (!o.has(key)) o.addProperty(key, value); }

    /** WordPress-style listing: [{id, acf:{...}}], per_page (default 10) and page, totals in X-WP-* headers. */
    private Object list(Req r, Map<String, JsonObject> items) {
        int perPage = r.qInt("per_page", 10), page = r.qInt("page", 1);
        if (perPage < 1 || page < 1) throw bad("per_page and page must be >= 1");
        List<JsonObject> all = new ArrayList<>(items.values());
        all.sort(Comparator.comparingInt(o -> o.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) out.add(withAllFields(pub(all.get(i))));
        return new Resp(200, out).header("X-WP-Total", String.valueOf(all.size()))
                .header("X-WP-TotalPages", String.valueOf((all.size() + perPage - 1) / perPage));
    }
}
