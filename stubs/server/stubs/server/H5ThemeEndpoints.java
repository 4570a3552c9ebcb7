/*
 * The stand-in's H5 offline package and theme endpoints (client side: api/outer/CRH5ResCheck with
 * app/handshake/H5ResourceManager, H5VersionChecker, ResourceJsonParser3, ResourceDownloadTask,
 * H5CacheInstaller; api/outer/CRTheme with app/handshake/ThemeManager, ThemeDownloadSource and
 * app/core/ThemeZipUtil). The zips are built here from data/h5apps/<appId>/ and data/themes/<id>/
 * and published on FileEndpoints, so the LOCAL downloads (doc/api/file/..., fileUrl) serve them.
 *
 * app/api/h5resource/getManifestUrl {appInfoId}: data is JSON text (ResourceVersionBean.data)
 *   {"currentVersion","all":"h5/<appId>-<version>.zip"}; an unknown app answers 21220002.
 *   Each zip entry is what H5CacheInstaller opens: SM4-Base64 under the handshake's requiredKey
 *   (required-key.txt) of Base64(Base64(file)); the H5 reader (decryptData without commonKey)
 *   takes the installed copy's SM4 under the DB key and Base64-decodes it to the file.
 * app/api/skin/getSkinManifestUrl {identifier, appInfoId = the theme's id}: data
 *   {"currentVersion","all":"theme/<id>-<version>.zip"}, the zip holding the plain theme files.
 * app/api/activitytheme/getActivityTheme: data = data/themes/activity-themes.json.
 * app/api/skin/getSkins: data = the rows of data/themes/skins.json whose theme directory exists
 *   (ThemeData: id = identifier = the directory, version = the version published above).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class H5ThemeEndpoints {

    private final File dataDir;
    private final FileEndpoints files;
    private final String baseUrl;
    /** The version getManifestUrl and getSkinManifestUrl publish. */
    public volatile String version = "1";

    H5ThemeEndpoints(File dataDir, FileEndpoints files, String baseUrl) {
        this.dataDir = dataDir;
        this.files = files;
        this.baseUrl = baseUrl;
    }

    /** The answer {"status","errorInfo","data"} for path, or null when it is none of these. */
    JsonObject route(String path, JsonObject request) throws IOException {
        switch (path) {
            case "app/api/h5resource/getManifestUrl": {
                String appId = appId(StubServer.string(request, "appInfoId"));
                File dir = new File(dataDir, "h5apps/" + appId);
                if (appId.isEmpty() || !dir.isDirectory()) {
                    return answer("21220002", "没有符合条件的主清单", "");
                }
                // A sub-app the manifest opens without page cache is read from memory: its entries
                // are sealed for that reader instead (see zip).
                boolean memory = memoryRead(StubServer.string(request, "appInfoId"));
                String name = "h5/" + appId + "-" + version + (memory ? "-m" : "") + ".zip";
                files.publish(name, memory ? zip(dir, true, true) : zip(dir, true));
                return answer("0", "", manifest(name).toString());
            }
            case "app/api/skin/getSkinManifestUrl": {
                String id = StubServer.string(request, "appInfoId");
                File dir = new File(dataDir, "themes/" + id);
                if (id.isEmpty() || !dir.isDirectory()) {
                    return answer("11301001", "no such theme " + id, "");
                }
                String name = "theme/" + id + "-" + version + ".zip";
                files.publish(name, zip(dir, false));
                return answer("0", "", manifest(name).toString());
            }
            case "app/api/activitytheme/getActivityTheme": {
                String themes = new String(Files.readAllBytes(new File(dataDir, "themes/activity-themes.json").toPath()),
                        StandardCharsets.UTF_8);
                return StubServer.answer("0", "", JsonParser.parseString(themes));
            }
            case "app/api/skin/getSkins": {
                String skins = new String(Files.readAllBytes(new File(dataDir, "themes/skins.json").toPath()),
                        StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl);
                com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
                for (JsonElement row : JsonParser.parseString(skins).getAsJsonArray()) {
                    JsonObject skin = row.getAsJsonObject();
                    String id = StubServer.string(skin, "id");
                    if (new File(dataDir, "themes/" + id).isDirectory()) {
                        skin.addProperty("version", version);
                        skin.addProperty("skinUrl", "theme/" + id + "-" + version + ".zip");
                        rows.add(skin);
                    }
                }
                return StubServer.answer("0", "", rows);
            }
            default:
                return null;
        }
    }

    private JsonObject manifest(String name) {
        JsonObject data = new JsonObject();
        data.addProperty("currentVersion", version);
        data.addProperty("all", name);
        return data;
    }

    /** H5ResourceManager.getAppId: ids of 5 or more "_" parts lose the last 4. */
    private static String appId(String subAppInfoId) {
        String[] parts = subAppInfoId.split("_");
        return parts.length >= 5 ? String.join("_", java.util.Arrays.copyOf(parts, parts.length - 4)) : subAppInfoId;
    }

    /** Whether the manifest's subapp entry with this exact subAppInfoId turns page cache off. */
    private boolean memoryRead(String subAppInfoId) throws IOException {
        JsonObject manifest = JsonParser.parseString(new String(Files.readAllBytes(
                new File(dataDir, "resources/manifest.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!manifest.has("subapp")) return false;
        for (JsonElement e : manifest.getAsJsonArray("subapp")) {
            JsonObject sub = e.getAsJsonObject();
            if (StubServer.string(sub, "subAppInfoId").equals(subAppInfoId)) {
                return !"1".equals(StubServer.string(sub, "pageCashSwitch"));
            }
        }
        return false;
    }

    private byte[] zip(File dir, boolean sealed) throws IOException {
        return zip(dir, sealed, false);
    }

    /**
     * The files of dir (flat), sealed for the offline package when sealed: for the page cache
     * (H5CacheInstaller) SM4-Base64 of Base64(Base64(file)); for the memory reader
     * (WebCoreCherryService.decryptData with the session's common key, which returns the SM4
     * output as is) SM4-Base64 of the file's text. Both under the requiredKey.
     */
    private byte[] zip(File dir, boolean sealed, boolean memory) throws IOException {
        String key = new String(Files.readAllBytes(new File(dataDir, "resources/required-key.txt").toPath()),
                StandardCharsets.UTF_8).trim();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File file : dir.listFiles()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (sealed) {
                    Base64.Encoder base64 = Base64.getEncoder();
                    String inner = memory ? new String(bytes, StandardCharsets.UTF_8)
                            : base64.encodeToString(base64.encode(bytes));
                    try {
                        bytes = StubCrypto.sm4EncryptBase64(inner, key).getBytes(StandardCharsets.US_ASCII);
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(bytes);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }


    private static JsonObject answer(String status, String errorInfo, String data) {
        return StubServer.answer(status, errorInfo, new com.google.gson.JsonPrimitive(data));
    }

}
