/*
 * Uploads locally stored tracking events to the server and deletes them locally once the server
 * accepts them. upLoadLogData reads pending records from EventDaoBusiness, keeps those EventHelper
 * accepts or whose type is the page-path visit type, parses their JSON into one array and posts
 * it. CRNetwork.syncPost hands back the response as a return value, so the calling thread waits
 * for it. The outcome goes to the success or error callback.
 */
package com.dranolia.mobile.lib.log.helper

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.dranolia.mobile.lib.log.LogCallBackConfig
import com.dranolia.mobile.lib.log.db.EventDaoBusiness
import com.dranolia.mobile.lib.log.model.event.BaseEventBean
import com.dranolia.mobile.lib.log.utils.FileLogUtils
import org.json.JSONException
import org.json.JSONObject

object UploadEngineKt {

    /**
     * Shares ConfigEngine's tag, so log lines from both appear under one tag.
     */
    var TAG = ConfigEngine.TAG

    /**
     * 上传日志信息到服务器
     */
    fun upLoadLogData(success: () -> Unit, error: (String) -> Unit) {
        CRLog.d(TAG, "upLoadLogData isOpenUpload=${LogCallBackConfig.isOpenUpload}")
        // With uploading switched off, the call counts as success, and nothing is read or deleted.
        if (!LogCallBackConfig.isOpenUpload) {
            success.invoke()
            return
        }

        val originalUploadList = EventDaoBusiness.getUploadLog()
        val finalUploadList = mutableListOf<BaseEventBean>()
        val finalUploadArray = JsonArray()
        val jsonParser = JsonParser()
        originalUploadList.forEach {
            // The type comparison ignores case, so "client_logs_visit_page_path" also qualifies.
            if (EventHelper.isAddCurrentTypeEnentBean(it) || "CLIENT_LOGS_VISIT_PAGE_PATH".equals(
                    it.type,
                    true
                )
            ) {
                try {
                    val jsonObject = jsonParser.parse(it.jsonContent)
                    finalUploadArray.add(jsonObject.asJsonObject)
                } catch (e: Exception) {
                    // 解析失败的记录不加入上传内容
                }
                // A record whose JSON fails to parse is left out of the payload but still joins
                // finalUploadList, so it is deleted with the batch on success.
                finalUploadList.add(it)
            }
        }
        FileLogUtils.write("准备上传埋点日志数据：\n$finalUploadArray")
        CRLog.d(TAG, "finalUploadList isEmpty=${finalUploadArray?.size()}")
        // If every record failed to parse, the array is empty, success fires and those records
        // stay stored.
        if (finalUploadArray?.size() == 0) {
            success.invoke()
            return
        }

        val parameter = CRParameter.Builder()
            .add("content", finalUploadArray)
            .add("flag", true)
            .build()
        val post = CRNetwork.syncPost("log/api/logpointconfig/upload", parameter.toString())
        CRLog.d(TAG, "日志上传结果:$post")
        FileLogUtils.write("上传埋点日志数据返回值：\n$post")
        try {
            val obj = JSONObject(post)
            val status = obj.optString("status")
            // Both conditions are needed: {"status":"0","data":false} goes to the error branch and
            // reports "0".
            if (status == "0" && obj.optBoolean("data")) {
                val delete = EventDaoBusiness.delete(finalUploadList)
                val currentThread = Thread.currentThread()
                CRLog.d(TAG, "删除日志线程：${currentThread.name} count=$delete")
                success.invoke()
            } else {
                val errorInfo = obj.optString("errorInfo")
                // Only this exact errorInfo text drops the batch; any other failure keeps the
                // records for the next call. optString gives "" when status is absent.
                if (errorInfo == "超过最大上传数量") {
                    //超过最大上传数量时删除这些日志
                    EventDaoBusiness.delete(finalUploadList)
                }
                error.invoke(status)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            error.invoke("-1")
        }
    }
}
