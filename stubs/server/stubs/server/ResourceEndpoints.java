/*
 * The stand-in's resource, manifest, version and patch endpoints (client side:
 * api/outer/CRManifestCheck, CRAppVersionCheck, CRBugfix and app/handshake). Answers are built
 * from data/resources; StubServer routes the business calls it does not know here.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ResourceEndpoints {

    private final File dir;
    private final String baseUrl;
    /** Whether the handshake tells the client a forced update is due (sosAppVersion "1"). */
    public volatile boolean forceUpdate;

    ResourceEndpoints(File dataDir, String baseUrl) throws IOException {
        this.dir = new File(dataDir, "resources");
        this.baseUrl = baseUrl;
        this.forceUpdate = json("app-version.json").get("forceUpdate").getAsBoolean();
    }

    /**
     * The handshake's requiredKey: Base64 of the app's 16-character SM4 key (required-key.txt),
     * under which the preset packages' manifests are sealed (tools/PresetAssets.java).
     */
    String requiredKey() throws IOException {
        return StubCrypto.base64(read("required-key.txt").trim().getBytes(StandardCharsets.UTF_8));
    }

    /** The handshake's sosAppVersion. */
    String sosAppVersion() {
        return forceUpdate ? "1" : "0";
    }

    /** The answer {"status","errorInfo","data"} for path, or null when it is none of these. */
    JsonObject route(String path, JsonObject request) throws IOException {
        switch (path) {
            case "app/api/appInfo/getManifest": {
                String manifest = read("manifest.json").trim();
                String md5 = StubCrypto.md5Hex(manifest.getBytes(StandardCharsets.UTF_8)).toUpperCase();
                JsonObject data = new JsonObject();
                data.addProperty("hash", md5);
                data.addProperty("changed", !md5.equalsIgnoreCase(string(request, "hash")));
                data.add("manifest", JsonParser.parseString(manifest));
                return answer("0", "", data);
            }
            case "app/api/app/changeApp": {
                for (JsonElement app : json("manifest.json").getAsJsonArray("subApps")) {
                    JsonObject sub = app.getAsJsonObject();
                    if (string(sub, "subAppInfoId").equals(string(request, "subAppInfoId"))
                            && string(sub, "subAppId").equals(string(request, "subAppId"))) {
                        return answer("0", "", sub);
                    }
                }
                return answer("11201001", "no such sub app", new JsonObject());
            }
            case "app/api/appInfo/check": {
                JsonObject version = json("app-version.json");
                JsonObject data = new JsonObject();
                for (String name : new String[]{"tip", "content", "downloadUrl"}) {
                    data.addProperty(name, string(version, name).replace("${baseUrl}", baseUrl));
                }
                JsonObject answer = answer("0", "", data);
                answer.addProperty("code", "0"); // the field update.CherryService reads
                return answer;
            }
            case "app/api/appPatch/activePatch":
                return string(request, "id").isEmpty()
                        ? answer("11207001", "patch id is missing", new JsonObject())
                        : answer("0", "", new JsonObject());
            case "app/api/appPatch/getAppPatchInfo":
                // No patch is published: the client's patch is current.
                return answer("0", "", new JsonObject());
            default:
                return null;
        }
    }

    private JsonObject json(String name) throws IOException {
        return JsonParser.parseString(read(name)).getAsJsonObject();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JsonObject answer(String status, String errorInfo, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("errorInfo", errorInfo);
        answer.add("data", data);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
