package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRManifestCheck;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;

/** Manifest check and fused app switch against the stand-in; helpers for the resource jobs' tests. */
public class ResourceJobsTest extends CherryTestBase {

    @Test
    public void manifestIsCheckedWithTheLocalMd5AndTheFusedAppSwitched() throws Exception {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        JSONObject manifest = new JSONObject(await(CRManifestCheck.INSTANCE.checkManifestFile()));
        assertEquals("APP_CODE_PLACEHOLDER", manifest.getJSONObject("data").getString("appInfoId"));
        CRManifestCheck.INSTANCE.saveManifestMd5(manifest.getJSONObject("data").getString("hash"));
        manifest = new JSONObject(await(CRManifestCheck.INSTANCE.checkManifestFile()));
        assertEquals("", manifest.getString("data"));

        JSONObject change = new JSONObject(await(CRManifestCheck.INSTANCE.changeFusedApp("sub-1", "mall")));
        assertEquals("MALL", change.getJSONObject("data").getString("subItemCode"));
        assertEquals("sub-1", CRManifestCheck.INSTANCE.getLocalFusedAppSubItemCode());
    }

    /** The first item, running the main looper meanwhile (answers are observed on it). */
    static String await(Flowable<String> flowable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        flowable.subscribe(result::set, result::set);
        Object value = waitFor(result::get);
        if (value instanceof Throwable) {
            throw new AssertionError(value);
        }
        return (String) value;
    }

    static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
