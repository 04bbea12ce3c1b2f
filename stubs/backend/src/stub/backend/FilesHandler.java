// Stand-in for the app's backend, which can't be had here: multipart file uploads (served back
// under /files/{uuid}) and the user's documents. Callers: network/ImageUploadClient.kt,
// features/documents/remote/DocumentService.kt.
package stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.backend.Http.*;
import static stub.backend.PostsHandler.uuidOf;

final class FilesHandler {
    private static final List<String> DOCUMENT_TYPES = Arrays.asList("personal-id", "passport", "driver-license", "visa",
            "job-agreement", "citizenship");
    private static final long MAX_UPLOAD = 20L * 1024 * 1024;
    private final Store store;

    FilesHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.api("POST", "v1/files", true, this::upload);
        s.api("POST", "v1/me/documents", true, r -> {
            JsonObject d = obj("uuid", uuid(), "createdAt", now(), "updatedAt", now(), "validatedAt", null, "validator", null, "_user", r.user.uuid);
            apply(d, r);
            store.documents.put(uuidOf(d), d);
            return view(d);
        });
        s.api("GET", "v1/me/documents", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : store.documents.values()) if (r.user.uuid.equals(str(d, "_user"))) out.add(0, view(d));
            return page(out, r, 20);
        });
        s.api("GET", "v1/me/documents/{}", true, r -> view(mine(r)));
        s.api("PATCH", "v1/me/documents/{}", true, r -> {
            JsonObject d = mine(r);
            apply(d, r);
            d.addProperty("updatedAt", now());
            d.add("validatedAt", null);       // a changed document needs validating again
            d.add("validator", null);
            return view(d);
        });
        s.api("DELETE", "v1/me/documents/{}", true, r -> { store.documents.remove(uuidOf(mine(r))); return null; });
    }

    /** FileUploadResponse / FileResponse {uuid, createdAt, name, mimeType, url, role}. */
    static JsonObject describe(String uuid, String name, String mimeType, String role, String owner) {
        return obj("uuid", uuid, "createdAt", now(), "name", name, "mimeType", mimeType,
                "url", "{{baseUrl}}/files/" + uuid, "role", role, "_owner", owner);
    }

    private JsonObject mine(Req r) {
        JsonObject d = store.documents.get(r.p(0));
        if (d == null || !r.user.uuid.equals(str(d, "_user"))) throw notFound("document " + r.p(0));
        return d;
    }

    private void apply(JsonObject d, Req r) {
        String type = r.need("type"), file = r.need("fileUuid");
        if (!DOCUMENT_TYPES.contains(type)) throw bad("type must be one of " + DOCUMENT_TYPES);
        JsonObject f = store.files.get(file);
        if (f == null || !r.user.uuid.equals(str(f, "_owner"))) throw bad("unknown file " + file);
        d.addProperty("type", type);
        d.addProperty("_file", file);
    }

    private JsonObject view(JsonObject d) {
        JsonObject out = pub(d);
        JsonObject f = store.files.get(str(d, "_file"));
        out.add("file", f == null ? null : pub(f));
        return out;
    }

    /** Stores the first file part of a multipart/form-data body. */
    private Object upload(Req r) {
        String type = r.header("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !type.toLowerCase().startsWith("multipart/") || !m.find()) throw bad("multipart/form-data body expected");
        if (r.raw.length > MAX_UPLOAD) throw new ApiError(413, "file too large");
        byte[] boundary = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;       // skip CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0) break;
            int next = indexOf(body, boundary, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            String filename = param(headers, "filename"), name = param(headers, "name");
            if (filename != null || name != null) {
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);   // drop CRLF before boundary
                if (content.length == 0) throw bad("empty file");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                String mime = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                String id = uuid();
                JsonObject f = describe(id, filename != null ? filename : name, mime, "user", r.user.uuid);
                store.files.put(id, f);
                store.fileBytes.put(id, content);
                return pub(f);
            }
            start = next;
        }
        throw bad("no file part in the upload");
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
