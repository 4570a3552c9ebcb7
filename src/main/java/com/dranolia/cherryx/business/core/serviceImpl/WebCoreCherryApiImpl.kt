/*
 * Adapts a parsed manifest to the WebCoreCherryService contract for a web container. It answers
 * per-mini-program configuration queries from the manifest and hands downloads, resource checks,
 * decryption and network calls to the CR* helpers. The init block indexes each sub-app entry into
 * hashMap and registers it with CRH5ResCheck, and no method changes the maps after that. Most
 * getters look up hashMap by exact key and fall back to a default when the entry or field is
 * missing. The resource-check methods turn CRH5ResCheck callbacks into calls on the caller's
 * H5CheckLisener, and the common-resource methods search
 * manifestBean.commonResource.subAppResource by subAppInfoId.
 */
package com.dranolia.cherryx.business.core.serviceImpl

import android.content.Context
import android.text.TextUtils
import com.brarator.asp.cherry.api.bean.ManifestSubAppInfoBean
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRH5ResCheck
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRResCheck
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.brarator.asp.cherry.api.outer.CRUtil
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.bean.ManifestBean
import com.dranolia.cherryx.business.core.util.GsonUtils
import com.dranolia.cherryx.business.core.util.WhiteBlackListUtils
import com.dranolia.mobile.cherryx.webcore.api.H5CheckLisener
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.liulishuo.okdownload.DownloadTask
import java.util.concurrent.ConcurrentHashMap

/**
 * manifestBean is read on every online-mode, decryption and common-resource call, while the
 * per-app getters read only the hashMap snapshot built from it in init.
 */
