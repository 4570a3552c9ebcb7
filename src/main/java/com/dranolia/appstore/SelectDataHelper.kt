/*
 * Keeps the user's chosen store apps in sync between server endpoints and a local JSON cache held
 * by AppStoreDataHelper. Every operation returns an RxJava Observable. Saving either posts the
 * selected ids or writes the cache directly. The query methods fetch the full sub-app catalogue,
 * pick a subset, store it locally as JSON and emit it. allAppStoreList is shared object state
 * filled only by equalsDefaultApp, so reading it before that call succeeds gives the empty initial
 * list.
 */
package com.dranolia.appstore

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.dranolia.appstore.bean.AppItemInfo
import com.dranolia.appstore.data.AppStoreDataHelper
import com.dranolia.appstore.utils.JsonUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.json.JSONException
import org.json.JSONObject

object SelectDataHelper {
    val TYPE_NET = 1

    val TYPE_CACHE = 2
    var type = TYPE_CACHE
    val TAG = "SelectDataHelper"

    /**
     * Holds the catalogue from the last successful equalsDefaultApp response; each response
     * replaces it rather than merging into it.
     */
    var allAppStoreList: List<AppItemInfo> = ArrayList<AppItemInfo>()
    /**
     * 保存默认应用到服务器和本地
     */
    fun saveFavoriteSubApp(favoriteSubAppList: List<AppItemInfo>, saveType: Int): Observable<Boolean> {

        // The network path emits exactly one Boolean and then completes, for success, server
        // refusal and network failure alike.
        if (saveType == TYPE_NET) {
            return Observable.create { emitter ->
                val array = JsonArray()
                // Only ids are sent, in list order, as a JSON array under "subApp"; an empty list
                // posts an empty array.
                for (appItemInfo in favoriteSubAppList) {
                    array.add(appItemInfo.id)
                }
                var builder = CRParameter.Builder()
                val build = builder.add("subApp", array).build()
                CRLog.d("", "应用商店数据保存到服务器$build")
                CRNetwork.asyncPost("app/api/userSubApp/insertSubApp", build.toString()).subscribe({ s ->
                    CRLog.i("bqt", "【保存应用商店】$s")
                    try {
                        var jsonObject = JSONObject(s);
                        // Status "0" means success, and only then is the cache overwritten. true
                        // is emitted before the cache write, so a subscriber reacting to onNext
                        // may read the old cached list.
                        if ("0" == jsonObject.getString("status")) {
                            emitter.onNext(true);
                            AppStoreDataHelper.saveSelectAppStoreData(Gson().toJson(favoriteSubAppList));
                        } else {
                            emitter.onNext(false);
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON or a missing status reports false instead of failing the
                        // stream.
                        e.printStackTrace()
                        emitter.onNext(false);
                    }
                    emitter.onComplete()
                }) { e ->
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }
        } else if (saveType == TYPE_CACHE) {
            // Runs at call time, not on subscription, because this branch is outside
            // Observable.create.
            CRLog.d("", "应用商店数据保存到本地");
            AppStoreDataHelper.saveSelectAppStoreData(Gson().toJson(favoriteSubAppList));
            return Observable.just(true)
        }
        // Any saveType other than TYPE_NET or TYPE_CACHE writes nothing and still emits true.
        return Observable.just(true)
    }

    /**
     * Ignores any saved selection and always replaces the cache with the server defaults. Example:
     * for apps with isDefault "1", null and "0", only the first is kept and saved.
     */
    fun queryDefaultApp(): Observable<List<AppItemInfo>> {
        return CRNetwork.asyncPost("app/api/subApp/getAllSubApp", CRParameter.Builder().build().toString())
                .toObservable()
                .flatMap(Function<String, Observable<List<AppItemInfo>>> { s ->
                    CRLog.i("bqt", s)
                    if (JsonUtil.getKeyToStringType(s, "status") == "0") {
                        val listType = object : TypeToken<List<AppItemInfo>>() {}.type
                        val appStoreList1 = Gson().fromJson<List<AppItemInfo>>(JsonUtil.getKeyToString(s, "data", "[]"), listType)
                        var appStoreList = ArrayList<AppItemInfo>()
                        for (i in appStoreList1.indices) {
                            // Gson can place null elements in the list for JSON nulls, so each
                            // element is checked before its fields are read.
                            if (appStoreList1[i] != null) {
                                if (appStoreList1[i].isDefault != null) {
                                    if (appStoreList1[i].isDefault == "1") {
                                        appStoreList.add(appStoreList1[i])
                                    }
                                }
                            }
                        }
                        CRLog.d(TAG, "appStoreList1.size->" + appStoreList.size)
                        AppStoreDataHelper.saveSelectAppStoreData(Gson().toJson(appStoreList))
                        return@Function Observable.just(appStoreList)
                    } else {
                        // A non-"0" status becomes onError with a generic message, and the cache
                        // is left untouched.
                        return@Function Observable.error<List<AppItemInfo>>(Throwable("请求报错"))
                    }
                })
    }

    /**
     * 添加默认应用
     */
    private fun equalsDefaultApp(): Observable<List<AppItemInfo>> {
        return CRNetwork.asyncPost("app/api/subApp/getAllSubApp", CRParameter.Builder().build().toString())
                .toObservable()
                .flatMap(Function<String, Observable<List<AppItemInfo>>> { response ->
                    CRLog.i("bqt", response)
                    val status = JsonUtil.getKeyToStringType(response, "status")
                    if (status != null && status == "0") {
                        val listType = object : TypeToken<List<AppItemInfo>>() {}.type
                        // The whole catalogue is kept in the shared field before any filtering.
                        allAppStoreList = Gson().fromJson<List<AppItemInfo>>(JsonUtil.getKeyToString(response, "data", "[]"), listType);
                        var appStoreListUpdate = ArrayList<AppItemInfo>()
                        //本地有数据根据本地数据
                        val selectAppStoreData = AppStoreDataHelper.getSelectAppStoreData()
                        val appStoreListLocal = Gson().fromJson<List<AppItemInfo>>(selectAppStoreData, listType)
                        // With a saved selection, the result follows the local order but uses the
                        // server's current copy of each app; ids missing from the server are
                        // dropped. Example: local [B, X] and server [A, B] give [B].
                        if (appStoreListLocal != null && appStoreListLocal.isNotEmpty()) {
                            for (i in appStoreListLocal.indices) {
                                for (j in allAppStoreList.indices) {
                                    if (appStoreListLocal[i].id == allAppStoreList[j].id) {
                                        appStoreListUpdate.add(allAppStoreList[j])
                                        // Stops at the first server entry with a matching id, so
                                        // duplicate server ids add only one item.
                                        break
                                    }
                                }
                            }
                            CRLog.d(TAG, "appStoreListUpdate->" + appStoreListUpdate.size)
                            AppStoreDataHelper.saveSelectAppStoreData(Gson().toJson(appStoreListUpdate))
                            return@Function Observable.just(appStoreListUpdate)
                        } else {//本地新数据显示isDefault=1的
                            // With no saved selection (missing, empty or parsed as null), the
                            // result falls back to server apps flagged isDefault "1".
                            for (i in allAppStoreList.indices) {
                                if ("1" == allAppStoreList[i].isDefault) {
                                    appStoreListUpdate.add(allAppStoreList[i])
                                }
                            }
                            CRLog.d(TAG, "appStoreListUpdate->" + appStoreListUpdate.size)
                            AppStoreDataHelper.saveSelectAppStoreData(Gson().toJson(appStoreListUpdate))
                            return@Function Observable.just(appStoreListUpdate)
                        }
                    } else {
                        // Failure status maps to onError; allAppStoreList and the cache keep their
                        // previous values.
                        return@Function Observable.error<List<AppItemInfo>>(Throwable("请求报错"))
                    }
                })
    }
}
