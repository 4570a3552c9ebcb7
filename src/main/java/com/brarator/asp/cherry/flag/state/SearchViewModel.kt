/*
 * Wraps four search endpoints, each built the same way: a CRParameter form body, the stored login
 * token as the Token header, and a post through CRNetwork.asyncPost. Every method creates its own
 * MutableLiveData and returns it at once, before the request finishes. The subscribe callbacks
 * fill it later with the parsed result, null or false. Successful bodies pass through ToolUtils
 * first, then Gson turns the returned string into the entity type, while a network error shows a
 * toast and posts the failure value. Nothing is shared between calls except the TAG used for
 * logging, so the methods may be called in any order.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.SearchEntity
import com.brarator.asp.cherry.flag.bean.SearchHistoryEntity
import com.brarator.asp.cherry.flag.bean.SearchHotEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

class SearchViewModel : VideoViewModel() {
    private val TAG = "SearchViewModel"

    /**
     * 获取历史列表
     */
    fun getHistoryList(currentPage: Int, size: Int): MutableLiveData<ResponseArray<SearchHistoryEntity>> {
        // A new instance is made per call, so the caller must observe this returned object, and
        // calling again issues a second request with a separate LiveData.
        val liveData = MutableLiveData<ResponseArray<SearchHistoryEntity>>()
        val param = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        // The token is read at call time rather than kept in a field, so each request uses
        // whatever is stored when the method runs.
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_searchHistoryPage",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "搜索历史列表：$it")
            val s = ToolUtils().baseRequestFormat(it)
            // A null from baseRequestFormat is passed on as a null value, so observers must handle
            // null here as well as in the error branch.
            if (s == null) liveData.value = null
            else {
                // The anonymous TypeToken subclass keeps the generic argument SearchHistoryEntity,
                // which a plain class literal would lose to erasure, so Gson can build the list
                // elements with the right type.
                val historyEntity: ResponseArray<SearchHistoryEntity> = Gson().fromJson(s, object : TypeToken<ResponseArray<SearchHistoryEntity>>(){}.type)
                liveData.value = historyEntity
            }
        }, Consumer {
            // Failures reach the user as a toast and the observer as null, the same value a null
            // formatting result produces, so the two cases cannot be told apart from the LiveData
            // alone.
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            liveData.value = null
            CRLog.i(TAG, "md_searchHistoryPage" + it.message)
        })
        return liveData
    }

    /**
     * 获取热搜列表
     */
    fun getHotList(currentPage: Int, size: Int): MutableLiveData<ResponseArray<SearchHotEntity>> {
        val liveData = MutableLiveData<ResponseArray<SearchHotEntity>>()
        val param = CRParameter.Builder()
            .add("current", currentPage)
            .add("size", size)
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_hotSearchPage",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "热搜列表：$it")
            val s = ToolUtils().baseRequestFormat(it)
            // Same flow as getHistoryList, with a different endpoint and element type.
            if (s == null) liveData.value = null
            else {
                val historyEntity: ResponseArray<SearchHotEntity> = Gson().fromJson(s, object : TypeToken<ResponseArray<SearchHotEntity>>(){}.type)
                liveData.value = historyEntity
            }
        }, Consumer {
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            liveData.value = null
            CRLog.i(TAG, "md_searchHistoryPage" + it.message)
        })
        return liveData
    }

    /**
     * 删除搜索历史
     */
    fun toDelete(): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // The body carries no fields; only the Token header identifies whose history is removed.
        val param = CRParameter.Builder()
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_deleteSearchHistory",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "搜索历史删除：$it")
            // Deletion uses baseRequestFormatForCode, whose Boolean result is posted as is, and a
            // request error posts false instead of null.
            val s = ToolUtils().baseRequestFormatForCode(it)
            liveData.value = s
        }, Consumer {
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            liveData.value = false
            CRLog.i(TAG, "toLikeOrCancel" + it.message)
        })
        return liveData
    }

    /**
     * 搜索列表
     */
    fun search(keywords: String): MutableLiveData<SearchEntity> {
        val liveData = MutableLiveData<SearchEntity>()
        // The keywords are sent unchanged, with no trimming or empty check here.
        val param = CRParameter.Builder()
            .add("keywords",keywords)
            .build()

        val map: MutableMap<String, String> = LinkedHashMap()
        map["Token"] = CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_search",
            param.toString(), headers = map).subscribe(Consumer {
            CRLog.i(TAG, "搜索历史列表：$it")
            val s = ToolUtils().baseRequestFormat(it)
            if (s == null) liveData.value = null
            else {
                // Unlike the paged lists, the result is a single SearchEntity object, so a plain
                // class literal is enough for Gson.
                val entity: SearchEntity = Gson().fromJson(s, SearchEntity::class.java)
                liveData.value = entity
            }
        }, Consumer {
            ToastUtils.showShort("服务器出小差了，请稍后再试")
            liveData.value = null
            CRLog.i(TAG, "md_searchHistoryPage" + it.message)
        })
        return liveData
    }
}
