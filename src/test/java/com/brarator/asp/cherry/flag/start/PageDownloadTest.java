package com.brarator.asp.cherry.flag.start;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.flag.BridgePage;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A download a page starts is saved in the app's Download folder by the provider the app's start registers. */
public class PageDownloadTest extends StartTestBase {

    @Test
    public void aDownloadStartedByThePageLandsInTheAppsDownloadFolder() throws Exception {
        consentGiven();
        // The app's SplashActivity marks the app started; the H5 activities restart an unmarked one.
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
        byte[] report = "quarterly report".getBytes(StandardCharsets.UTF_8);
        server.files().publish("q3.pdf", report);
        H5ActivityH5 page = BridgePage.open("https://example.com/h5/index.html").activity;
        WebView webView = (WebView) page.getH5WebView().getView();
        shadowOf(webView).getDownloadListener().onDownloadStart(server.baseUrl() + "files/q3.pdf",
                "Mozilla/5.0", "attachment; filename=report.pdf", "application/pdf", report.length);
        File saved = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
        await(() -> saved.length() == report.length);
        assertArrayEquals(report, Files.readAllBytes(saved.toPath()));
    }
}
