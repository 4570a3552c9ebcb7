package com.brarator.asp.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler;
import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeTiny;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.util.H5Application;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The H5 container: H5Service opens an H5ActivityH5 with a URL on the system WebView, a page's JS
 * bridge call reaches the registered BridgeHandler and its answer goes back to the page, and a
 * native call to the page gets the page's answer.
 */
public class H5ContainerTest extends CherryTestBase {

    private static final String URL = "https://example.com/h5/index.html";

    /** The cherry service of the container, answering as an app without sub-apps or URL lists. */
    private static WebCoreCherryService noSubAppService() {
        return (WebCoreCherryService) Proxy.newProxyInstance(WebCoreCherryService.class.getClassLoader(),
                new Class<?>[]{WebCoreCherryService.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    return null;
                });
    }

    @Test
    public void aPageOpensAndItsBridgeCallsGoBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebCore.INSTANCE.initH5Sdk(app, false);
        WebCore.INSTANCE.setProvider(WebCoreCherryService.class.getName(), noSubAppService());
        ConcurrentHashMap<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
        handlers.put("echo", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
            }

            @Override
            public void handler(Context context, IWebView webView, String data, CallBackFunction function) {
                function.onCallBack("{\"echo\":" + data + "}");
            }
        });
        WebCore.INSTANCE.addJsBridgeHandles(handlers);

        // H5Service starts the page on its executor: the activity's intent arrives at the app.
        H5Service h5Service = WebCore.INSTANCE.getProvider(H5Service.class.getName());
        H5Application h5App = new H5Application();
        h5App.setContext(app);
        Bundle params = new Bundle();
        params.putString(H5Param.Companion.getLONG_URL(), URL);
        // the system WebView, as H5WebViewFactory makes it when a page asks for it
        params.putBoolean(H5Param.Companion.getLONG_FORCE_SYSTEM_WEB(), true);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        h5Service.startPage(h5App, h5Bundle);
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(H5ActivityH5.class.getName(), started.get().getComponent().getClassName());

        H5ActivityH5 activity = Robolectric.buildActivity(H5ActivityH5.class, started.get()).setup().get();
        await(() -> activity.getH5WebView() != null);
        H5WebView h5WebView = activity.getH5WebView();
        WebView webView = (WebView) h5WebView.getView();
        ShadowWebView shadowWebView = shadowOf(webView);
        await(() -> URL.equals(shadowWebView.getLastLoadedUrl()));

        // The finished page gets the bridge script.
        shadowWebView.getWebViewClient().onPageFinished(webView, URL);
        idle();
        assertTrue(shadowWebView.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        // Page to native: the handler's answer returns to the page under the page's callback id.
        Object nativePipe = shadowWebView.getJavascriptInterface(BridgeTiny.NATIVE_NAME);
        assertNotNull(nativePipe);
        JSONObject request = new JSONObject().put("handlerName", "echo").put("data", "{\"a\":1}").put("callbackId", "cb_1");
        call(nativePipe, "send", request.toString());
        idle();
        JSONObject toPage = messageToPage(shadowWebView.getLastEvaluatedJavascript());
        assertEquals("cb_1", toPage.getString("responseId"));
        assertEquals(1, new JSONObject(toPage.getString("responseData")).getJSONObject("echo").getInt("a"));

        // Native to page: the page's answer reaches the native callback.
        AtomicReference<String> answer = new AtomicReference<>();
        h5WebView.callHandler("reload", "{}", answer::set);
        idle();
        JSONObject call = messageToPage(shadowWebView.getLastEvaluatedJavascript());
        assertEquals("reload", call.getString("handlerName"));
        call(nativePipe, "response", new JSONObject().put("responseId", call.getString("callbackId"))
                .put("responseData", "reloaded").toString());
        idle();
        assertEquals("reloaded", answer.get());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(Object target, String name, String arg) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(target, arg);
    }

    /** The message in "WebViewJavascriptBridge._handleMessageFromNative(<quoted json>);". */
    private static JSONObject messageToPage(String script) throws Exception {
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new JSONObject("{\"m\":" + quoted + "}").get("m"));
    }
}
