/*
 * Routes events from the web page into native handling, always by way of the main thread.
 * sendToNative posts each event through postNative to executeNative. There, an event id found in
 * callPool completes a pending callback. Any other id is logged in callLog with its arrival time,
 * tagged with its action name and handed to WebCore's dispatcher. onRelease marks the bridge
 * released, empties and drops both id-keyed maps and the view and page references, so later events
 * are ignored.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl

import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5Bridge
import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext
import com.dranolia.mobile.cherryx.webcore.api.H5CallBack
import com.dranolia.mobile.cherryx.webcore.api.H5Event
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Utils
import com.dranolia.mobile.cherryx.webcore.web.H5WebView
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class H5BridgeImpl(private var webView: H5WebView?, private var h5Page: H5Page?) : H5Bridge {
    /**
     * Set once by onRelease and never reset; executeNative checks it again because events already
     * posted to the main thread may arrive after release.
     */
    private var released = false
    val TAG = "H5BridgeImpl"

    //jsCall -> nativeCallback
    private var callPool: MutableMap<String, H5CallBack>? = ConcurrentHashMap()

    //eventId -> 请求时间
    private var callLog: MutableMap<String, Long>? =
        ConcurrentHashMap()

    /**
     * released is set before the maps are nulled, so an executeNative still queued returns at its
     * released check instead of reaching callPool!!; the maps are nulled at the end, so this is
     * meant to run once per instance.
     */
    fun onRelease() {
        released = true
        webView = null
        callPool!!.clear()
        callLog!!.clear()
        callPool = null
        callLog = null
        h5Page = null
    }

    override fun sendToNative(event: H5Event) {
        if (event != null && !released) {
            // No bridge context is passed here, so the dispatcher later receives a null
            // H5BridgeContext for events sent through this overload.
            postNative(event, null)
        }
    }

    override fun sendToNative(event: H5Event, context: H5BridgeContext?) {
        throw kotlin.NotImplementedError("An operation is not implemented: " + "Not yet implemented")
    }

    override fun sendToWeb(event: H5Event) {
        throw kotlin.NotImplementedError("An operation is not implemented: " + "Not yet implemented")
    }

    override fun sendToWeb(action: String, param: JSONObject?, callback: H5CallBack?) {
        throw kotlin.NotImplementedError("An operation is not implemented: " + "Not yet implemented")
    }

    private fun postNative(event: H5Event, nativeContext: H5BridgeContext?) {
        // Moves the callPool lookup and the dispatch onto the main thread, whatever thread called
        // sendToNative.
        H5Utils.runOnMain(Runnable { executeNative(event, nativeContext) })
    }

    private fun executeNative(event: H5Event?, nativeBack: H5BridgeContext?) {
        if (event == null || released) {
            return
        }
        // The id decides the branch: an id present in callPool is a reply to a call native made
        // into JS, and any other id is a new JS API request.
        val id = event.id
        //native 调JS，执行回调
        if (callPool!!.containsKey(id)) {
            // Removing instead of reading makes each callback fire at most once; a second event
            // with the same id falls through to the dispatch branch.
            val h5CallBack = callPool!!.remove(id)
            if (h5CallBack != null) {
                h5CallBack.onCallBack(event.param)
            }
            H5Log.d(TAG, "H5 callback for $id")
        } else {
            val action = event.action
            // Stores the request's arrival time in milliseconds under its event id.
            callLog!!.put(id, System.currentTimeMillis())
            if (event.param != null && event.param.toString() != null) {
                // Copies the action into the param object under "funcName", so the handler that
                // receives the event can read the API name from its params.
                event.param.put("funcName", action);
            }
            H5Log.d(
                TAG,
                "jsapi req name={" + action + "} eventId " + id + " " + event.param
            )
            // nativeBack is passed through unchanged.
            WebCore.getDispatcher().dispatch(event, nativeBack)
        }
    }

}
