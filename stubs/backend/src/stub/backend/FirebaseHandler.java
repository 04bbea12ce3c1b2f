// Stand-in for the two Google servers the real Firebase SDKs call at start, which can't be had here:
// Firebase Installations (an installation and its auth token) and Remote Config (the fetch of the
// project's parameters). Served under /firebaseinstallations/ and /firebaseremoteconfig/; the run's
// harness points the SDKs' https://<name>.googleapis.com/ at them. Callers: features/RemoteCountryConfig.kt
// through firebase-config. The parameters are the "remoteConfig" section of content.json.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stub.backend.Http.*;

final class FirebaseHandler {
    private final Store store;
    private final Set<String> authTokens = new HashSet<>();

    FirebaseHandler(Store store) { this.store = store; }

    void register(StubBackend s) {
        s.google("POST", "firebaseinstallations/v1/projects/{}/installations", this::createInstallation);
        s.google("POST", "firebaseinstallations/v1/projects/{}/installations/{}/authTokens:generate", r -> token());
        s.google("POST", "firebaseremoteconfig/v1/projects/{}/namespaces/{}", this::fetch);
    }

    private Object createInstallation(Req r) {
        String fid = r.need("fid");
        return obj("name", "projects/" + r.params.get(0) + "/installations/" + fid, "fid", fid,
                "refreshToken", uuid(), "authToken", token());
    }

    private JsonObject token() {
        String token = uuid();
        authTokens.add(token);
        return obj("token", token, "expiresIn", "604800s");
    }

    private Object fetch(Req r) {
        if (!r.params.get(1).endsWith(":fetch")) throw notFound("route");
        if (!authTokens.contains(r.header("X-Goog-Firebase-Installations-Auth"))) throw unauthorized("no installation");
        r.need("appInstanceId");
        return obj("state", store.remoteConfig.size() == 0 ? "NO_TEMPLATE" : "UPDATE",
                "entries", store.remoteConfig.deepCopy(), "templateVersion", 1);
    }
}
