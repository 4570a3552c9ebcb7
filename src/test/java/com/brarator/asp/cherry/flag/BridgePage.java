package com.brarator.asp.cherry.flag;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.brarator.asp.cherry.CherryTestBase;
import com.brarator.asp.cherry.SharedSessionTestBase;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.util.JsBridgeExtUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.jsbridge.service.ServiceDescription;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeTiny;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import java.lang.reflect.Method;

/**
 * What a page's script does, for the H5 container and JS-bridge handler tests: a page opened through
 * H5BusinessService on the system WebView sends handler calls through the bridge pipe and reads
 * the answers.
 */
public final class BridgePage {
    private static boolean sdkStarted;
    public final H5ActivityH5 activity;
    private final ShadowWebView shadow;
    private final Object pipe;
    private int next;

    /**
     * As SDKUtils.initCherry: the app's JS-bridge handlers handed to the business core, then the
     * lib services given as interface, implementation pairs registered; once a JVM.
     */
    public static void startAppSdk(Class<?>... servicesAndImpls) throws Exception {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        Application app = RuntimeEnvironment.getApplication();
        MMKVUtil.getInstance().init(app);
        SharedSessionTestBase.startBusinessCore(new CRFrameworkParameter.Builder()
                .addBridgeHandler(JsBridgeExtUtil.INSTANCE.getWrapHandlerMap()).build());
        for (int i = 0; i < servicesAndImpls.length; i += 2) {
            ServiceDescription description = new ServiceDescription();
            description.setInterfaceClass(servicesAndImpls[i].getName());
            description.setClassName(servicesAndImpls[i + 1].getName());
            JsBridgeServerManager.INSTANCE.addService(app, description);
        }
    }

    /** A page opened through H5BusinessService on the system WebView, with its bridge pipe. */
    public static BridgePage open(String url) throws Exception {
        CBFramework.INSTANCE.getCBH5BusinessService().startH5Page(RuntimeEnvironment.getApplication(), url, systemWeb());
        return showing(url);
    }

    /** A sub-app's page opened through H5BusinessService.startH5AppPage, likewise. */
    public static BridgePage openApp(String appId) throws Exception {
        CBFramework.INSTANCE.getCBH5BusinessService().startH5AppPage(RuntimeEnvironment.getApplication(), appId, "", systemWeb());
        return showing(null);
    }

    public static Bundle systemWeb() {
        Bundle params = new Bundle();
        // the system WebView, as H5WebViewFactory makes it when a page asks for it
        params.putBoolean(H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), true);
        return params;
    }

    /** The H5 activity just started, once its page (url, or any when null) is loaded. */
    private static BridgePage showing(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        CherryTestBase.await(() -> {
            if (intent[0] == null) intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        H5ActivityH5 activity = Robolectric.buildActivity(H5ActivityH5.class, intent[0]).setup().get();
        CherryTestBase.await(() -> activity.getH5WebView() != null);
        WebView webView = (WebView) activity.getH5WebView().getView();
        ShadowWebView shadow = shadowOf(webView);
        CherryTestBase.await(() -> url == null ? shadow.getLastLoadedUrl() != null : url.equals(shadow.getLastLoadedUrl()));
        BridgePage page = of(webView);
        return new BridgePage(activity, shadow, page.pipe);
    }

    /** The bridge pipe of the page webView shows (a page a fragment embeds), once it has loaded. */
    public static BridgePage of(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        Object pipe = shadow.getJavascriptInterface(BridgeTiny.NATIVE_NAME);
        assertNotNull(pipe);
        return new BridgePage(null, shadow, pipe);
    }

    private BridgePage(H5ActivityH5 activity, ShadowWebView shadow, Object pipe) {
        this.activity = activity;
        this.shadow = shadow;
        this.pipe = pipe;
    }

    public String send(String handler, String data) throws Exception {
        String id = "cb_" + (++next);
        Method send = pipe.getClass().getDeclaredMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(pipe, new JSONObject().put("handlerName", handler).put("data", data)
                .put("callbackId", id).toString());
        return id;
    }

    public String call(String handler, String data) throws Exception {
        return answer(send(handler, data));
    }

    public String answer(String id) throws Exception {
        String[] answer = new String[1];
        CherryTestBase.await(() -> {
            String script = shadow.getLastEvaluatedJavascript();
            if (script != null && script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
                try {
                    String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
                    JSONObject m = new JSONObject((String) new JSONObject("{\"m\":" + quoted + "}").get("m"));
                    if (id.equals(m.optString("responseId"))) answer[0] = m.getString("responseData");
                } catch (Exception ignored) {
                }
            }
            return answer[0] != null;
        });
        return answer[0];
    }
}
