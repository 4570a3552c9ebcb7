/*
 * Uploads local files on behalf of a web page through the JS bridge. It reads the target url,
 * extra form params, comma-separated file paths and header JSON from the payload, then checks each
 * file before anything is sent. Valid files go to CRNetwork.uploadFileWithFile. Progress is pushed
 * to the page through the web view's "uploadProgress" handler on the main thread, while the final
 * response or an error bean goes back once through the bridge callback.
 */
package com.dranolia.mobile.lib.jsbridge.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.brarator.asp.cherry.api.interfaces.UploadListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.Gson
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.bean.JsBridgeListBean
import com.dranolia.appstore.utils.JsonUtil
import org.json.JSONObject
import java.io.File

/**
 * 文件上传桥
 */
class FileUploadBridgeHandler: BaseBridgeHandler() {

    /**
     * Progress updates are posted through this main-looper handler, so the page's "uploadProgress"
     * handler is only ever called on the UI thread.
     */
    var mainLooper = Handler(Looper.getMainLooper())

    override fun handler(context: Context, h5WebView: IWebView, data: String, function: CallBackFunction?) {

        CRLog.i(TAG, "上传文件桥调用：$data")
        val jsonObject = JsonUtil.createJsonObj(data)
        // If the payload leaves out these keys, the upload uses this default relative url and an
        // empty params object "{}".
        val url = jsonObject.optString("url", "doc/api/file/uploadForm")
        val params = jsonObject.optString("params", "{}")
        val filesPath = jsonObject.optString("filesPath")
        var headers = jsonObject.optString("headers", "")
        CRLog.d(TAG, "上传文件url: $url")
        CRLog.w(TAG, "上传文件params: $params")
        CRLog.d(TAG, "上传文件filesPath: $filesPath")
        CRLog.d(TAG, "上传文件headers: $headers")

        val bean =  JsBridgeListBean<Any>()
        val fileList = ArrayList<File>()
        // Each comma-separated entry becomes a File. Checking stops at the first bad entry, so
        // later entries are never looked at and nothing is uploaded.
        filesPath.split(",").forEach {
            val file = File(it)
            if(!file.exists()) {
                bean.status = "-1"
                bean.errorInfo = "选择的文件不存在，请重新选择"
                function?.onCallBack(Gson().toJson(bean))
                // forEach is inline, so this return leaves handler itself, not just the lambda,
                // which skips the upload after the error callback.
                return
            } else if((file.length() * 1.0f)/(1024 * 1024) > 200) {
                // Size is bytes divided by 1,048,576 as a float. 210,000,000 bytes is about 200.27
                // and is rejected, while exactly 209,715,200 bytes is 200.0 and passes.
                bean.status = "-1"
                bean.errorInfo = "所选文件不能超过200M，请重新选择"
                function?.onCallBack(Gson().toJson(bean))
                return
            } else {
                fileList.add(file)
            }
        }

        // The upload result string, whether a server response or an error bean, is passed to the
        // bridge callback unchanged.
        uploadFile(url, fileList, params, headers, h5WebView) {
            CRLog.d(TAG, "上传文件结果->$it")
            function?.onCallBack(it)
        }

    }


    private fun uploadFile(
        url: String, fileList: ArrayList<File>, params: String, headers: String,
        h5WebView: IWebView,
        callBack: (String) -> Unit
    ) {
        val time1 = System.currentTimeMillis()
        CRLog.d("uploadFile", "threadName:${Thread.currentThread()}")

        // The headers JSON string is turned into request headers by RequestBridgeHandler.
        val requestHeaders = RequestBridgeHandler.getRequestHeaders(headers)

        val listener = object : UploadListener {
            override fun onUploadProgress(paramInt: Long) {
                mainLooper.post {
                    CRLog.d(TAG, "上传文件进度:$paramInt 当前线程:${Thread.currentThread().name}")
                    val jsonResult = JSONObject().apply {
                        // The page's params are sent back with each update under "json". The
                        // progress is divided by 100, so a reported 45 arrives as 0.45.
                        put("json", JsonUtil.createJsonObj(params).toString())
                        put("progress", paramInt.toFloat() / 100)
                    }
                    CRLog.i(TAG, "上传文件回传：$jsonResult")
                    h5WebView.callHandler("uploadProgress", jsonResult.toString(), null)
                }
            }

            // Unlike progress, this is not posted to the main looper and runs on whichever thread
            // the listener calls it from.
            override fun onUploadSuccess(data: String) {
                CRLog.i(TAG, "上传文件成功：response==$data")
                callBack(data)
            }

            override fun onUploadError(status: String) {
                CRLog.d(TAG, "文件上传桥：上传失败，status=$status")
                // The upload start time is passed so the loading dialog can be hidden relative to
                // when the upload began.
                hideLoadingDialog(time1)
                val errorBean = JsBridgeListBean<Any>()
                errorBean.status = "-1"
                errorBean.errorInfo = "上传失败，status=$status"
                callBack(Gson().toJson(errorBean))
            }
        }

        // Every file is sent under the form field name "file".
        CRNetwork.uploadFileWithFile(
            url,
            params,
            "file",
            fileList,
            listener,
            requestHeaders
        )
    }


}