class WebCoreCherryApiImpl(private var manifestBean: ManifestBean) : WebCoreCherryService {
    private val TAG = "WebCoreCherryApiImpl"
    //资源信息临时存储容器
    private var hashMap: HashMap<String, ManifestSubAppInfoBean> = HashMap()
    // key为不带版本号小程序id值为带版本号小程序id
    private var subAppIDHashMap: HashMap<String, String> = HashMap()
    /**
     * Entries whose subAppInfoId is null are skipped, and for duplicate ids hashMap keeps the last
     * entry.
     */
    init {
        manifestBean.subapp?.forEach {
            it.subAppInfoId?.let { key ->
                hashMap[key] = it
                // CRH5ResCheck gets the CRUtil.getAppId form of the key, not the full key that
                // hashMap uses.
                CRH5ResCheck.setSubAppInfoMap(CRUtil.getAppId(key), it)
                //信息临时存储
                subAppIDHashMap[CRUtil.getAppId(key)] = key
            }
        }
    }
    /**
     * 通过小程序id获取小程序配置
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppForJSONData(subAppInfoId: String): String {
        // A key matches when it equals subAppInfoId or its CRUtil.getAppId equals subAppInfoId.
        // When nothing matches, it returns "{}".
        hashMap.forEach {
            // HashMap iteration order is unspecified, so when several keys share the same
            // CRUtil.getAppId value, which entry is serialized is not defined.
            if (it.key == subAppInfoId || CRUtil.getAppId(it.key) == subAppInfoId) {
                return Gson().toJson(it.value)
            }
        }
        return "{}"
    }

    /**
     * 同步下载文件
     * @param url  远程网络url或者本地assets下url
     * @return
     */
    override fun syncDownLoadFile(url: String): ByteArray {
        var downTypeEnum = DownTypeEnum.LOCAL
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) {
            downTypeEnum = DownTypeEnum.REMOTE
        }
        return CRDownFile.downLoadFile(url, downTypeEnum)

    }

    /**
     * 校验h5资源
     * @param context
     * @param subAppInfoId
     * @param h5Version
     * @param isOnLine
     */
    override fun checkH5AppResource(context: Context, subAppInfoId: String, h5Version: String, isRequired: Boolean, isOnLine: Boolean, onlineUrl: String, lisener: H5CheckLisener) {
        // The flag is true only when the entry's pageCashSwitch is exactly "1". The lookup uses
        // the exact key, so an id that would match only through CRUtil.getAppId gives false.
        val pageCashSwitch =
            "1" == getMircoAppPageCacheStrategy(subAppInfoId)
        CRH5ResCheck.
        checkChildAppResourceFile(
            context,
            subAppInfoId,
            h5Version,
            isRequired,
            isOnLine,
            pageCashSwitch,
            onlineUrl,
            object : CheckH5Listener {
                override fun startDownLoadTask(any: Any) {
                    // The unchecked cast throws ClassCastException if CRH5ResCheck passes anything
                    // other than an okdownload DownloadTask.
                    lisener.startDownLoadTask(any as DownloadTask)
                }

                override fun complete() {
                    lisener.complete()
                }

                override fun loadOnlineH5(
                    onLineUrl: String,
                    h5Version: String,
                    listener: ViewFinishListener
                ) {

                    // The ViewFinishListener is passed through unchanged, so the caller reports
                    // page completion straight back to CRH5ResCheck.
                    lisener.loadOnlineH5(onLineUrl, h5Version, listener)
                }

                override fun error(errorCode: String) {
                    // The caller's listener runs before the log line, so an exception in the
                    // listener skips the log.
                    lisener.error(errorCode)
                    CRLog.d(
                        "CRH5ResCheck",
                        "errorCode->$errorCode"
                    )
                }

                override fun startDownload() {
                    lisener.startDownload()
                    CRLog.d(
                        "CRH5ResCheck",
                        "startDownload"
                    )
                }

                // One debug line is logged for every progress callback.
                override fun progress(process: Int) {
                    lisener.progress(process)
                    CRLog.d(
                        "CRH5ResCheck",
                        "process->$process"
                    )
                }

                override fun endDownLoad() {
                    lisener.endDownLoad()
                    CRLog.d(
                        "CRH5ResCheck",
                        "endDownLoad"
                    )
                }

            })
    }

    /**
     * 校验h5公共资源
     * @param context
     * @param subAppInfoId
     * @param h5Version
     * @param isOnLine
     */
    fun checkSubAppCommResource(
        context: Context,
        subAppInfoId: String,
        h5Version: String,
        isRequired: Boolean,
        isOnLine: Boolean,
        onlineUrl: String,
        lisener: H5CheckLisener
    ) {
        // Same flow as checkH5AppResource, including the exact-key page cache lookup. This method
        // is not an override of the service interface.
        val pageCashSwitch =
            "1" == getMircoAppPageCacheStrategy(subAppInfoId)
        CRH5ResCheck.checkChildAppResourceFile(
            context,
            subAppInfoId,
            h5Version,
            isRequired,
            isOnLine,
            pageCashSwitch,
            onlineUrl,
            object : CheckH5Listener {
                override fun startDownLoadTask(any: Any) {
                    lisener.startDownLoadTask(any as DownloadTask)
                }

                override fun complete() {
                    lisener.complete()
                }

                override fun loadOnlineH5(
                    onLineUrl: String,
                    h5Version: String,
                    pagelistener: ViewFinishListener
                ) {
                    lisener.loadOnlineH5(onLineUrl, h5Version, pagelistener)
                }

                override fun error(errorCode: String) {
                    lisener.error(errorCode)
                    CRLog.d(
                        "CRH5ResCheck",
                        "errorCode->$errorCode"
                    )
                }

                override fun startDownload() {
                    lisener.startDownload()
                    CRLog.d(
                        "CRH5ResCheck",
                        "startDownload"
                    )
                }

                override fun progress(process: Int) {
                    lisener.progress(process)
                    CRLog.d(
                        "CRH5ResCheck",
                        "process->$process"
                    )
                }

                override fun endDownLoad() {
                    lisener.endDownLoad()
                    CRLog.d(
                        "CRH5ResCheck",
                        "endDownLoad"
                    )
                }

            })
    }
    /**
     * 获取小程序密钥
     * @param appId
     * @return
     */
    override fun getDecryptKey(appId: String): String {
        return CRHandshake.getSubAppEncryptKey(appId)
    }

    /**
     * 获取h5资源在线模式本地根路径
     */
    override fun getOnLineBaseUrl(): String {
        // Returns an empty string when onlineH5 or its onlineUrl is null.
        return manifestBean.onlineH5?.onlineUrl ?: ""
    }

    /**
     * 获取是否开启强制在线配置
     * @return
     */
    override fun getOnLineEnabled(): Boolean {
        return manifestBean.onlineH5?.enabled ?: false
    }

    /**
     * 小程序h5是否需要解密
     */
    override fun isH5Decrypt(): Boolean {
        // Because let runs on a nullable value, a missing onlineH5 also counts as encrypted: null,
        // "" and "1" give true, and only "0" gives false.
        return manifestBean.onlineH5?.ifH5sourceEncry.let {
            //不等于0都需要解密
            it.isNullOrBlank() || "0" != it
        }
    }


    /**
     * 获取单个非页面请求缓存策略
     * @param appId
     * @return
     */
    override fun getMircoAppHttpRequestCacheStrategy(appId: String): String {
        // Returns "" when no entry has exactly this key or its dataCashSwitch is null.
        if (hashMap[appId]?.dataCashSwitch != null) {
            return hashMap[appId]?.dataCashSwitch!!
        }
        return ""
    }

    /**
     * 获取页面存储缓存策略
     * @param appId
     * @return
     */
    override fun getMircoAppPageCacheStrategy(appId: String): String {
        if (hashMap[appId]?.pageCashSwitch != null) {
            return hashMap[appId]?.pageCashSwitch!!
        }
        return ""
    }

    /**
     * 获取首页入口
     * @param subAppInfoId
     * @return 返回默认index.html
     */
    override fun getMircoAppHomePagePath(subAppInfoId: String): String {
        val mainfest = hashMap[subAppInfoId]
        // A missing entry and a null homepage both lead to the "index.html" default below.
        var homePage = if (mainfest?.homepage != null) mainfest.homepage else ""
        if (TextUtils.isEmpty(homePage)) {
            homePage = "index.html"
        } else {
            // Only one leading slash is removed, so "/pages/home.html" becomes "pages/home.html"
            // and "//a.html" becomes "/a.html".
            if (homePage!!.startsWith("/", true)) {
                homePage = homePage.removePrefix("/")
            }
        }
        return homePage
    }

    /**
     * 获取小程序是否必须校验
     * @param subAppInfoId
     * @return 默认返回true
     */
    override fun getMircoAppIsRequired(subAppInfoId: String): String {
        // The result is a string, and "true" is returned when the entry or its isRequired field is
        // missing.
        return if (hashMap[subAppInfoId]?.isRequired != null) hashMap[subAppInfoId]?.isRequired!! else "true"
    }

    /**
     * 获取小程序信息
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppInfo(subAppInfoId: String): String {
        // Unlike getMircoAppForJSONData, a miss returns "" rather than "{}" and the lookup accepts
        // only the exact key.
        return if (hashMap[subAppInfoId] != null) GsonUtils.createGsonString(hashMap[subAppInfoId]!!) else ""
    }

    /**
     * 是否强制在线模式
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppIsForceOnline(subAppInfoId: String): Boolean {
        val temp = hashMap[subAppInfoId]?.isOnline
        // True only for exactly "1"; null, empty or any other value gives false.
        return !TextUtils.isEmpty(temp) && "1" == temp
    }

    /**
     * 是否使用native头部横幅
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppIsNativeBar(subAppInfoId: String): Boolean {
        val temp = hashMap[subAppInfoId]?.nativeNavigation
        // Defaults the other way from getMircoAppIsForceOnline: a missing or empty value gives
        // true, and only "0" gives false.
        return TextUtils.isEmpty(temp) || "0" != temp
    }

    /**
     * 获取小程序H5资源hash
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppH5ResourceHash(subAppInfoId: String): String {
        return hashMap[subAppInfoId]?.h5resource ?: ""
    }

    /**
     * 获取小程序H5资源版本号
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppH5Version(subAppInfoId: String): String {
        return hashMap[subAppInfoId]?.h5version ?: ""
    }

    /**
     * 获取小程序业务系统类型
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppSystemType(subAppInfoId: String): String {
        return hashMap[subAppInfoId]?.systemType ?: ""
    }

    /**
     * 根据appId获取小程序版本号
     * @param appId
     * @return
     */
    override fun getMircoAppVersion(appId: String): String {
        // Falls back to the input itself when no key matches.
        var result = appId
        hashMap.forEach {
            // A key is taken only if it starts with appId and its CRUtil.getAppId form equals
            // appId. When several keys qualify, the last one in HashMap iteration order wins, and
            // that order is unspecified.
            if (it.key.startsWith(appId)) {
                if (CRUtil.getAppId(it.key) == appId) {
                    result = it.key
                }
            }
        }
        return result
    }

    /**
     * 获取小程序地址
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppLocalPath(subAppInfoId: String): String {
        return CRH5ResCheck.getH5LocalPath(subAppInfoId)
    }

    /**
     * 获取小程序需要拦截请求的map
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppResourceMap(subAppInfoId: String): ConcurrentHashMap<String, ByteArray>? {
        return CRH5ResCheck.getH5ContentPackage(subAppInfoId)
    }

    /**
     * 获取原生页面对应的小程序
     * @param subAppInfoId
     */
    override fun getMircoAppByNativeMainAppId(subAppInfoId: String): String? {
        return CRH5ResCheck.getMircoAppByNativeMainAppId(subAppInfoId)
    }

    /**
     * 获取小程序虚拟主机路径
     * @param subAppInfoId
     * @return
     */
    override fun getMircoAppVirulHostPath(subAppInfoId: String): String {
        return CRH5ResCheck.getH5VirulHostPath(subAppInfoId)

    }

    /**
     * 解密数据
     * @param h5data
     * @param appId
     * @return
     */
    override fun decryptData(h5data: ByteArray, appId: String): ByteArray {
        //若不需要解密则直接返回
        if (!isH5Decrypt()) {
            // The input array is returned as is, with no copy.
            CRLog.w(TAG, "server config subApp resource is no encrypt ,return origin data")
            return h5data
        }
        //没有公共密钥时使用本地缓存密码解密
        val commonEncryKey = CRHandshake.commonEncryptKey()
        if (commonEncryKey.isNullOrBlank()) {
            // The bytes become a String in the platform default charset, which is UTF-8 on
            // Android, before SM4 decryption with the database cache password.
            val decodeData = String(h5data)
            val sm4Decrypt = CRSecurity.sm4Decrypt(decodeData, CRDbUtil.dBCachePassword)
            // On this path the SM4 output is base64-decoded again before it is returned, which the
            // per-app key path below does not do.
            return CRSecurity.base64Decode(sm4Decrypt)
        }
        val decodeData = String(h5data)
        // The per-app key from CRHandshake is stored base64-encoded, so it is decoded into a
        // string before use as the SM4 key.
        val secretKey = String(CRSecurity.base64Decode(getDecryptKey(appId).toByteArray()))
        return CRSecurity.sm4Decrypt(decodeData, secretKey)
    }
    /**
     * 同步get请求
     * @param url
     * @return
     */
    override fun syncGet(url: String): ByteArray? {
        return CRNetwork.syncGet(url)
    }
    /**
     * url校验, 是否拦截
     * @param url
     * @return
     */
    override fun isBlockUrl(url: String): Boolean {
        return WhiteBlackListUtils.isBlockUrl(url)
    }
    /**
     * 校验小程序公共资源包
     * @param subAppId
     * @param listener
     */
    override fun checkSubAppResourceFile(subAppId: String, listener: CheckResListener) {
        // Both lookups take the first subAppResource entry whose subAppInfoId equals subAppId.
        val subAppResourceHash =
            manifestBean.commonResource?.subAppResource?.find { it.subAppInfoId == subAppId }?.subAppResourceHash
        val subAppResourceVersion =
            manifestBean.commonResource?.subAppResource?.find { it.subAppInfoId == subAppId }?.subAppResourceVersion
        // If the hash or the version is missing or blank, the listener is completed at once, so
        // having no common package looks the same as a successful check.
        if (subAppResourceHash.isNullOrBlank() || subAppResourceVersion.isNullOrBlank()) {
            listener.complete()
            CRLog.i(TAG, "小程序${subAppId}没有对应公共资源包")
        } else {
            CRResCheck.checkSubAppResourceFile(
                subAppId,
                subAppResourceHash,
                subAppResourceVersion,
                listener
            )
            // The log is written after the check starts, so callbacks from CRResCheck may arrive
            // before this line is logged.
            CRLog.i(TAG, "开始校验小程序${subAppId}公共资源包")
        }
    }
    /**
     * 校验小程序公共资源包是否最新
     * @param subAppId
     * @return true-最新，false-更新
     */
    override fun checkSubAppResourceFileLatest(subAppId: String): Boolean {
        val subAppResourceHash =
            manifestBean.commonResource?.subAppResource?.find { it.subAppInfoId == subAppId }?.subAppResourceHash
        // A missing or blank hash returns false, which by the documented contract means "needs
        // update".
        if (subAppResourceHash.isNullOrBlank()) {
            CRLog.i(TAG, "检查小程序${subAppId}对应公共资源包hash是空")
            return false
        } else {
            val result =
                CRResCheck.checkSubAppResourceFileLatest(
                    subAppId,
                    subAppResourceHash
                )
            CRLog.i(TAG, "检查小程序${subAppId}公共资源包是否最新$result")
            return result
        }
    }
    /**
     * 校验公共资源包是否最新
     * @return true-最新，false-更新
     */
    override fun checkAppResourceFileLatest(): Boolean {
        val resourceHash = manifestBean.commonResource?.resourceHash
        // Only a null resourceHash returns false here; an empty or blank hash is still passed to
        // CRResCheck, unlike the blank check in checkSubAppResourceFileLatest.
        return if (resourceHash != null) {
            CRResCheck.checkAppResourceFileLatest(resourceHash)
        } else false
    }
    /**
     * Returns null when commonResource is null or no entry matches. Otherwise it returns the first
     * matching entry serialized by GsonUtils.
     */
    override fun getSubAppResInfo(subAppId: String): String? {
        return manifestBean.commonResource?.subAppResource?.find { it.subAppInfoId == subAppId }
            ?.let { GsonUtils.createGsonString(it) }
    }
    override fun getAppResInfo(): String? {
        // Returns null when the manifest has no commonResource section.
        return manifestBean.commonResource?.let { GsonUtils.createGsonString(it) }
    }
    override fun getSubAppH5Version(subAppId: String): String? {
        // Reads the same first matching entry as getSubAppResInfo and returns null when there is
        // none.
        return manifestBean.commonResource?.subAppResource?.find { it.subAppInfoId == subAppId }?.subAppResourceVersion
    }
}
