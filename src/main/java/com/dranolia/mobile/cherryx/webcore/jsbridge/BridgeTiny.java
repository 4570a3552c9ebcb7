package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dranolia.mobile.cherryx.webcore.CWFramework;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS message pump of one H5WebView.
 * <p>
 * The page side is the script {@link #BRIDGE_JS}, loaded into each page by webViewLoadJs: it
 * defines window.WebViewJavascriptBridge with callHandler(name, data, callback),
 * registerHandler(name, handler) and fires the document event "WebViewJavascriptBridgeReady".
 * Page to native: callHandler posts a JSRequest (handlerName, data, callbackId) to the Java object
 * {@link #NATIVE_NAME}; the BridgeHandler registered under handlerName answers through its
 * CallBackFunction, which goes back to the page as a JSResponse (responseId = callbackId).
 * Native to page: callHandler sends a JSRequest to the page's registered handler; its answer comes
 * back as a JSResponse to the OnBridgeCallback.
 */
public class BridgeTiny {
    private static final String TAG = "BridgeTiny";

    public static final String NATIVE_NAME = "BridgeTinyNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,nat=window." + NATIVE_NAME + ";"
            + "function str(d){if(d===undefined||d===null){return '';}return typeof d==='string'?d:JSON.stringify(d);}"
            + "function callHandler(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var id=null;if(cb){id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "nat.send(JSON.stringify({handlerName:name,data:str(data),callbackId:id}));}"
            + "function registerHandler(name,fn){handlers[name]=fn;}"
            + "function _handleMessageFromNative(msg){"
            + "var m=typeof msg==='string'?JSON.parse(msg):msg;"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(d){if(m.callbackId){nat.response(JSON.stringify({responseId:m.callbackId,responseData:str(d)}));}};"
            + "var h=handlers[m.handlerName];if(h){h(m.data,reply);}else{reply('');}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,registerHandler:registerHandler,"
            + "_handleMessageFromNative:_handleMessageFromNative};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final H5WebView webView;
    private final H5Page page;
    private ConcurrentHashMap<String, BridgeHandler> messageHandlers = new ConcurrentHashMap<>();
    private final Map<String, OnBridgeCallback> responseCallbacks = new ConcurrentHashMap<>();
    /**
     * Native calls made before the page's script is loaded wait here.
     */
    private List<JSRequest> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeTiny(H5WebView webView, H5Page page) {
        this.webView = webView;
        this.page = page;
        messageHandlers.putAll(Bridge.INSTANCE.getMessageHandlers());
        webView.addJavascriptInterface(new NativePipe(), NATIVE_NAME);
    }

    public void updateMessageHandlers(ConcurrentHashMap<String, BridgeHandler> handlers) {
        if (handlers != null) {
            messageHandlers = handlers;
        }
    }

    /**
     * Loads the bridge script into the page now showing, then sends the native calls that waited
     * for it.
     */
    public void webViewLoadJs(H5WebView view) {
        view.evaluateJavascript(BRIDGE_JS, (android.webkit.ValueCallback<String>) null);
        List<JSRequest> waiting;
        synchronized (this) {
            waiting = startupMessages;
            startupMessages = null;
        }
        if (waiting != null) {
            for (JSRequest request : waiting) {
                dispatchToPage(request);
            }
        }
    }

    public void callHandler(String handlerName, Object data, OnBridgeCallback callback) {
        JSRequest request = new JSRequest();
        request.handlerName = handlerName;
        request.data = data == null ? "" : data.toString();
        if (callback != null) {
            String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            request.callbackId = callbackId;
        }
        synchronized (this) {
            if (startupMessages != null) {
                startupMessages.add(request);
                return;
            }
        }
        dispatchToPage(request);
    }

    private void dispatchToPage(JSRequest request) {
        JSONObject json = new JSONObject();
        try {
            json.put("handlerName", request.handlerName);
            json.put("data", request.data);
            if (request.callbackId != null) {
                json.put("callbackId", request.callbackId);
            }
        } catch (JSONException e) {
            H5Log.e(TAG, e);
            return;
        }
        sendToPage(json);
    }

    private void sendResponse(JSResponse response) {
        JSONObject json = new JSONObject();
        try {
            json.put("responseId", response.responseId);
            json.put("responseData", response.responseData == null ? "" : response.responseData);
        } catch (JSONException e) {
            H5Log.e(TAG, e);
            return;
        }
        sendToPage(json);
    }

    private void sendToPage(JSONObject message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, (android.webkit.ValueCallback<String>) null);
            }
        });
    }

    private void handleRequest(final JSRequest request) {
        BridgeHandler found = TextUtils.isEmpty(request.handlerName) ? null : messageHandlers.get(request.handlerName);
        if (found == null) {
            H5Log.w(TAG, "no handler for " + request.handlerName);
            found = new DefaultBridgeHandler();
        }
        final BridgeHandler handler = found;
        final Context context = page != null && page.getActivity() != null ? page.getActivity() : webView.getContext();
        H5Log.d(TAG, "call handler " + request.handlerName + " data " + request.data);
        handler.handler(context, webView, request.data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (request.callbackId != null) {
                    JSResponse response = new JSResponse();
                    response.responseId = request.callbackId;
                    response.responseData = data;
                    sendResponse(response);
                }
                IJSBridgeCalledCallBack calledCallBack = CWFramework.INSTANCE.getJsBridgeCalledCallBack();
                if (calledCallBack != null) {
                    calledCallBack.onHandlerAfter(context, request.handlerName, webView, data);
                }
            }
        });
    }

    private void handleResponse(JSResponse response) {
        OnBridgeCallback callback = response.responseId == null ? null : responseCallbacks.remove(response.responseId);
        if (callback != null) {
            callback.onCallBack(response.responseData);
        }
    }

    /**
     * The Java object the page's script calls; its calls arrive on a WebView thread and are handled
     * on the main thread.
     */
    private class NativePipe {
        @JavascriptInterface
        public void send(String message) {
            try {
                JSONObject json = new JSONObject(message);
                final JSRequest request = new JSRequest();
                request.handlerName = json.optString("handlerName", null);
                request.data = json.optString("data", "");
                request.callbackId = json.isNull("callbackId") ? null : json.optString("callbackId", null);
                H5Utils.Companion.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handleRequest(request);
                    }
                });
            } catch (JSONException e) {
                H5Log.e(TAG, "bad message from page " + message, e);
            }
        }

        @JavascriptInterface
        public void response(String message) {
            try {
                JSONObject json = new JSONObject(message);
                final JSResponse response = new JSResponse();
                response.responseId = json.optString("responseId", null);
                response.responseData = json.optString("responseData", "");
                H5Utils.Companion.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                });
            } catch (JSONException e) {
                H5Log.e(TAG, "bad response from page " + message, e);
            }
        }
    }
}
