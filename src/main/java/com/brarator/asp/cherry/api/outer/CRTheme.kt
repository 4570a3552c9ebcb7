/*
 * CRTheme is the single entry point for theme handling: it picks, loads, clears and exposes themes
 * by driving ThemeManager and CRDbUtil. initTheme has to run first. It stores the context, loads
 * the server hash list into ThemeManager.themeHashes and checks that list against the stored copy
 * for new identifiers. It then reloads the current theme and the holiday theme, sets
 * ThemeManager.initialized and reports changed or noChanged. The chosen theme identifier is kept
 * in the "theme_identify" preferences under "theme_type", while hashes and resource data go
 * through CRDbUtil. The selecting and clearing methods update these stores, reload resources and
 * notify the single settings listener.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.config.Logger
import app.handshake.ThemeHashListToken as ThemeHashListTokenA
import app.handshake.ThemeHashListType as ThemeHashListTokenB
import app.handshake.ThemeHashBeanListToken as ThemeHashListTokenC
import app.handshake.ThemeManager
import app.core.ThemeZipUtil
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ThemeHashBean
import com.brarator.asp.cherry.api.bean.ThemeItemBean
import com.brarator.asp.cherry.api.bean.ThemeResBean
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener
import com.brarator.asp.cherry.api.interfaces.ThemeChangeListener
import com.brarator.asp.cherry.api.interfaces.ThemeClearListener
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.interfaces.ThemeListener
import com.brarator.asp.cherry.api.interfaces.ThemeSettingLisener
import com.google.gson.Gson
import org.json.JSONObject
import java.io.File

object CRTheme {
    /**
     * 清除主题：回到默认主题，删除已下载主题的数据库记录和files/theme下的文件
     */
    fun clearTheme(themeClearListener: ThemeClearListener) {
        // The default identifier is committed first, and synchronously, so the reload below reads
        // the default theme instead of one whose files are about to be deleted; this uses
        // ThemeManager.context, which initTheme sets.
        ThemeManager.context.getSharedPreferences("theme_identify", 0).edit()
            .putString("theme_type", getDefaultTheme()).commit()
        val themeDir = File(CherryFramework.getApplication().filesDir, "theme")
        // Each entry name under files/theme is used as a theme identifier, and its database
        // resource rows and key-value data are removed; if the directory does not exist, listFiles
        // returns null and no records are touched.
        themeDir.listFiles()?.forEach {
            CRDbUtil.deleteThemeResource(it.name)
            CRDbUtil.removeKvData(it.name, CacheLevel.ALL)
        }
        ThemeZipUtil().deleteRecursively(themeDir.path)
        ThemeManager.reloadThemeResources()
        // Both callbacks run synchronously on the calling thread: the settings listener first,
        // then the clear listener.
        ThemeManager.themeSettingListener?.themeSetting()
        themeClearListener.complete()
    }

    /**
     * 初始化主题
     *
     * @param context        context
     * @param themeArrays    主题数组
     *                       CRThemeHashBean类型json数组
     * @param themeChangeListener 主题更新回调接口
     */
    fun initTheme(context: Context, themeArrays: String?, themeChangeListener: ThemeChangeListener?) {
        // The context is stored before anything else because clearTheme and setCurrentTheme later
        // read preferences through ThemeManager.context.
        ThemeManager.context = context
        if (!themeArrays.isNullOrEmpty()) {
            //打印json
            CRLog.json(themeArrays)

            //转换成bean类，将所有的hash数据放进map
            val themeHashListBeans =
                Gson().fromJson<List<ThemeHashBean>>(themeArrays, ThemeHashListTokenA().type)
            // Entries missing an identifier or hash are skipped, and a repeated identifier
            // overwrites the earlier entry; the map is never cleared here, so entries from earlier
            // calls stay.
            if (themeHashListBeans != null) {
                for (bean in themeHashListBeans) {
                    val identifier = bean.identifier
                    val hash = bean.hash
                    if (identifier.isNullOrEmpty() || hash.isNullOrEmpty()) {
                        continue
                    }
                    ThemeManager.themeHashes[bean.identifier!!] = bean
                }
            }
        }

        //比较新旧主题版本
        if (themeArrays != null) {
            //当前数据(旧)
            val currentHash =
                CRDbUtil.queryThemeResourcesData(
                    "tag_theme_data",
                    CacheLevel.ALL
                )
            // On the first run nothing is stored yet, so no new-theme notification is possible;
            // the array is only saved for the next comparison.
            if (!TextUtils.isEmpty(currentHash)) {
                //将旧数据转成CRThemeHashBean类型
                val currBeans = Gson().fromJson<List<ThemeHashBean>>(
                    currentHash,
                    ThemeHashListTokenC().type
                )

                //转成CRThemeHashBean类型
                val newBeans = Gson().fromJson<List<ThemeHashBean>>(
                    themeArrays,
                    ThemeHashListTokenB().type
                )

                var newSize: Int? = null
                var currentSize: Int? = null
                newSize = newBeans?.size
                currentSize = currBeans?.size
                // newBeans is null when Gson gets an empty string, which skips the comparison.
                if (newSize != null && currentSize != null && currBeans != null && newBeans != null) {
                    //新增的主题
                    val themeChangeList: MutableList<ThemeHashBean> = ArrayList()
                    // isFound stays true until some stored entry has the same identifier, so only
                    // identifiers absent from the stored list are collected. For example, stored
                    // [a, b] and new [a, b, c] give [c]. Removed themes and changed hashes are not
                    // counted here.
                    for (i in 0 until newSize) {
                        val newId = newBeans[i].identifier
                        var isFound = true
                        for (j in 0 until currentSize) {
                            val oldId = currBeans[j].identifier
                            if (newId == oldId) {
                                isFound = false
                            }
                        }
                        if (isFound) {
                            themeChangeList.add(newBeans[i])
                        }
                    }
                    // addNewTheme is called once however many identifiers are new.
                    if (themeChangeList.size > 0) {
                        if (themeChangeListener != null) {
                            //通知上层添加主题了
                            themeChangeListener.addNewTheme()
                        }
                    }
                }
            }
            //最后将新的版本hash保存到本地
            CRDbUtil.saveThemeResourcesData(
                "tag_theme_data",
                themeArrays,
                CacheLevel.ALL
            )
        }

        //开始读取主题皮肤
        CRLog.d("ThemeManager", "********开始读取主题皮肤********")
        // The current theme is reloaded whether or not a hash array was passed.
        ThemeManager.reloadThemeResources()
        CRLog.d("ThemeManager", "********结束读取主题皮肤********")

        //开始读取节日主题皮肤
        CRLog.d("ThemeManager", "********开始读取节日主题皮肤********")

        // The holiday theme loads only when a non-default activity type is stored. Its id comes
        // from the "activityThemeId" field of the stored "currentActivityTheme" JSON, and is empty
        // when nothing is stored. Malformed JSON makes JSONObject throw, and nothing here catches
        // it.
        val currThemeType = context.getSharedPreferences("theme_identify", 0).getString(
                "theme_activity_type", "theme_activity_default" )

        CRLog.d("ThemeManager", "currThemeType->$currThemeType")
        if ((currThemeType != null) && (currThemeType != "theme_activity_default")) {
            val themeActivityResInfoString: String
            var themeActivityResId = ""
            themeActivityResInfoString =
                CRDbUtil.queryThemeResourcesData(
                    "currentActivityTheme",
                    CacheLevel.ALL
                ) ?: ""
            if (themeActivityResInfoString.isNotEmpty()) {
                val themeActivityJsonObj = JSONObject(themeActivityResInfoString)
                themeActivityResId = themeActivityJsonObj.optString("activityThemeId")
            }
            ThemeManager.loadActivityThemeResources(themeActivityResId)
        }
        CRLog.d("ThemeManager", "********结束读取节日主题皮肤********")

        // The getter methods throw until this flag is set, which happens only after both reloads
        // above.
        ThemeManager.initialized = true
        val themeSettingListener: ThemeSettingLisener? = ThemeManager.themeSettingListener
        themeSettingListener?.themeSetting()

        //发送更改事件
        CRLog.d("ThemeManager", "主题SDK初始化完成")

        // The update check needs a non-default current theme, a stored local hash and a server
        // hash in themeHashes; if any of these is missing, or the two hashes match, the method
        // falls through to noChanged.
        val themeType: String? = ThemeManager.getThemeType()
        if (themeType != null && themeType != "theme_default"  ) {
            //本地主题
            val hash = CRDbUtil.queryThemeHash(themeType)
            if ( !hash.isNullOrEmpty() ) {
                var newHash: String? = null
                val themeHashBean: ThemeHashBean? = ThemeManager.themeHashes[themeType]
                if (themeHashBean != null) {
                    newHash = themeHashBean.hash
                }

                //跳过的hash
                val skipHash = CRDbUtil.queryThemeSkipHash(themeType)
                //当前的hash与新的hash不相等，且不是跳过的hash，则视为主题有更新
                if (newHash != null) {
                    if (hash != newHash) {
                        // Example: local "h1", server "h2". A stored skip hash of "h2" returns
                        // silently. A skip hash that is empty or "h1" leads to changed().
                        if (!skipHash.isNullOrEmpty() && skipHash == newHash) {
                            //之前做过当前版本的跳过，直接return了
                            CRLog.d("ThemeManager", "之前做过当前版本的跳过，直接return了")
                            // This return skips noChanged as well, so in this case the listener
                            // gets no callback at all.
                            return
                        }
                        themeChangeListener?.changed()
                        CRLog.d("ThemeManager", "发送了一个粘性事件,通知上层主题发生变更")
                        return
                    }
                }
            }
        }
        themeChangeListener?.noChanged()
    }

    /**
     * 设置当前皮肤
     *
     * @param isDefault    是否是默认皮肤
     * @param themeEntity  要设置的主题
     */
    fun setCurrentTheme(
        isDefault: Boolean,
        themeEntity: String?,
        themeDownloadListener: ThemeDownloadListener
    ) {
        // themeEntity is parsed before isDefault is checked, so malformed JSON throws even when
        // only the default theme is wanted.
        val downloadTheme =
            Gson().fromJson<ThemeItemBean>(themeEntity, ThemeItemBean::class.java)
        // The default branch ignores the parsed entity and applies "theme_default" right away,
        // without downloading.
        if (isDefault) {
            val sp = ThemeManager.context.getSharedPreferences("theme_identify", 0)
            CRLog.d(
                "ThemePreference",
                "key->" + "theme_type"
            )
            CRLog.d("ThemePreference", "value->" + "theme_default")
            sp.edit().putString(
                "theme_type",
                "theme_default"
            ).commit()
            ThemeManager.reloadThemeResources()
            val themeSettingListener: ThemeSettingLisener? = ThemeManager.themeSettingListener
            themeSettingListener?.themeSetting()
            themeDownloadListener.onSuccess()
            return
        }
        // A missing or blank identifier only logs an error; themeDownloadListener is never called
        // in that case.
        if (downloadTheme != null && (downloadTheme.identifier != null) && !downloadTheme.identifier!!.isBlank()) {

            // localHash is the "hash" field of the resource record stored under the identifier; an
            // empty value means the theme has not been downloaded.
            var localHash = ""
            if (downloadTheme != null) {
                downloadTheme.identifier?.let {
                    val resultData =
                        CRDbUtil.queryThemeResourcesData(it, CacheLevel.ALL)
                    if (resultData.isNullOrEmpty()) {
                        localHash =""
                    } else {
                        val themeJsonObj = JSONObject(resultData)
                        localHash = themeJsonObj.optString("hash")
                    }
                }
            }

            val id = downloadTheme.identifier ?: ""
            if (localHash.isNotEmpty()) {
                // If initTheme recorded no server entry for this id, nativeHash is null, the
                // comparison below always differs, and the theme is downloaded again.
                val nativeHash: String? = ThemeManager.themeHashes[id]?.hash

                // 如果本地主题的hash值和记录的主题hash值不同，重新下载主题
                // 如果本地主题的hash值和记录的主题hash值相同，直接启用主题，无需重新下载
                if (localHash != nativeHash) {
                    ThemeManager.downloadTheme(downloadTheme, themeDownloadListener)
                } else {
                    // The hashes match, so the downloaded copy is current. It is activated by
                    // writing its identifier, reloading resources and notifying both listeners,
                    // without a network call.
                    val editor =
                        ThemeManager.context
                            .getSharedPreferences("theme_identify", 0).edit()
                    CRLog.d(
                        "ThemePreference",
                        "key->" + "theme_type"
                    )
                    CRLog.d("ThemePreference", "value->$id")
                    editor.putString(
                        "theme_type",
                        "" + downloadTheme.identifier
                    ).commit()
                    ThemeManager.reloadThemeResources()
                    val themeSettingListener: ThemeSettingLisener? =
                        ThemeManager.themeSettingListener
                    themeSettingListener?.themeSetting()
                    themeDownloadListener.onSuccess()
                }
            } else {
                // 本地尚未下载主题，下载主题
                ThemeManager.downloadTheme(downloadTheme, themeDownloadListener)
            }
        } else {
            CRLog.e("ThemeManager", "参数异常")
        }
    }

    /**
     * 跳过当前主题版本
     */
    fun skipCurrentThemeVersion() {
        val skipVersion = System.currentTimeMillis()
        //本地主题
        val themeType: String? = ThemeManager.getThemeType()
        if (themeType != null && themeType != "theme_default") {
            // The hash to skip is stored as a "skipVersion"/"hash" resource of the current theme.
            // initTheme reads it back through queryThemeSkipHash and compares it with the server
            // hash to suppress the changed() callback.
            val newHash =
                ThemeManager.getThemeHash(themeType)

            //存一份跳过版本的hash
            val themeResBeanHashBean = ThemeResBean(
                type = "skipVersion",
                name = "hash",
                data = newHash.toByteArray()
            )
            System.currentTimeMillis()
            val oldResBeans: MutableList<ThemeResBean> = ArrayList<ThemeResBean>()
            oldResBeans.add(themeResBeanHashBean)
            CRDbUtil.insertThemeResourcesData(themeType, oldResBeans, false)
            // All resources stored for the theme are read back only to log each name with its data
            // length.
            var mm = CRDbUtil.queryThemeResourcesData(themeType)
            val iterator: Iterator<Map.Entry<String, ByteArray>> = mm.entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                CRLog.d("map", "name->${key}_____data-->${value.size}")
            }
        }
    }

    /**
     * Activity主题发生变化是需要调用此方法更新
     *
     * @param userId           用户id
     * @param loginStatus      当前登录状态
     * @param themeActivityChangeLIstener
     */
    fun updateActivityTheme(
        userId: String,
        loginStatus: Boolean,
        themeActivityChangeLIstener: ThemeActivityChangeListener
    ) {
        // Both branches pass the "activityTheme" key-value data to handleActivityThemes; the only
        // difference is that the else branch also logs that user information or login is missing.
        if ((userId.length > 0) && loginStatus) {
            ThemeManager.handleActivityThemes(
                CRDbUtil.getKvData(
                    "activityTheme",
                    CacheLevel.ALL
                ), themeActivityChangeLIstener
            )
        } else {
            // The message goes to Logcat only when debug logging is enabled, and to the trace
            // logger only when one is set.
            if (Logger.debugEnabled) {
                Log.d(
                    "ThemeManager",
                    "" + "无用户信息和登录状态，执行刷新操作"
                )
            }
            val logger = Logger.traceLogger
            logger?.debug(
                "ThemeManager",
                "无用户信息和登录状态，执行刷新操作"
            )
            ThemeManager.handleActivityThemes(
                CRDbUtil.getKvData(
                    "activityTheme",
                    CacheLevel.ALL
                ), themeActivityChangeLIstener
            )
        }
    }

    /**
     * 初始化Activity主题
     *
     * @param activityTheme Activity主题
     */
    fun initActivityTheme(
        activityTheme: String?,
        listener: ThemeActivityChangeListener
    ) {
        CRLog.d("ThemeManager", "本次活动主题：$activityTheme")
        try {
            // A null or empty value clears the holiday theme. Otherwise the JSON is saved under
            // "activityTheme" before it is applied. Any exception is only printed, so the listener
            // may then get no callback.
            if (activityTheme.isNullOrEmpty()) {
                ThemeManager.clearActivityTheme(listener)
            } else {
                CRDbUtil.saveThemeResourcesData(
                    "activityTheme",
                    activityTheme,
                    CacheLevel.ALL
                )
                ThemeManager.handleActivityThemes(activityTheme, listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取默认主题
     *
     * @return 默认主题
     */
    fun getDefaultTheme(): String {
        // initTheme, setCurrentTheme and skipCurrentThemeVersion all compare against this same
        // "theme_default" literal.
        return "theme_default"
    }

    /**
     * 获取当前主题
     *
     * @return 当前主题
     */
    fun getCurrentTheme() = ThemeManager.getThemeType()

    /**
     * 获取下载的主题所占磁盘空间大小，目前固定返回0
     */
    fun getThemeDiskStorageSize(): Long {
        // A constant result, not a measure of the files under files/theme.
        return 0
    }

    /**
     * 注册主题变更监听器
     */
    fun themeChange(listener: ThemeListener?) {
        // Each call replaces the previous settings listener, so only the latest caller is
        // notified; passing null installs a wrapper that does nothing.
        ThemeManager.themeSettingListener = object : ThemeSettingLisener {
            override fun themeSetting() {
                listener?.themeSetting()
            }
        }
    }

    /**
     * 获取当前主题json文件中的key-value
     */
    fun getThemeSourceKVMaps(): HashMap<String, String> {
        // A plain Throwable is thrown, not an Exception, so callers that catch only Exception will
        // not handle it; the map is available only after initTheme finishes.
        if (!ThemeManager.initialized) {
            throw Throwable("ThemeManager is not init !")
        }
        return ThemeManager.themeContent
    }

    /**
     * 获取当前主题的资源
     */
    fun getThemeResourceMaps(): HashMap<String, ByteArray>? {
        // Same guard as above; the result may be null, as the return type allows.
        if (!ThemeManager.initialized) {
            throw Throwable("ThemeManager is not init !")
        }
        return ThemeManager.themeResources
    }

    /**
     * 获取当前节日主题json文件中的key-value
     */
    fun getActivityThemeSourceKVMaps(): HashMap<String, String> {
        // Returns the holiday theme's key-value content under the same initialization guard.
        if (!ThemeManager.initialized) {
            throw Throwable("ThemeManager is not init !")
        }
        return ThemeManager.activityThemeContent
    }

    /**
     * 获取当前节日主题的资源
     */
    fun getActivityThemeResourceMaps(): HashMap<String, ByteArray>? {
        // Returns the holiday theme's resources, possibly null, under the same initialization
        // guard.
        if (!ThemeManager.initialized) {
            throw Throwable("ThemeManager is not init !")
        }
        return ThemeManager.activityThemeResources
    }
}
