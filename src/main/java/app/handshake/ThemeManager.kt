/*
 * Process-wide holder of the chosen theme and of the date-limited activity theme, each kept as
 * resource bytes plus a string map parsed from its content.json. downloadTheme compares a theme's
 * stored record with its hash in themeHashes. When they differ, it fetches the manifest and zip on
 * an io thread, unpacks them, writes the record and the theme_type preference, and reloads.
 * handleActivityThemes keeps activity themes valid today and matches them against the server's
 * list. It then downloads one, switches to a stored one, or clears the current one. context must
 * be assigned before any of these run.
 */
package app.handshake

import app.core.ThemeZipUtil

import android.content.Context
import android.content.SharedPreferences
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ActivityThemeBean
import com.brarator.asp.cherry.api.bean.ThemeHashBean
import com.brarator.asp.cherry.api.bean.ThemeItemBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.interfaces.ThemeSettingLisener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object ThemeManager {
    /**
     * Resource bytes of the selected theme, keyed by file name; its content.json feeds
     * themeContent. This is null until a non-default theme loads, or after the lookup returns
     * null.
     */
    var themeResources: HashMap<String, ByteArray>? = null
    var activityThemeResources: HashMap<String, ByteArray>? = null
    var initialized: Boolean = false
    /**
     * Must be assigned before getThemeType, downloadTheme's success path,
     * ActivityThemeDownloadListener or clearActivityTheme run, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Manifest entries keyed by theme identifier. downloadTheme gives up on identifiers whose
     * entry or id is missing, and getThemeHash returns an empty string for them.
     */
    var themeHashes: HashMap<String, ThemeHashBean> = HashMap<String, ThemeHashBean>()
    var themeContent: HashMap<String, String> = HashMap()
    var activityThemeContent: HashMap<String, String> = HashMap()

    /**
     * Notified after each theme change made here, including the case where the local hash already
     * matches and nothing is downloaded.
     */
    var themeSettingListener:ThemeSettingLisener? = null

    /**
     * api
     * 获取主题类型
     */
    fun getThemeType(): String? {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("theme_identify", Context.MODE_PRIVATE)
        // Returns theme_default when the key has never been written.
        return sharedPreferences.getString("theme_type", "theme_default")
    }

    /**
     * 加载主题资源
     */
    fun reloadThemeResources() {
        // The old map is cleared before it is replaced, so any holder of a reference to it sees it
        // emptied. On the default theme it stays empty, as does themeContent.
        themeResources?.clear()
        themeContent.clear()
        val currThemeType = getThemeType()
        CRLog.d("ThemeManager", "currThemeType->${currThemeType}")
        if (currThemeType.isNullOrEmpty() || currThemeType == "theme_default") {
            CRLog.d("ThemeManager","默认主题，直接清空mResourceMaps");
        } else {
            // A null result leaves themeResources null and themeContent empty.
            themeResources = CRDbUtil.queryThemeResourcesData(currThemeType)
            if (themeResources != null) {
                CRLog.d("ThemeManager","查询对应主题数据map为->${themeResources?.size}");
                // Only content.json is parsed; other entries stay as raw bytes. Kotlin's
                // String(ByteArray) decodes it as UTF-8.
                val byteArray = themeResources?.get("content.json");
                if (byteArray != null) {
                    val contentJson = String(byteArray)
                    CRLog.d("ThemeManager","主题contentJson:$contentJson");
                    val gson = Gson()
                    // The JSON object becomes a key-to-value map, so for example {"title":"Dark"}
                    // gives themeContent["title"] = "Dark".
                    val map = (gson.fromJson(contentJson, Map::class.java) as Map<String, String>).toMutableMap()
                    map.entries.forEach {
                        CRLog.d("ThemeManager","key->${it.key}")
                        CRLog.d("ThemeManager","value->${it.value}")
                    }
                    themeContent.putAll(map)
                }
            }
        }

    }

    /**
     * Works like reloadThemeResources but for the activity theme. It always clears
     * activityThemeResources and activityThemeContent, then refills them from the stored data and
     * its content.json only for a non-empty id. A null or empty id leaves both cleared.
     */
    fun loadActivityThemeResources(activityThemeId: String?) {
        activityThemeResources?.clear()
        activityThemeContent.clear()
        if (!activityThemeId.isNullOrEmpty()) {
            activityThemeResources = CRDbUtil.queryThemeResourcesData(activityThemeId)
            if (activityThemeResources != null) {
                CRLog.d("ThemeManager", "查询对应主题数据map为->${activityThemeResources?.size}")
                val byteArray = activityThemeResources?.get("content.json");
                if (byteArray != null) {
                    val contentJson = String(byteArray)
                    CRLog.d("ThemeManager", "主题contentJson:$contentJson");
                    val gson = Gson()
                    val map = (gson.fromJson(contentJson, Map::class.java) as Map<String, String>).toMutableMap()
                    map.entries.forEach {
                        CRLog.d("ThemeManager","key->${it.key}")
                        CRLog.d("ThemeManager","value->${it.value}")
                    }
                    activityThemeContent.putAll(map)
                }
            }
        }

    }

    /**
     * api
     * 下载主题
     */
    fun downloadTheme(themeItemBean: ThemeItemBean, listener: ThemeDownloadListener) {
        // A null identifier ends the call silently, with no listener callback.
        val identifier = themeItemBean.identifier ?: return
        CRLog.d("ThemeManager", "indentify->${identifier}")
        val themeHashBean = themeHashes[identifier]
        val appInfoId = themeHashBean?.id
        // Themes absent from themeHashes, or with an empty id, are only logged, and listener is
        // never called.
        if (appInfoId.isNullOrEmpty()) {
            CRLog.d("ThemeManager", "主清单未发现此主题ID")
        } else {
            // All network and file work runs inside this map on an io thread. Listener calls made
            // directly in this block, such as onSuccess and onError, run on that thread. Only an
            // exception escaping the map reaches the main thread, through observeOn.
            Observable.just("").subscribeOn(Schedulers.io()).map<Unit> {
                CRLog.d("ThemeManager", "start GlobalScope launch ...")
                // The stored record is the JSON written after a successful unpack below. Its
                // version selects the download key and its hash is compared with the manifest
                // hash.
                val localInfo = CRDbUtil.queryThemeResourcesData(
                    identifier, CacheLevel.ALL
                );
                CRLog.d("ThemeManager", "本地存储数据->${localInfo}")
                var version = ""
                var hashCode = ""
                if (!localInfo.isNullOrEmpty()) {
                    version = JSONObject(localInfo).optString("version")
                    hashCode = JSONObject(localInfo).optString("hash")
                }

                // A non-empty stored hash that matches skips the network entirely. If themeHashes
                // has no hash for the theme, getThemeHash returns an empty string and a download
                // always follows.
                if (hashCode.isNotEmpty() && hashCode == getThemeHash(identifier)) {
                    CRLog.d("ThemeManager", "本地localhash=ManiHash，不需要更新")
                    themeSettingListener?.themeSetting()
                    listener.onSuccess()
                } else {
                    // Example: a stored version of 3 makes dlKey "3", so the URL is read from
                    // data["3"]. With no stored record, dlKey is "all".
                    val dlKey = version.ifEmpty { "all" }
                    CRLog.d("ThemeManager", "下载标志位==$dlKey")

                    val params = CRParameter.Builder()
                    // The manifest id is sent both as identifier and as appInfoId, with an empty
                    // hash.
                    params.add("identifier", appInfoId).add("appInfoId", appInfoId)
                        .add(
                            "hash", ""
                        )

                    val ioThread = Thread.currentThread()
                    CRLog.d("ThemeManager", "start getSkinManifestUrl ...[${ioThread.getName()}]")
                    // This call blocks until the response bytes arrive, which is why it runs
                    // inside the io-thread map.
                    val byteBuf = CRNetwork.syncPostBytes(
                        "app/api/skin/getSkinManifestUrl",
                        params.build(),
                        EncryptType.SM4
                    )
                    CRLog.d("ThemeManager", "获取服务器当前主题清单文件json-->")
                    // A body that is not JSON makes JSONObject throw. That ends the stream in the
                    // onError below, which reports the error to the listener.
                    var respJsonStr = String(byteBuf)
                    CRLog.json(respJsonStr)
                    val ioThread2 = Thread.currentThread()
                    CRLog.d(
                        "ThemeManager",
                        "end getSkinManifestUrl ...[${ioThread2.getName()}]"
                    )
                    val status = JSONObject(respJsonStr).optString("status")
                    val data = JSONObject(respJsonStr).optString("data")
                    // An empty data field is reported as success without changing the theme; any
                    // status other than "0" is reported as an error with the server's errorInfo.
                    if (status == "0") {
                        if (!data.isNotEmpty()) {
                            listener.onSuccess()
                        } else {
                            // This version shadows the stored one. The server's currentVersion is
                            // what reaches extractTheme and the saved record.
                            val version = JSONObject(data).optString("currentVersion")
                            CRLog.d("ThemeManager", "主题currentVersion-->>${version}")
                            val downloadUrl = JSONObject(data).optString(dlKey)
                            // Takes the text after the last slash, so a/b/pack.zip gives pack.zip.
                            // A URL without a slash yields the whole string, because lastIndexOf
                            // returns -1, and an empty URL yields an empty name.
                            val mainfestFileName =
                                downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)
                            // Each theme gets its own directory, filesDir/theme/<identifier>/,
                            // ending with a separator.
                            val saveDir =
                                CherryFramework.getApplication().filesDir.absolutePath +
                                        File.separator + "theme" + File.separator + "${identifier}" + File.separator
                            // There is no subscribeOn here, so subscribing to this
                            // Observable.create runs the source's subscribe on the current io
                            // thread.
                            val downloadSource = Observable.create<String>(
                                ThemeDownloadSource(
                                    mainfestFileName,
                                    downloadUrl,
                                    saveDir,
                                    listener,
                                    data

                                )
                            )
                            // The source reports download progress to the listener itself and
                            // emits once theme.zip is in place; it is unpacked here.
                            downloadSource.subscribeBy(onError = {
                                listener.onError(it.message ?: "")
                            }, onNext = {
                                CRLog.d("ThemeUseViewModel", "下载完成->${it}")
                                if (!ThemeZipUtil().extractTheme("theme.zip", identifier, version, 1)) {
                                    // A failed unpack reports an error and writes neither the
                                    // record nor the preference, so the current theme stays
                                    // selected.
                                    CRLog.d("ThemeManager", "解包失败")
                                    listener.onError("解包失败")
                                }
                                else {
                                    //下载、解压完成
                                    CRLog.d("ThemeManager", "下载解压完成")
                                    CRLog.d(
                                        "ThemeManager", "radio==${
                                            themeItemBean.radio ?: ""
                                        }"
                                    );
                                    // update_date is the current day in yyyyMMdd form, taken from
                                    // the device clock.
                                    val updateDate = SimpleDateFormat(
                                        "yyyyMMdd"
                                    ).format(Date(System.currentTimeMillis()))
                                    // The next downloadTheme call reads this record. Its hash is
                                    // the manifest hash currently in themeHashes, and its version
                                    // is the one just installed.
                                    val saveContent =
                                        "{\"version\": \"$version\",\"radio\":\"${themeItemBean.radio ?: ""}\",\"hash\":\"${getThemeHash(identifier)}\",\"update_date\":\"$updateDate\",\"path\":\"$identifier\"}"
                                    CRLog.d("ThemeManager", "dbSaveContent->$saveContent")

                                    CRDbUtil.saveThemeResourcesData(
                                        themeItemBean.identifier!!,
                                        saveContent,
                                        CacheLevel.ALL
                                    )
                                    val preference: SharedPreferences =
                                        context.getSharedPreferences(
                                            "theme_identify",
                                            Context.MODE_PRIVATE
                                        )
                                    CRLog.d(
                                        "ThemePreference", "key->${
                                            "theme_type"
                                        }"
                                    )
                                    CRLog.d("ThemePreference", "value->${identifier}")
                                    // commit() writes synchronously, so reloadThemeResources,
                                    // which reads this preference, sees the new identifier.
                                    preference.edit().putString(
                                        "theme_type", identifier
                                    ).commit()

                                    // Reloads from the new theme_type, so themeResources and
                                    // themeContent hold the new theme before listeners are told.
                                    reloadThemeResources()
                                    themeSettingListener?.themeSetting()
                                    listener.onSuccess()

                                }
                            })
                        }
                    } else {
                        // For a non-zero status, the response's errorInfo is passed on, or an
                        // empty string if it is absent.
                        listener.onError(JSONObject(respJsonStr).optString("errorInfo"))
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                listener.onError(it.message ?: "")
            }, onNext = {
            })
        }

    }

    /**
     * api
     * 返回主题hash值，用于判断是否需要更新
     */
    fun getThemeHash(identify: String): String {
        // Returns an empty string for unknown identifiers or null hashes, which downloadTheme's
        // check never treats as a match.
        return themeHashes[identify]?.hash ?: ""
    }

    /**
     * api
     */
    fun handleActivityThemes(data: String, listener: ThemeActivityChangeListener) {
        // Converts the server time, read by Date as epoch milliseconds, into a yyyyMMdd day
        // number. A server time of 0 falls back to the device clock. startTime and endTime are
        // compared against this number, so they must use the same form.
        var timestamp = CRHandshake.serverTime().toLong()
        timestamp = SimpleDateFormat("yyyyMMdd").format(
            Date(if (timestamp != 0L) timestamp else System.currentTimeMillis())
        ).toLong()
        // themes is ordered newest createTime first, so validTheme keeps that order and the
        // firstOrNull below prefers the newest valid theme.
        val validTheme = mutableListOf<ActivityThemeBean>()
        // 把mutableList按照createTime排序，最新创建的活动缓存
        val themes = Gson().fromJson<List<ActivityThemeBean>>(
            data, object : TypeToken<List<ActivityThemeBean>>() {}.type
        ).sortedByDescending { it.createTime }
        themes.forEach {
            // A missing start or end becomes 0, and such themes are never valid. The range
            // includes startTime and excludes endTime, so a theme whose endTime equals today is
            // already dropped.
            val startTime = it.startTime?.toLong() ?: 0
            val endTime = it.endTime?.toLong() ?: 0
            //当前时间在活动时间范围内
            if (startTime != 0L && endTime != 0L && (timestamp >= startTime && timestamp < endTime)) {
                validTheme.add(it)
            }
        }
        CRLog.d("ThemeManager", "有效主题：size:${validTheme.size}")
        // The server is asked for the activity theme list only when at least one theme is valid
        // today.
        if (validTheme.size > 0) {
            CRLog.i("ThemeManager", "activityValidDuration:${validTheme.size}")
            //有活动主题
            val o = CRNetwork.asyncPost("app/api/activitytheme/getActivityTheme")
            o.subscribeBy(onError = {
                CRLog.d("ThemeManager", "onActivityThemeError:${it.message}")
            }, onNext = {
                CRLog.d("ThemeManager", "json:${it}")
                var jsonObject = JSONObject(it)
                val data = jsonObject.optString("data")
                val dataList = Gson().fromJson<List<ActivityThemeBean>>(
                    data, object : TypeToken<List<ActivityThemeBean>>() {}.type
                )
                var matched = false
                dataList.forEach {
                    val scenarios = it.scenarios
                    // For each server entry, picks the first valid theme whose name appears in
                    // that entry's scenarios.
                    val data = validTheme.firstOrNull { validTheme ->
                        CRLog.d("ThemeManager", "checked:: ${validTheme.name}")
                        scenarios?.indexOf(validTheme.name.toString()) != -1
                    }
                    // Each server entry is handled on its own, so several matching entries can
                    // each start a download or call changed.
                    if (data != null) {
                        //活动下载
                        var hash = ""
                        var activityThomeName = ""
                        // This is the record written by ActivityThemeDownloadListener.onSuccess.
                        // An empty record leaves hash empty and forces a download.
                        val activityThemeIdPreference =
                            CRDbUtil.queryThemeResourcesData("currentActivityTheme", CacheLevel.ALL)
                        CRLog.d("ThemeManager", "activityThemeIdPreference->${activityThemeIdPreference}")
                        if (!activityThemeIdPreference.isNullOrEmpty() && activityThemeIdPreference.length > 0) {
                            hash = JSONObject(activityThemeIdPreference).optString("hash")
                            activityThomeName = JSONObject(activityThemeIdPreference).optString("activityThemeId")
                        }
                        CRLog.d("ThemeManager", "当前本地hash值：hash->${hash}")
                        //本地没缓存或者缓存hash值和当前有效主题hash值不相等
                        if (hash.isEmpty() || hash != data.hash) {
                            // For a different or missing hash, the theme is downloaded.
                            // ActivityThemeDownloadListener records the new hash and calls
                            // changed(true) once the download succeeds.
                            CRLog.i("ThemeManager", "开始下载活动主题,data:${data}")
                            downloadTheme(data.toThemeItemBean(), ActivityThemeDownloadListener(data, listener))
                            matched = true
                        } else {
                            //判断id，如果相同，不需要删除
                            if (activityThomeName != data.activityThemeId!!) {
                                // The hash is the same but the id differs, so the previously
                                // recorded theme's resources are deleted and the matched theme's
                                // resources are loaded. A null activityThemeId makes the !! above
                                // throw, which ends the subscription in the onError handler.
                                CRDbUtil.deleteThemeResource(activityThomeName)
                                loadActivityThemeResources(data?.activityThemeId!!)
                            }
                            // With a matching hash there is no download, and the listeners are
                            // told the activity theme is in effect through changed(true).
                            themeSettingListener?.themeSetting()
                            matched = true
                            listener.changed(matched)
                        }
                    }
                }
                // clearActivityTheme runs only when no server entry matched a valid theme.
                if (!matched) {
                    // No server entry matched, so the recorded activity theme, if any, is removed.
                    clearActivityTheme(listener)
                }
            })

        } else {
            // No theme is valid today, so whatever activity theme was recorded is removed.
            clearActivityTheme(listener)
        }

    }

    /**
     * Undoes the recorded activity theme. It deletes the theme's stored resources, blanks the
     * currentActivityTheme record and the theme_activity_type preference, clears the in-memory
     * activity maps and reports changed(false). With no record it returns without any callback,
     * and because the record is blanked, a second call does nothing.
     */
    internal fun clearActivityTheme(listener: ThemeActivityChangeListener) {
        val activityThemeIdPreference = CRDbUtil.queryThemeResourcesData("currentActivityTheme", CacheLevel.ALL)
        if (!activityThemeIdPreference.isNullOrEmpty()) {
            val mShipActivityThemeId1 =  JSONObject(activityThemeIdPreference).optString("activityThemeId")
            CRDbUtil.deleteThemeResource(mShipActivityThemeId1)
            CRDbUtil.saveThemeResourcesData(
                "currentActivityTheme",
                "",
                CacheLevel.ALL
            )
            val preference: SharedPreferences = context.getSharedPreferences(
                "theme_identify", Context.MODE_PRIVATE
            )
            CRLog.d("ThemePreference", "key->${"theme_activity_type"}")
            CRLog.d("ThemePreference", "value->${""}")
            preference.edit().putString(
                "theme_activity_type",
                ""
            ).commit()
            // loadActivityThemeResources clears activityThemeResources and activityThemeContent
            // before it queries this id again.
            loadActivityThemeResources(mShipActivityThemeId1)
            themeSettingListener?.themeSetting()
            // Tells the caller the activity theme is gone, after the setting listener has been
            // notified.
            listener.changed(false)
        }
    }

}
