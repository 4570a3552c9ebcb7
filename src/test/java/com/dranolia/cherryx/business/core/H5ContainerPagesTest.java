package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.flag.BridgePage;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.ui.H5FileChooserActivity;
import com.dranolia.mobile.cherryx.webcore.ui.H5FragmentH5;
import com.dranolia.mobile.cherryx.webcore.view.H5TitleBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page embedded as a Fragment (startH5PageFragment), a bare page created in the
 * caller's activity (createPage), the page chrome a page drives (setTopBar's title, back), and the file
 * chooser answering a file input (a page's download is flag/start/PageDownloadTest).
 */
public class H5ContainerPagesTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startBusinessCore() throws Exception {
        startBusinessCore(new CRFrameworkParameter.Builder().build());
        // The app's SplashActivity marks the app started; the H5 activities restart an unmarked one.
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    @Test
    public void aPageEmbeddedAsFragmentLoadsItsUrl() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = CBFramework.INSTANCE.getCBH5BusinessService().startH5PageFragment(host, URL, BridgePage.systemWeb());
        assertTrue(String.valueOf(fragment), fragment instanceof H5FragmentH5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        H5FragmentH5 page = (H5FragmentH5) fragment;
        await(() -> page.getH5WebView() != null);
        ShadowWebView shadow = shadowOf((WebView) page.getH5WebView().getView());
        await(() -> URL.equals(shadow.getLastLoadedUrl()));
    }

    @Test
    public void aPageCreatedInTheCallersActivityLoadsItsUrl() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5Page page = CBFramework.INSTANCE.getCBH5BusinessService().createPage(host, URL, BridgePage.systemWeb());
        assertNotNull(page);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(page.getContentView());
        ShadowWebView shadow = shadowOf((WebView) page.getWebView().getView());
        await(() -> URL.equals(shadow.getLastLoadedUrl()));
        assertTrue(page.getContentView().isAttachedToWindow());
    }

    @Test
    public void setTopBarFromThePageSetsTheTitle() throws Exception {
        BridgePage bridge = BridgePage.open(URL);
        H5ActivityH5 activity = bridge.activity;
        bridge.send("setTopBar", new JSONObject().put("setTitle", new JSONObject().put("title", "My orders")).toString());
        H5TitleBar titleBar = (H5TitleBar) activity.getH5WebView().getH5Page().getH5TitleBar();
        await(() -> "My orders".equals(titleBar.getTitle()));

        // Back on the first page of the history closes the container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFileInputGetsTheFilePickedInTheChooser() throws Exception {
        H5ActivityH5 page = BridgePage.open(URL).activity;
        WebView webView = (WebView) page.getH5WebView().getView();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        Intent chooserStart = shadowOf(page).getNextStartedActivity();
        assertEquals(H5FileChooserActivity.class.getName(), chooserStart.getComponent().getClassName());
        H5FileChooserActivity chooser = Robolectric.buildActivity(H5FileChooserActivity.class, chooserStart).setup().get();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/external/images/media/7");
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        assertNotNull(picked[0]);
        assertEquals(file, picked[0][0]);
    }
}
