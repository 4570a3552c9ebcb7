package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.bean.SubAppInfoResponse;
import com.dranolia.cherryx.business.core.listener.RemoveFolderListener;
import com.dranolia.cherryx.business.core.service.H5BusinessService;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub-app of the manifest opened by its appId through H5BusinessService (its package
 * downloaded from the stand-in, installed, and its pages served decrypted to the WebView), the
 * fallbacks when the package is not published or the sub-app is online only, and the installed
 * sub-apps queried and removed.
 */
public class H5SubAppTest extends SharedSessionTestBase {


    @Before
    public void startBusinessCore() throws Exception {
        startBusinessCore(new CRFrameworkParameter.Builder().build());
    }

    @Test
    public void anOfflineSubAppIsDownloadedInstalledAndServedDecrypted() throws Exception {
        ShadowWebView page = openSubApp("demoapp");
        assertTrue(server.handledPaths().contains("app/api/h5resource/getManifestUrl"));
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.endsWith("/index.html") && !url.startsWith("https://online.example.com"));

        // The WebView asks for the page: the container answers from the package, decrypted.
        WebView webView = (WebView) getWebView(page);
        WebResourceResponse response = page.getWebViewClient().shouldInterceptRequest(webView, url);
        assertNotNull(response);
        byte[] expected = Files.readAllBytes(Paths.get("stubs/server/stubs/server/data/h5apps/demoapp/index.html"));
        assertEquals(new String(expected, "UTF-8"), new String(read(response.getData()), "UTF-8"));

        // The installed sub-app is listed, then removed.
        H5BusinessService service = CBFramework.INSTANCE.getCBH5BusinessService();
        List<String> installed = new ArrayList<>();
        for (SubAppInfoResponse info : service.querySubAppInfoExits(new String[]{"demoapp"}, true)) {
            installed.add(info.getSubAppId());
            assertTrue(info.getFolderSize() > 0);
        }
        assertTrue(installed.toString(), installed.contains("demoapp"));
        List<String> removed = new ArrayList<>();
        service.removeH5App(RuntimeEnvironment.getApplication(), new String[]{"demoapp"}, new RemoveFolderListener() {
            public void onStart() { }
            public void onRemoveCompleteAppId(String appId) { removed.add(appId); }
            public void onComplete() { }
        });
        assertEquals(List.of("demoapp"), removed);
        assertTrue(service.querySubAppInfoExits(new String[]{"demoapp"}, false).isEmpty());
    }

    @Test
    public void aSubAppWithoutPublishedPackageShowsTheNoVersionPage() throws Exception {
        ShadowWebView page = openSubApp("goneapp");
        assertNotNull(page.getLastLoadDataWithBaseURL());
        assertFalse(page.getLastLoadDataWithBaseURL().data.isEmpty());
    }

    @Test
    public void anOnlineSubAppLoadsFromTheOnlineHost() throws Exception {
        ShadowWebView page = openSubApp("liveapp");
        assertEquals("https://online.example.com/h5/liveapp_1_0_0_1/index.html", page.getLastLoadedUrl());
    }

    /** Opens the sub-app as the app does and waits until its page loads something. */
    private ShadowWebView openSubApp(String appId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        // the system WebView, as H5WebViewFactory makes it when a page asks for it
        params.putBoolean(H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), true);
        CBFramework.INSTANCE.getCBH5BusinessService().startH5AppPage(app, appId, "", params);
        Intent[] intent = new Intent[1];
        await(() -> {
            if (intent[0] == null) intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        assertEquals(H5ActivityH5.class.getName(), intent[0].getComponent().getClassName());
        H5ActivityH5 activity = Robolectric.buildActivity(H5ActivityH5.class, intent[0]).setup().get();
        await(() -> activity.getH5WebView() != null);
        ShadowWebView shadow = shadowOf((WebView) activity.getH5WebView().getView());
        await(() -> shadow.getLastLoadedUrl() != null || shadow.getLastLoadDataWithBaseURL() != null);
        webViews.put(shadow, activity.getH5WebView().getView());
        return shadow;
    }

    private final java.util.Map<ShadowWebView, Object> webViews = new java.util.HashMap<>();

    private Object getWebView(ShadowWebView shadow) {
        return webViews.get(shadow);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
