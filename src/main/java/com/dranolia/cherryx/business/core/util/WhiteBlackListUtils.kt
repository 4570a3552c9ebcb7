package com.dranolia.cherryx.business.core.util

import android.net.Uri
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRUtil
import com.dranolia.cherryx.business.core.constant.HttpUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主应用URL黑白名单：名单从服务器(HttpUrl.URL_BLACK_FILTER)获取。
 * An entry with "://" matches URLs that start with it, any other entry matches its host and the
 * host's subdomains. A URL is blocked when it matches the black list, or when the white list is
 * not empty and the URL matches none of it.
 */
object WhiteBlackListUtils {

    private const val TAG = "WhiteBlackListUtils"

    @Volatile
    private var blackList: List<String> = emptyList()

    @Volatile
    private var whiteList: List<String> = emptyList()

    /**
     * 获取黑白名单(子线程)
     */
    @JvmStatic
    fun intUrlFilterList() {
        CRUtil.getExecutor(ThreadType.IO).execute {
            try {
                val response = CRNetwork.syncPost(HttpUrl.URL_BLACK_FILTER, "{}")
                setUrlFilterList(response)
            } catch (e: Exception) {
                CRLog.e(TAG, "获取URL黑白名单失败:" + e.message)
            }
        }
    }

    /**
     * 解析服务器返回 {"status":"0","data":{"blackList":[..],"whiteList":[..]}}
     */
    private fun setUrlFilterList(response: String) {
        val json = JSONObject(response)
        if ("0" != json.optString("status")) {
            CRLog.e(TAG, "URL黑白名单返回异常:" + json.optString("errorInfo"))
            return
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        blackList = toList(data.optJSONArray("blackList"))
        whiteList = toList(data.optJSONArray("whiteList"))
        CRLog.d(TAG, "URL黑名单:$blackList 白名单:$whiteList")
    }

    /**
     * 是否拦截该地址
     */
    @JvmStatic
    fun isBlockUrl(url: String): Boolean {
        if (blackList.any { matches(url, it) }) {
            return true
        }
        return whiteList.isNotEmpty() && whiteList.none { matches(url, it) }
    }

    private fun matches(url: String, entry: String): Boolean {
        if (entry.contains("://")) {
            return url.startsWith(entry)
        }
        val host = Uri.parse(url).host ?: return false
        return host.equals(entry, true) || host.endsWith(".$entry", true)
    }

    private fun toList(array: JSONArray?): List<String> {
        if (array == null) {
            return emptyList()
        }
        val list = ArrayList<String>()
        for (i in 0 until array.length()) {
            val entry = array.optString(i).trim()
            if (entry.isNotEmpty()) {
                list.add(entry)
            }
        }
        return list
    }
}
