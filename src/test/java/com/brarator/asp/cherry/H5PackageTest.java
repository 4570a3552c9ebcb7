package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.api.bean.SubAppInfoResponse;
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener;
import com.brarator.asp.cherry.api.interfaces.SubAppClearListener;
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRH5ResCheck;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRSecurity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** H5 offline packages: a sub-app from the stand-in is downloaded, installed, read back and cleared. */
public class H5PackageTest extends CherryTestBase {

    static final class Listener implements CheckH5Listener, SubAppClearListener {
        volatile String outcome;

        public void startDownload() { }
        public void startDownLoadTask(Object any) { }
        public void endDownLoad() { }
        public void complete() { outcome = "complete"; }
        public void progress(int process) { }
        public void error(String errorCode) { outcome = "error " + errorCode; }
        public void loadOnlineH5(String onLineUrl, String h5Version, ViewFinishListener pageListener) { }
    }

    @Test
    public void aSubAppIsInstalledReadBackAndCleared() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        byte[] page = Files.readAllBytes(Paths.get("stubs/server/stubs/server/data/h5apps/demoapp/index.html"));
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();

        // Offline package with its page cache (H5CacheInstaller decrypts it into cacheDir).
        Listener check = new Listener();
        CRH5ResCheck.INSTANCE.checkChildAppResourceFile(RuntimeEnvironment.getApplication(), "demoapp", true, check);
        await(() -> check.outcome != null);
        assertEquals("complete", check.outcome);
        assertTrue(server.handledPaths().contains("app/api/h5resource/getManifestUrl"));
        assertTrue(new File(filesDir, "h5installApp/demoapp/h5data.zip").isFile());
        assertEquals(new File(filesDir, "h5installApp/demoapp/h5Folder").getPath(), CRH5ResCheck.INSTANCE.getH5LocalPath("demoapp"));

        // The package in memory: the sealed entry under the app's virtual host.
        Map<String, byte[]> entries = CRH5ResCheck.INSTANCE.getH5ContentPackage("demoapp");
        String url = CRH5ResCheck.INSTANCE.getH5VirulHostPath("demoapp") + "/index.html";
        assertTrue(entries.keySet().toString(), entries.containsKey(url));

        // The cached page, read back as the H5 reader does: SM4 under the DB key, then Base64.
        File cached = new File(cacheDir, "h5installApp/demoapp/index.html");
        await(cached::isFile);
        byte[] plain = CRSecurity.INSTANCE.base64Decode(CRSecurity.INSTANCE.sm4Decrypt(
                new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8), CRDbUtil.INSTANCE.getDBCachePassword()));
        assertEquals(new String(page, StandardCharsets.UTF_8), new String(plain, StandardCharsets.UTF_8));

        List<SubAppInfoResponse> installed = CRH5ResCheck.INSTANCE.querySubAppInfoExits(new String[]{"demoapp"}, true);
        assertEquals(1, installed.size());
        assertEquals("demoapp", installed.get(0).getSubAppId());
        assertTrue(installed.get(0).getFolderSize() > 0);

        Listener clear = new Listener();
        CRH5ResCheck.INSTANCE.clearSubApp(clear);
        await(() -> clear.outcome != null);
        assertEquals("complete", clear.outcome);
        assertFalse(new File(filesDir, "h5installApp/demoapp").exists());
        assertEquals(0, CRH5ResCheck.INSTANCE.querySubAppInfoExits(new String[]{"demoapp"}, false).size());
    }
}
