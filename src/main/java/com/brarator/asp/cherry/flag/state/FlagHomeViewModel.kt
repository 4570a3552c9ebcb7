/*
 * Fetches the flag home page's content from a remote API and hands each result to the caller
 * through a LiveData. Every public method builds a JSON body with CRParameter, adds a Token header
 * read from CRDbUtil under "login_token", posts it with CRNetwork.asyncPost using EncryptType.SM4,
 * and returns a new MutableLiveData that the subscription fills in later. The carousel-style
 * methods check the response envelope by hand (outer status "0", then inner code "200"). The list
 * and follow methods pass the raw response to ToolUtils and treat a null result as failure. Calls
 * share no state apart from TAG, so they can run in any order, and each caller must observe the
 * instance it gets back.
 */
package com.brarator.asp.cherry.flag.state

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.flag.bean.AppCategoryEntity
import com.brarator.asp.cherry.flag.bean.BannerEntity
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity
import com.brarator.asp.cherry.flag.bean.NoticesEntity
import com.brarator.asp.cherry.flag.bean.RecommendPartyBuildEntity
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.util.ToolUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * Each method is self-contained and stores nothing on the instance, so repeated calls start
 * separate requests with separate LiveData objects.
 */
class FlagHomeViewModel : PartyBuildViewModel(){
    /**
     * Log tag passed to every CRLog.i call in this class.
     */
    private val TAG = "FlagHomeViewModel"
    /**
     * 获取旗帜会议配置
     */
    fun getFlagMeetingData() : MutableLiveData<ResponseArray<BannerEntity>?> {
        // A fresh LiveData for each call; it holds no value until the success or error callback
        // assigns one, so observers stay silent until the response arrives.
        val meetingLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        // getFlagMeetingData, getFlagSpecialData, getFlagTopData, getAppStoreData and
        // getFloatBtnData all post to md_carouselList and differ only in type (11, 10, 9, 8, 7)
        // and size. Here current 1 and size 5 ask for the first page of up to five items of type
        // 11.
        val body = CRParameter.Builder()
            .add("current", 1)
            .add("size", 5)
            .add("type", 11).build().toString()
        // The token is read from the key-value store on every call, so a token saved after login
        // is used by the next request without rebuilding the view model.
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        // The callbacks run once asyncPost's result emits the response string or an error; nothing
        // happens until the returned stream is subscribed here.
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜会议配置：$it")
                val rootObject = JSONObject(it)
                // optString returns "" for a missing key, so a response without status is treated
                // like any non-"0" status and publishes null.
                if ("0" != rootObject.optString("status")) {
                    meetingLiveData.value = null
                    return@subscribe
                }
                val dataObject = rootObject.optJSONObject("data")
                // optJSONObject gives null when "data" is absent or not an object; the safe call
                // then compares "200" with null, which also fails, and that early return is what
                // lets dataObject be used without a null check below.
                if ("200" != dataObject?.optString("code")) {
                    meetingLiveData.value = null
                    return@subscribe
                }
                // The inner "data" value is read as JSON text and parsed a second time; the
                // anonymous TypeToken subclass keeps the ResponseArray<BannerEntity> generic type
                // for Gson.
                val dataStr = dataObject.optString("data")
                val itemList: ResponseArray<BannerEntity> = Gson().fromJson(dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                meetingLiveData.value = itemList
            }, { t:Throwable? ->
                meetingLiveData.value = null
                CRLog.i(TAG,"getFlagMeetingData" + t?.message)
            })
        return meetingLiveData
    }

    /**
     * 获取旗帜专题配置
     */
    fun getFlagSpecialData() : MutableLiveData<ResponseArray<BannerEntity>?> {
        // Same flow as getFlagMeetingData, only with its own LiveData.
        val specialLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        // type 10 with size 2 requests at most two items on the first page.
        val body = CRParameter.Builder()
            .add("current", 1)
            .add("size", 2)
            .add("type", 10).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜getFlagSpecialData配置：$it")
                val rootObject = JSONObject(it)
                if ("0" != rootObject.optString("status")) {
                    specialLiveData.value = null
                    return@subscribe
                }
                val dataObject = rootObject.optJSONObject("data")
                if ("200" != dataObject?.optString("code")) {
                    specialLiveData.value = null
                    return@subscribe
                }
                val dataStr = dataObject.optString("data")
                val itemList: ResponseArray<BannerEntity> = Gson().fromJson(dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                specialLiveData.value = itemList
            }, { t:Throwable? ->
                specialLiveData.value = null
                CRLog.i(TAG,"getFlagSpecialData" + t?.message)
            })
        return specialLiveData
    }

    /**
     * 获取头部banner logo
     */
    fun getFlagTopData() : MutableLiveData<ResponseArray<BannerEntity>?> {
        // Same flow as getFlagMeetingData, only with its own LiveData.
        val bannerLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        // type 9 with size 1 asks for a single item, although the result is still published as a
        // ResponseArray.
        val body = CRParameter.Builder()
            .add("current", 1)
            .add("size", 1)
            .add("type", 9).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜顶部logo配置：$it")
                val rootObject = JSONObject(it)
                if ("0" != rootObject.optString("status")) {
                    bannerLiveData.value = null
                    return@subscribe
                }
                val dataObject = rootObject.optJSONObject("data")
                if ("200" != dataObject?.optString("code")) {
                    bannerLiveData.value = null
                    return@subscribe
                }
                val dataStr = dataObject.optString("data")
                val itemList: ResponseArray<BannerEntity> = Gson().fromJson(dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                bannerLiveData.value = itemList
            }, { t:Throwable? ->
                bannerLiveData.value = null
                CRLog.i(TAG,"getFlagTopData" + t?.message)
            })
        return bannerLiveData
    }

    /**
     * 获取应用商店的banner logo
     */
    fun getAppStoreData() : MutableLiveData<ResponseArray<BannerEntity>?> {
        // Same flow as getFlagMeetingData, only with its own LiveData.
        val bannerLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        // type 8 with size 4 requests up to four items.
        val body = CRParameter.Builder()
            .add("current", 1)
            .add("size", 4)
            .add("type", 8).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜页面应用商店配置：$it")
                val rootObject = JSONObject(it)
                if ("0" != rootObject.optString("status")) {
                    bannerLiveData.value = null
                    return@subscribe
                }
                val dataObject = rootObject.optJSONObject("data")
                if ("200" != dataObject?.optString("code")) {
                    bannerLiveData.value = null
                    return@subscribe
                }
                val dataStr = dataObject.optString("data")
                val itemList: ResponseArray<BannerEntity> = Gson().fromJson(dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                bannerLiveData.value = itemList
            }, { t:Throwable? ->
                bannerLiveData.value = null
                CRLog.i(TAG,"getAppStoreData" + t?.message)
            })
        return bannerLiveData
    }
    /**
     * 获取悬浮按钮的的banner item
     */
    fun getFloatBtnData(): MutableLiveData<BannerEntity?> {
        // Unlike the other carousel methods, this one publishes a single BannerEntity rather than
        // the whole page.
        val bannerEntityLiveData = MutableLiveData<BannerEntity?>()
        // type 7 with size 1, because only the first record is ever used.
        val body = CRParameter.Builder()
            .add("current", 1)
            .add("size", 1)
            .add("type", 7).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"悬浮按钮配置：$it")
                val rootObject = JSONObject(it)
                // Same two-level check as the other carousel methods, written as an if/else:
                // status "0" enters the parsing branch, any other status publishes null in the
                // else branch.
                if ("0" == rootObject.optString("status")) {
                    val dataObject = rootObject.optJSONObject("data")
                    if ("200" != dataObject?.optString("code")) {
                        bannerEntityLiveData.value = null
                        return@subscribe
                    }
                    val dataStr = dataObject?.optString("data")
                    val itemList: ResponseArray<BannerEntity> = Gson().fromJson(dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                    // An empty page publishes null. Otherwise records.first() is published; for
                    // example, a page with one record publishes that record.
                    if (itemList.records.isEmpty()) {
                        bannerEntityLiveData.value = null
                        return@subscribe
                    }
                    bannerEntityLiveData.value = itemList.records.first()
                } else {
                    bannerEntityLiveData.value = null
                }

            }, { t:Throwable? ->
                bannerEntityLiveData.value = null
                CRLog.i(TAG,"getFloatBtn" + t?.message)
            })
        return bannerEntityLiveData
    }

    /**
     * 获取楼层配置
     */
    fun getFloor(): MutableLiveData<String> {
        // Non-null String type: every path of this method publishes a string, with "" meaning no
        // layout.
        val floorData = MutableLiveData<String>()
        // An empty parameter set; this endpoint takes no paging or type fields.
        val body = CRParameter.Builder().build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        // A different endpoint from the sc_QZ ones, and its "data" is read directly as an array
        // rather than through the nested code/data object.
        CRNetwork.asyncPost("/app/pageDesign/getPage",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"楼层配置：$it")
                val rootObject = JSONObject(it)
                if ("0" == rootObject.optString("status")) {
                    val dataArray = rootObject.optJSONArray("data")
                    // Only element 0 is read. A missing or empty array publishes "", and extra
                    // elements are ignored.
                    if (dataArray != null && dataArray.length() > 0) {
                        val layout = dataArray.optJSONObject(0).optString("layout")
                        floorData.value = layout
                    } else {
                        floorData.value = ""
                    }
                } else {
                    // When the server rejects the request, its errorInfo is shown if present,
                    // otherwise a generic message, and "" is still published so observers always
                    // get a value.
                    val errorInfo = rootObject.optString("errorInfo")
                    if (!TextUtils.isEmpty(errorInfo))
                        ToastUtils.showShort(errorInfo)
                    else
                        ToastUtils.showShort("服务器出小差了，请稍后再试")
                    floorData.value = ""
                }
            }, { t:Throwable? ->
                floorData.value = ""
                CRLog.i(TAG,"getPage" + t?.message)
            })
        return floorData
    }

    // 分栏目
    fun getNewsColumnList(current: Int,size: Int): MutableLiveData<ResponseArray<NoticesEntity>?> {
        val newsColumnLiveData = MutableLiveData<ResponseArray<NoticesEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_newsColumnList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"要闻副栏目：$it")
                // A null result from baseRequestFormat is treated as failure; any other string is
                // parsed by Gson as the page body.
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    newsColumnLiveData.value = null
                } else {
                    val entityList: ResponseArray<NoticesEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<NoticesEntity>>(){}.type)
                    newsColumnLiveData.value = entityList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                newsColumnLiveData.value = null
                CRLog.i(TAG,"getPage" + t?.message)
            })
        return newsColumnLiveData
    }

    //中部banner
    fun getCarouselCentralList(current: Int?=1,size: Int?=10): MutableLiveData<ResponseArray<BannerEntity>?> {
        val newsColumnLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        // Posts to md_carouselCentral rather than md_carouselList, so no type field is sent.
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselCentral",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"中部banner：$it")
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    newsColumnLiveData.value = null
                } else {
                    val entityList: ResponseArray<BannerEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                    newsColumnLiveData.value = entityList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                newsColumnLiveData.value = null
                CRLog.i(TAG,"getPage" + t?.message)
            })
        return newsColumnLiveData
    }

    //推荐旗帜号
    fun getReommendFlaglList( current: Int,size: Int): MutableLiveData<ResponseArray<FlagNumberEntity>?> {
        val statusLiveData = MutableLiveData<ResponseArray<FlagNumberEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size)
            .build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_commendList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜号推荐：$it")
                // A null result publishes null; otherwise the string is parsed as
                // ResponseArray<FlagNumberEntity>.
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    statusLiveData.value = null
                } else {
                    val entityList: ResponseArray<FlagNumberEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<FlagNumberEntity>>(){}.type)
                    statusLiveData.value = entityList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                statusLiveData.value = null
                CRLog.i(TAG,"getPage" + t?.message)
            })
        return statusLiveData
    }

    //党建推荐
    fun getReommendPartyBuildlList( current: Int,size: Int): MutableLiveData<ResponseArray<RecommendPartyBuildEntity>?> {
        val statusLiveData = MutableLiveData<ResponseArray<RecommendPartyBuildEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size).build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_partybuildList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"党建推荐：$it")
                // A null result publishes null; otherwise the string is parsed as
                // ResponseArray<RecommendPartyBuildEntity>.
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    statusLiveData.value = null
                } else {
                    val entityList: ResponseArray<RecommendPartyBuildEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<RecommendPartyBuildEntity>>(){}.type)
                    statusLiveData.value = entityList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                statusLiveData.value = null
                CRLog.i(TAG,"getPage" + t?.message)
            })
        return statusLiveData
    }

    //旗帜 列表查询 底部栏目
    fun getCategoryList( current: Int,size: Int): MutableLiveData<ResponseArray<AppCategoryEntity>?> {
        val categotyLiveData = MutableLiveData<ResponseArray<AppCategoryEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size)
            .add("cateType", 1)
            .build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_categoryList",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜底部tab：$it")
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    categotyLiveData.value = null
                } else {
                    val itemList: ResponseArray<AppCategoryEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<AppCategoryEntity>>(){}.type)
                    categotyLiveData.value = itemList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                categotyLiveData.value = null
                CRLog.i(TAG,"getPartyBuildList" + t?.message)
            })
        return categotyLiveData
    }
    //头部banner
    fun getTopBannerList( current: Int,size: Int): MutableLiveData<ResponseArray<BannerEntity>?> {
        val categotyLiveData = MutableLiveData<ResponseArray<BannerEntity>?>()
        val body = CRParameter.Builder()
            .add("current", current)
            .add("size", size)
            .build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_carouselHome",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"旗帜底部tab：$it")
                // A null result publishes null; otherwise the string is parsed as
                // ResponseArray<BannerEntity>.
                val dataStr = ToolUtils().baseRequestFormat(it)
                if (dataStr == null) {
                    categotyLiveData.value = null
                } else {
                    val itemList: ResponseArray<BannerEntity> = Gson().fromJson(
                        dataStr, object :TypeToken<ResponseArray<BannerEntity>>(){}.type)
                    categotyLiveData.value = itemList
                }
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                categotyLiveData.value = null
                CRLog.i(TAG,"getTopBannerList" + t?.message)
            })
        return categotyLiveData
    }

    // 关注
    fun toFollow( objectId: String,type: String,followStatus:String): MutableLiveData<Boolean> {
        // Publishes a Boolean instead of parsed data: the outcome of the request, with false on
        // transport errors.
        val statusLiveData = MutableLiveData<Boolean>()
        val body = CRParameter.Builder()
            .add("objectId", objectId)
            .add("type", type)
            .add("followStatus",followStatus)
            .build().toString()
        val headers = mutableMapOf<String, String>(
            "Token" to CRDbUtil.getKvData("login_token", CacheLevel.ALL)
        )
        CRNetwork.asyncPost("inf/api/appInterface/security/authc/sc_QZ/md_follow",body,EncryptType.SM4,headers)
            .subscribe({
                CRLog.i(TAG,"关注：$it")
                // baseRequestFormatForCode turns the response into a Boolean that is published
                // directly, with no further check here.
                val status = ToolUtils().baseRequestFormatForCode(it)
                statusLiveData.value = status
            }, { t:Throwable? ->
                ToastUtils.showShort("服务器出小差了，请稍后再试")
                // A transport error publishes false, the same value as a rejected response, after
                // the generic toast.
                statusLiveData.value = false
                CRLog.i(TAG,"md_follow" + t?.message)
            })
        return statusLiveData
    }
}
