/*
 * The stand-in's resource, manifest, version and patch endpoints (client side:
 * api/outer/CRManifestCheck, CRAppVersionCheck, CRBugfix and app/handshake). Answers are built
 * from data/resources; StubServer routes the business calls it does not know here.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.module.ModuleDescriptor.Version;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ResourceEndpoints {

    private final File dir;
    private final String baseUrl;
    /** Whether the handshake tells the client a forced update is due (sosAppVersion "1"). */
    public volatile boolean forceUpdate;
    /**
     * The app-level common resource version app/api/resource/getManifestUrl publishes
     * (common-resources.json "app"): its resource.json maps the client's current version to a
     * .patch, "all" to the full zip.
     */
    public volatile String commonVersion = "2";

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

    /** The bytes of a published file (data/files/<name>), as FileEndpoints serves them. */
    public byte[] published(String name) throws IOException {
        return Files.readAllBytes(new File(dir.getParentFile(), "files/" + name).toPath());
    }

    /** The handshake's sosAppVersion. */
    String sosAppVersion() {
        return forceUpdate ? "1" : "0";
    }

    /**
     * The answer {"status","errorInfo","data"} for path, or null when it is none of these;
     * clientVersion is the app version of the caller's session.
     */
    JsonObject route(String path, JsonObject request, String clientVersion) throws IOException {
        switch (path) {
            case "app/api/appInfo/getManifest": {
                // data is the manifest itself (CBManifestServiceImpl reads it as ManifestBean, its
                // hash included) when the client's hash differs, "" when the client holds it.
                String manifest = read("manifest.json").trim();
                String md5 = StubCrypto.md5Hex(manifest.getBytes(StandardCharsets.UTF_8)).toUpperCase();
                if (md5.equalsIgnoreCase(StubServer.string(request, "hash"))) {
                    return StubServer.answer("0", "", new com.google.gson.JsonPrimitive(""));
                }
                JsonObject data = JsonParser.parseString(manifest).getAsJsonObject();
                data.addProperty("hash", md5);
                return StubServer.answer("0", "", data);
            }
            case "app/api/app/changeApp": {
                for (JsonElement app : json("manifest.json").getAsJsonArray("subApps")) {
                    JsonObject sub = app.getAsJsonObject();
                    if (StubServer.string(sub, "subAppInfoId").equals(StubServer.string(request, "subAppInfoId"))
                            && StubServer.string(sub, "subAppId").equals(StubServer.string(request, "subAppId"))) {
                        return StubServer.answer("0", "", sub);
                    }
                }
                return StubServer.answer("11201001", "no such sub app", new JsonObject());
            }
            case "app/api/appInfo/check": {
                JsonObject version = json("app-version.json");
                // a client at or above the published version is told it has the newest
                if (!clientVersion.isEmpty() && Version.parse(clientVersion)
                        .compareTo(Version.parse(StubServer.string(version, "version"))) >= 0) {
                    return StubServer.answer("11201001", "当前已是最高版本", new JsonObject());
                }
                JsonObject data = new JsonObject();
                for (String name : new String[]{"tip", "content", "downloadUrl"}) {
                    data.addProperty(name, StubServer.string(version, name).replace("${baseUrl}", baseUrl));
                }
                // the fields the settings' manual check reads (AppUpdateManage / AppVersionBean)
                data.addProperty("summary", StubServer.string(version, "tip"));
                data.addProperty("data", StubServer.string(version, "content"));
                data.addProperty("version", StubServer.string(version, "version"));
                data.addProperty("url", data.get("downloadUrl").getAsString());
                data.addProperty("isUpdate", forceUpdate ? 1 : 0);
                data.addProperty("isRemindUpgrade", 1);
                data.addProperty("pushType", 0);
                data.add("items", version.get("items"));
                JsonObject answer = StubServer.answer("0", "", data);
                answer.addProperty("code", "0"); // the field update.CherryService reads
                return answer;
            }
            case "app/api/appPatch/activePatch":
                return StubServer.string(request, "id").isEmpty()
                        ? StubServer.answer("11207001", "patch id is missing", new JsonObject())
                        : StubServer.answer("0", "", new JsonObject());
            case "app/api/resource/getManifestUrl": {
                // data is resource.json as text: {"currentVersion", "all": zip, <old version>: patch},
                // the app's of commonVersion, or with an appInfoId the sub-app's ("" when none).
                JsonObject common = json("common-resources.json");
                String appInfoId = StubServer.string(request, "appInfoId");
                JsonElement published = appInfoId.isEmpty()
                        ? common.getAsJsonObject("app").get(commonVersion)
                        : common.getAsJsonObject("subApps").get(appInfoId);
                return StubServer.answer("0", "", new com.google.gson.JsonPrimitive(published == null ? "" : published.toString()));
            }
            case "app/api/appPatch/getAppPatchInfo": {
                // The published hot patch (hotpatch.json; its hash is the MD5 of data/files/<url>):
                // "0" when the client holds it, else "11207002" with its id, hash and url.
                JsonObject patch = json("hotpatch.json");
                String md5 = StubCrypto.md5Hex(published(StubServer.string(patch, "url")));
                if (md5.equalsIgnoreCase(StubServer.string(request, "hash"))) {
                    return StubServer.answer("0", "", new JsonObject());
                }
                patch.addProperty("hash", md5);
                return StubServer.answer("11207002", "", patch);
            }
            default:
                return null;
        }
    }

    /**
     * Writes the published common resource files into data/files/resources from
     * data/resources/common-v2 and common-v3: common-v2.zip, common-v3.zip and common-2-3.patch
     * (BSDIFF40, the form AppUtils.patcher applies). Run from the project root after mvn test-compile:
     * java -cp target/test-classes:<commons-compress, gson jars> stubs.server.ResourceEndpoints
     */
    public static void main(String[] args) throws IOException {
        File data = new File("stubs/server/stubs/server/data");
        File out = new File(data, "files/resources");
        out.mkdirs();
        byte[] v2 = zip(new File(data, "resources/common-v2"));
        byte[] v3 = zip(new File(data, "resources/common-v3"));
        Files.write(new File(out, "common-v2.zip").toPath(), v2);
        Files.write(new File(out, "common-v3.zip").toPath(), v3);
        Files.write(new File(out, "common-2-3.patch").toPath(), bsdiff(v2, v3));
    }

    /** A zip of dir's files, with fixed entry times so the bytes do not change between runs. */
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new java.util.TreeSet<>(java.util.Arrays.asList(dir.list()))) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(new File(dir, name).toPath()));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A minimal bsdiff (BSDIFF40) encoder: one control triple whose diff block covers the bytes
     * both files share by position (new - old) and whose extra block holds the rest of the new file.
     */
    static byte[] bsdiff(byte[] oldBytes, byte[] newBytes) throws IOException {
        int common = Math.min(oldBytes.length, newBytes.length);
        byte[] diff = new byte[common];
        for (int i = 0; i < common; i++) {
            diff[i] = (byte) (newBytes[i] - oldBytes[i]);
        }
        byte[] ctrl = new byte[24];
        offtout(common, ctrl, 0);
        offtout(newBytes.length - common, ctrl, 8);
        offtout(0, ctrl, 16);
        byte[] ctrlBz = bzip2(ctrl, 0, 24);
        byte[] diffBz = bzip2(diff, 0, common);
        byte[] extraBz = bzip2(newBytes, common, newBytes.length - common);
        byte[] header = new byte[32];
        System.arraycopy("BSDIFF40".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 8);
        offtout(ctrlBz.length, header, 8);
        offtout(diffBz.length, header, 16);
        offtout(newBytes.length, header, 24);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        patch.write(header);
        patch.write(ctrlBz);
        patch.write(diffBz);
        patch.write(extraBz);
        return patch.toByteArray();
    }

    private static byte[] bzip2(byte[] data, int offset, int length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(bytes)) {
            bz.write(data, offset, length);
        }
        return bytes.toByteArray();
    }

    /** bsdiff's 8-byte sign-magnitude little-endian integer. */
    private static void offtout(long value, byte[] buf, int offset) {
        long y = Math.abs(value);
        for (int i = 0; i < 8; i++) {
            buf[offset + i] = (byte) (y >>> (8 * i));
        }
        if (value < 0) {
            buf[offset + 7] |= (byte) 0x80;
        }
    }

    private JsonObject json(String name) throws IOException {
        return JsonParser.parseString(read(name)).getAsJsonObject();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }


}
