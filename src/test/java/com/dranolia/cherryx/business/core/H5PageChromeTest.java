package com.dranolia.cherryx.business.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.cherry.api.appstatus.AppStatus;
import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.flag.subapp.H5StartPageLoadingView;
import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;
import com.dranolia.mobile.cherryx.webcore.refresh.H5PullContainer;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.ui.H5FragmentH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.view.H5Progress;
import com.dranolia.mobile.cherryx.webcore.view.H5TitleBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page chrome of the H5 activity (progress bar, pull to refresh, toolbar menu,
 * start page loading view) and the native-to-web calls (reload on resume, title click on the
 * default engine, a script run in a page embedded as a Fragment).
 */
public class H5PageChromeTest extends SharedSessionTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    @Before
    public void startBusinessCore() throws Exception {
        // The app's start page loading view, as SDKUtils hands it to the business core.
        startBusinessCore(new CRFrameworkParameter.Builder()
                .addWebCoreProvider(H5LoadingViewProvider.class.getName(), new H5StartPageLoadingView())
                .build());
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    @Test
    public void theProgressBarFollowsThePageLoad() throws Exception {
        ActivityController<H5ActivityH5> page = open(params());
        WebView webView = webView(page);
        H5Progress progress = find(holderOf(page).getH5WebContainer().getContent(), H5Progress.class);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, progress.getProgress());
        finish(webView);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void pullingThePageDownReloadsIt() throws Exception {
        Bundle params = params();
        params.putBoolean(H5Param.Companion.getLONG_PULL_REFRESH(), true);
        ActivityController<H5ActivityH5> page = open(params);
        WebView webView = webView(page);
        finish(webView);
        H5PullContainer pull = find(holderOf(page).getH5WebContainer().getContent(), H5PullContainer.class);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 130, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
        idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void theMenuShowsItsContentAndItsCloseButtonClosesIt() throws Exception {
        Bundle params = params();
        // the menu content: a file the stand-in serves
        params.putString(H5Param.Companion.getTOOLBAR_MENU(), "sample.txt");
        ActivityController<H5ActivityH5> page = open(params);
        finish(webView(page));
        H5TitleBar titleBar = (H5TitleBar) holderOf(page).getH5Page().getH5TitleBar();
        View more = findText(titleBar.getContentView(), "···");
        assertTrue(((View) more.getParent()).isShown());
        more.performClick();
        idle();
        DialogFragment menu = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("photoss");
        assertNotNull(menu);
        ViewGroup content = menu.requireView().findViewById(R.id.lin_menu_content_layout);
        await(() -> content.getChildCount() > 0);
        ShadowWebView menuPage = shadowOf(find(content, WebView.class));
        await(() -> menuPage.getLastLoadDataWithBaseURL() != null);
        assertTrue(menuPage.getLastLoadDataWithBaseURL().data.contains("line 0000 of the stand-in sample file"));
        menu.requireView().findViewById(R.id.h5_dialog_close_btn).performClick();
        idle();
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("photoss") == null);
    }

    @Test
    public void theStartPageLoadingViewCoversThePageUntilItFinishes() throws Exception {
        Bundle params = params();
        params.putBoolean(H5Param.Companion.getLONG_START_PAGE_LOADING(), true);
        ActivityController<H5ActivityH5> page = open(params);
        View loading = holderOf(page).getH5StartPageLoadingView();
        assertTrue(loading.isAttachedToWindow());
        assertEquals(1f, loading.getAlpha(), 0f);
        finish(webView(page));
        assertEquals(0f, loading.getAlpha(), 0f);
    }

    @Test
    public void aSubAppPageAskedToReloadGetsTheReloadCallOnResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.getCBH5BusinessService().startH5AppPage(app, "liveapp", "", params());
        ActivityController<H5ActivityH5> page = build(app);
        WebView webView = webView(page);
        finish(webView);
        WebCore.INSTANCE.getH5ReloadService().addReloadListener("liveapp");
        try {
            page.pause().resume();
            idle();
            assertEquals("reload", messageToPage(shadowOf(webView).getLastEvaluatedJavascript()).getString("handlerName"));
        } finally {
            WebCore.INSTANCE.getH5ReloadService().removeReloadListener("liveapp");
        }
    }

    @Test
    public void aTapOnTheTitleReachesThePageOnTheDefaultEngine() throws Exception {
        // default parameters: the X5 WebView
        ActivityController<H5ActivityH5> page = open(new Bundle());
        WebView webView = webView(page);
        finish(webView);
        H5TitleBar titleBar = (H5TitleBar) holderOf(page).getH5Page().getH5TitleBar();
        ((View) titleBar.getMainTitleView().getParent()).performClick();
        idle();
        assertEquals("titleClick", messageToPage(shadowOf(webView).getLastEvaluatedJavascript()).getString("handlerName"));
    }

    @Test
    public void aScriptReachesAPageEmbeddedAsFragment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5FragmentH5 fragment = (H5FragmentH5) CBFramework.INSTANCE.getCBH5BusinessService().startH5PageFragment(host, URL, params());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.getH5WebView() != null);
        fragment.evaluateJavascript("getPageInfo()", null);
        assertEquals("getPageInfo()", shadowOf((WebView) fragment.getH5WebView().getView()).getLastEvaluatedJavascript());
    }

    private static Bundle params() {
        Bundle params = new Bundle();
        // the system WebView, as H5WebViewFactory makes it when a page asks for it
        params.putBoolean(H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), true);
        return params;
    }

    /** A page opened through H5BusinessService in the H5 activity, its URL loading. */
    private static ActivityController<H5ActivityH5> open(Bundle params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CBFramework.INSTANCE.getCBH5BusinessService().startH5Page(app, URL, params);
        ActivityController<H5ActivityH5> page = build(app);
        await(() -> URL.equals(shadowOf(webView(page)).getLastLoadedUrl()));
        return page;
    }

    private static ActivityController<H5ActivityH5> build(Application app) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> {
            if (intent[0] == null) intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        ActivityController<H5ActivityH5> page = Robolectric.buildActivity(H5ActivityH5.class, intent[0]).setup();
        await(() -> page.get().getH5WebView() != null);
        return page;
    }

    /** The system WebView of the page, the X5 one's inner view on the default engine. */
    private static WebView webView(ActivityController<H5ActivityH5> page) {
        View view = page.get().getH5WebView().getView();
        return view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getSystemWebView() : (WebView) view;
    }

    private static com.dranolia.mobile.cherryx.webcore.ui.H5ViewHolder holderOf(ActivityController<H5ActivityH5> page) {
        return ((H5PageImpl) page.get().getH5WebView().getH5Page()).getH5ViewHolder();
    }

    /** The page finished (first in the history, at 100%): the bridge script goes in and the chrome follows. */
    private static void finish(WebView webView) {
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message in "WebViewJavascriptBridge._handleMessageFromNative(<quoted json>);". */
    private static JSONObject messageToPage(String script) throws Exception {
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new JSONObject("{\"m\":" + quoted + "}").get("m"));
    }
}
