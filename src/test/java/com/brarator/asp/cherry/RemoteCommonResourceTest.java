package com.brarator.asp.cherry;

import static com.brarator.asp.cherry.ResourceJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.interfaces.CheckResListener;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRResCheck;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Common resources from the stand-in (V3 checker): the full package of version 2, then version 3
 * through the bsdiff patch the stand-in publishes for version 2; a sub-app's resources; then
 * clearResource.
 */
public class RemoteCommonResourceTest extends CherryTestBase {

    @Override
    protected PrettyFormatStrategy.Builder configure(PrettyFormatStrategy.Builder builder) {
        return builder.openResourceV3(true);
    }

    @Test
    public void aRemoteUpdateIsInstalledThenPatchedThenCleared() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        File resources = new File(RuntimeEnvironment.getApplication().getFilesDir(), "commResource");

        server.resources.commonVersion = "2";
        assertEquals("complete", check("manifest-v2"));
        assertEquals("var version = 2;\n", text(new File(resources, "commSourceFolder/app.js")));
        assertEquals("2", new JSONObject(CRDbUtil.INSTANCE.getKvData("resource.json", CacheLevel.ALL)).getString("currentVersion"));

        server.resources.commonVersion = "3";
        assertEquals("complete", check("manifest-v3"));
        assertEquals("var version = 3;\n", text(new File(resources, "commSourceFolder/app.js")));
        assertEquals("body{margin:0;color:#333}\n", text(new File(resources, "commSourceFolder/common.css")));
        // Version 3 came as the patch for version 2, which applied to the version 2 zip gives
        // the published version 3 zip.
        assertArrayEquals(server.resources.published("resources/common-2-3.patch"),
                Files.readAllBytes(new File(resources, "resourcedata.patch").toPath()));
        assertArrayEquals(server.resources.published("resources/common-v3.zip"),
                Files.readAllBytes(new File(resources, "resourcedata.zip").toPath()));
        assertEquals("3", new JSONObject(CRDbUtil.INSTANCE.getKvData("resource.json", CacheLevel.ALL)).getString("currentVersion"));
        assertEquals("manifest-v3", new JSONObject(CRDbUtil.INSTANCE.getKvData("presetResource", CacheLevel.ALL)).getString("hash"));

        // A sub-app's common resources: downloaded into commResource/<appId>, then current.
        assertEquals("complete", checkSubApp("sub-hash-1"));
        assertEquals("var version = 2;\n", text(new File(resources, "sub-1/commSourceFolder/app.js")));
        JSONObject subApp = new JSONObject(CRDbUtil.INSTANCE.getKvData("SUB_APP_COMM_RESOURCE_sub-1", CacheLevel.ALL));
        assertEquals("sub-hash-1", subApp.getString("hash"));
        assertEquals("1", subApp.getString("currentVersion"));
        assertTrue(CRResCheck.INSTANCE.checkSubAppResourceFileLatest("sub-1", "sub-hash-1"));
        assertEquals("complete", checkSubApp("sub-hash-1"));

        CRResCheck.INSTANCE.clearResource();
        assertFalse(resources.exists());
        assertEquals("", CRDbUtil.INSTANCE.getKvData("resource.json", CacheLevel.ALL));
    }

    private static String check(String hash) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        CRResCheck.INSTANCE.checkResourceFile(hash, new CheckResListener() {
            public void startDownload() { }
            public void endDownLoad() { }
            public void complete() { result.set("complete"); }
            public void progress(int process) { }
            public void error(String errorCode) { result.set("error " + errorCode); }
        });
        return waitFor(result::get);
    }

    private static String checkSubApp(String hash) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        CRResCheck.INSTANCE.checkSubAppResourceFile("sub-1", hash, "1", new CheckResListener() {
            public void startDownload() { }
            public void endDownLoad() { }
            public void complete() { result.set("complete"); }
            public void progress(int process) { }
            public void error(String errorCode) { result.set("error " + errorCode); }
        });
        return waitFor(result::get);
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
