package com.brarator.asp.cherry;

import static com.brarator.asp.cherry.ResourceJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.handshake.CommResourceChecker;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.interfaces.ICommResChangeCallback;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRResCheck;
import com.brarator.asp.cherry.api.outer.CRSecurity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicReference;

/** Common resources: the preset package (sealed under the handshake's requiredKey) and its tamper check. */
public class CommonResourceTest extends CherryTestBase {

    @Test
    public void thePresetPackageIsInstalledAndATamperedCopyDetected() throws Exception {
        // The handshake installs the preset package (CRResCheck.checkPreCommResource).
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        File resources = new File(RuntimeEnvironment.getApplication().getFilesDir(), "commResource");
        File css = new File(resources, "commSourceFolder/common.css");
        assertEquals("body{margin:0}\n", new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8));
        assertEquals("common-v1", new JSONObject(CRDbUtil.INSTANCE.getKvData("presetResource", CacheLevel.ALL)).getString("hash"));

        AtomicReference<Integer> tampered = new AtomicReference<>();
        CRResCheck.INSTANCE.addCommResourceChange(new ICommResChangeCallback() {
            public void commResUpdate() { }
            public void commResTampered(int type, String subAppId) { tampered.set(type); }
        });
        File zip = new File(resources, "resourcedata.zip");
        String installed = new String(CRSecurity.INSTANCE.sm3WithFilePath(zip.getPath()), StandardCharsets.UTF_8);
        Files.write(zip.toPath(), new byte[]{1}, StandardOpenOption.APPEND);
        CommResourceChecker.instance.verifyZipIntegrity(installed, zip.getPath());
        assertEquals(0, (int) waitFor(tampered::get));
        assertFalse(css.exists());
        assertEquals("", CRDbUtil.INSTANCE.getKvData("presetResource", CacheLevel.ALL));
    }
}
