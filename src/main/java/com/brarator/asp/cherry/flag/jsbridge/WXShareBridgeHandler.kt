/*
 * Handles an H5 request to share to WeChat by parsing the JSON payload and checking that WeChat is
 * installed. Only shareType "5", a web-page link, is shared; any other type is answered with
 * notStr. Each outcome is reported to H5 as one of the preset JSON strings in the companion
 * object.
 */
package com.brarator.asp.cherry.flag.jsbridge

import android.content.Context
import android.text.TextUtils
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.flag.state.VideoViewModel
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler
import com.caltanex.WXShare
import org.json.JSONObject

/**
 * Description: h5 微信分享
 */
class WXShareBridgeHandler : BaseBridgeHandler() {
    companion object {
        /**
         * Fixed JSON replies in the form {"status":...,"data":...} that H5 receives through the
         * callback.
         */
        const val successStr = "{\"status\":\"success\",\"data\":\"分享成功\"}"
        const val imgFailStr = "{\"status\":\"fail\",\"data\":\"imageBaseData 不能为空\"}"
        const val notStr = "{\"status\":\"fail\",\"data\":\"暂不支持其他类型分享\"}"
        const val failStr = "{\"status\":\"fail\",\"data\":\"未安装微信\"}"
        const val jsonFailStr ="{\"status\":\"fail\",\"data\":\"imageBaseData 不能为空\"}"
        const val base64head = "data:image/png;base64,"

        const val wxShareIds = "wx_share_ids"
    }

    override fun handler(
        context: Context?,
        h5WebView: IWebView?,
        data: String?,
        function: CallBackFunction?
    ) {
        super.handler(context, h5WebView, data, function)
        CRLog.d("dev", "id---->$data")
        wxshare(data, function, context)
    }

    /**
     * 微信分享方法
     * @param data 数据String
     * @param function 回调方法
     * @param context 上下文
     */
    private fun wxshare(data: String?, function: CallBackFunction?, context: Context?) {
        try {
            val json = JSONObject(data)
            // 分享类型
            val shareType = json.optString("shareType")
            // 分享的场景
            val sharePageType = json.optString("sharePageType", "0")
            //  小图标的base64
            val thumbImageBaseData = json.optString("thumbImageBaseData")
            // 图片（文件）的base64
            val imageBaseData = json.optString("imageBaseData")
            // 分享内容
            val text = json.optString("text")
            // 分享的title
            val title = json.optString("title")
            val filename = json.optString("filename")
            // 分享文字信息
            val description = json.optString("description")
            val musicUrl = json.optString("musicUrl")
            val videoUrl = json.optString("videoUrl")
            // 分享webPage的url
            val webpageUrl = json.optString("webpageUrl")
            val fileExtension = json.optString("fileExtension")
            val contentId = json.optString("contentId")
            val activeType = json.optString("activeType")
            // The install check comes before the type check, so any shareType gets failStr and a
            // toast when WeChat is missing.
            if (!WXShare.isWXAppInstalled(context)) {
                function?.onCallBack(failStr)
                ToastUtils.showShort("请先安装微信")
                return
            }
            // Only "5" is handled; for example, shareType "1" is answered with notStr without
            // sharing.
            when (shareType) {
                "5" -> {
                    //文章链接
                    WXShare.shareUrlMsg(
                        context!!,
                        Integer.parseInt(sharePageType),
                        title,
                        description,
                        webpageUrl,
                        if (TextUtils.isEmpty(thumbImageBaseData)) {
                            // The full image data is used as the thumbnail when no thumbnail is
                            // supplied.
                            imageBaseData
                        } else {
                            thumbImageBaseData
                        }
                    )
                    // A new VideoViewModel records the share for contentId unless activeType is
                    // "2".
                    if(activeType != "2"){
                        val model = VideoViewModel()
                        model.toShare(contentId,false)
                    }
                    // Success is reported right after shareUrlMsg is called, not after a result
                    // comes back from WeChat.
                    function?.onCallBack(successStr)
                }
                else -> {
                    //其他类型分享
                    function?.onCallBack(notStr)
                }
            }


        } catch (e: Exception) {
            // Catches both invalid JSON and a non-numeric sharePageType, such as "abc", and
            // answers with jsonFailStr.
            CRLog.e(TAG, "微信分享 json异常：$e")
            function?.onCallBack(jsonFailStr)
        }

    }

}
