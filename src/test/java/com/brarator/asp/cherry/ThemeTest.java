package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeClearListener;
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRTheme;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Themes: a theme from the stand-in is downloaded, unpacked and set current; an activity theme applies;
 * clearing goes back to the default theme and removes the stored themes; a theme the server refuses is
 * reported as an error.
 */
public class ThemeTest extends CherryTestBase {

    static final class Listener implements ThemeChangeListener, ThemeDownloadListener, ThemeClearListener,
            ThemeActivityChangeListener {
        volatile String outcome;

        public void changed() { outcome = "changed"; }
        public void noChanged() { outcome = "noChanged"; }
        public void addNewTheme() { }
        public void onStart() { }
        public void onProgress(int progress) { }
        public void onSuccess() { outcome = "success"; }
        public void onError(String err) { outcome = "error " + err; }
        public void complete() { outcome = "complete"; }
        public void progress(int process) { }
        public void error(String errorCode) { outcome = "error " + errorCode; }
        public void changed(boolean dark) { outcome = "activity " + dark; }
    }

    @Test
    public void aThemeIsDownloadedUnpackedAndSetCurrent() throws Throwable {
        assertEquals("0", handshakeStatus(CRHandshake.INSTANCE.handShakeSync()));
        byte[] content = Files.readAllBytes(Paths.get("stubs/server/stubs/server/data/themes/blue/content.json"));

        Listener init = new Listener();
        CRTheme.INSTANCE.initTheme(RuntimeEnvironment.getApplication(),
                "[{\"identifier\":\"blue\",\"hash\":\"blue-h1\",\"id\":\"blue\"},"
                        + "{\"identifier\":\"gone\",\"hash\":\"gone-h1\",\"id\":\"gone\"}]", init);
        assertEquals("noChanged", init.outcome);
        assertEquals("theme_default", CRTheme.INSTANCE.getCurrentTheme());

        Listener set = new Listener();
        CRTheme.INSTANCE.setCurrentTheme(false, "{\"identifier\":\"blue\",\"name\":\"Blue\"}", set);
        await(() -> set.outcome != null);
        assertEquals("success", set.outcome);
        assertEquals("blue", CRTheme.INSTANCE.getCurrentTheme());
        assertEquals("Blue", CRTheme.INSTANCE.getThemeSourceKVMaps().get("title"));
        assertEquals(new String(content, StandardCharsets.UTF_8),
                new String(CRTheme.INSTANCE.getThemeResourceMaps().get("content.json"), StandardCharsets.UTF_8));

        // An activity theme in its time window, whose scenario the stand-in's getActivityTheme names.
        Listener activity = new Listener();
        CRTheme.INSTANCE.initActivityTheme(new String(Files.readAllBytes(
                Paths.get("stubs/server/stubs/server/data/themes/activity-themes.json")), StandardCharsets.UTF_8), activity);
        await(() -> activity.outcome != null);
        assertEquals("activity true", activity.outcome);
        assertEquals("Blue", CRTheme.INSTANCE.getActivityThemeSourceKVMaps().get("title"));
        assertTrue(server.handledPaths().contains("app/api/activitytheme/getActivityTheme"));

        Listener clear = new Listener();
        CRTheme.INSTANCE.clearTheme(clear);
        assertEquals("complete", clear.outcome);
        assertEquals("theme_default", CRTheme.INSTANCE.getCurrentTheme());
        assertTrue(CRDbUtil.INSTANCE.queryThemeResourcesData("blue").isEmpty());
        assertEquals("", CRDbUtil.INSTANCE.getKvData("blue", CacheLevel.ALL));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "theme/blue").exists());

        // A theme the server answers with a non-"0" status is reported as an error.
        Listener refused = new Listener();
        CRTheme.INSTANCE.setCurrentTheme(false, "{\"identifier\":\"gone\"}", refused);
        await(() -> refused.outcome != null);
        assertEquals("error no such theme gone", refused.outcome);
    }
}
