/*
 * Contract through which the web core queries sub-app metadata: decryption settings, online
 * access, versions, local paths, resource maps and cache strategies, plus resource checks,
 * synchronous downloads and decryption of H5 content. HttpRequestBridgeHandler looks it up through
 * H5Wrapper and reads only the HTTP request cache strategy, treating null and "0" as no cache and
 * "1" to "3" as save rules.
 */
package com.dranolia.mobile.cherryx.webcore.service

import android.content.Context

import com.brarator.asp.cherry.api.interfaces.CheckResListener
import com.dranolia.mobile.cherryx.webcore.api.H5CheckLisener

import java.util.concurrent.ConcurrentHashMap

interface WebCoreCherryService {
    /**
     * 是否需要解密h5数据
     */
    fun isH5Decrypt(): Boolean

    /**
     * 是否可以调用在线接口
     */
    fun getOnLineEnabled(): Boolean

    fun getOnLineBaseUrl(): String

    /**
     * 同步下载h5包压缩文件
     */
    fun syncDownLoadFile(url: String): ByteArray

    /**
     * 获取微应用版本
     */
    fun getMircoAppVersion(appId: String): String

    /**
     * 获取微应用解密密钥
     */
    fun getDecryptKey(appId: String): String

    /**
     * 获取微应用h5版本
     */
    fun getMircoAppH5Version(subAppInfoId: String): String

    /**
     * 获取子应用h5版本
     */
    fun getSubAppH5Version(subAppId: String): String?

    fun getMircoAppVirulHostPath(subAppInfoId: String): String

    fun getMircoAppLocalPath(subAppInfoId: String): String

    /**
     * Returned as a Boolean, unlike the String-typed required and system-type flags.
     */
    fun getMircoAppIsNativeBar(subAppInfoId: String): Boolean

    fun getMircoAppHomePagePath(subAppInfoId: String): String

    fun getMircoAppH5ResourceHash(subAppInfoId: String): String

    fun getMircoAppInfo(subAppInfoId: String): String

    /**
     * Nullable, so callers must handle a missing map, and the concurrent map type allows the map
     * to be shared across threads.
     */
    fun getMircoAppResourceMap(subAppInfoId: String): ConcurrentHashMap<String, ByteArray>?

    fun getMircoAppIsForceOnline(subAppInfoId: String): Boolean

    /**
     * Returns a String, while checkH5AppResource takes isRequired as a Boolean, so callers must
     * convert between the two.
     */
    fun getMircoAppIsRequired(subAppInfoId: String): String

    fun getMircoAppSystemType(subAppInfoId: String): String

    /**
     * Keyed by appId and separate from the HTTP request cache strategy, which is the one the
     * bridge handler interprets.
     */
    fun getMircoAppPageCacheStrategy(appId: String): String

    /**
     * 获取微应用数据缓存策略
     */
    fun getMircoAppHttpRequestCacheStrategy(appId: String): String?

    /**
     * 获取微应用用于解析资源数据
     */
    fun getMircoAppForJSONData(subAppInfoId: String): String

    /**
     * 校验此项目是否已经最新
     */
    fun checkH5AppResource(context: Context, subAppInfoId: String, h5Version: String, isRequired: Boolean, isOnLine: Boolean, onlineUrl: String, lisener: H5CheckLisener)

    /**
     * 获取微应用对应主app id
     */
    fun getMircoAppByNativeMainAppId(subAppInfoId: String): String?

    /**
     * 获取所有资源文件信息
     */
    fun getAppResInfo(): String?

    /**
     * 获取子应用所有资源文件信息
     */
    fun getSubAppResInfo(subAppId: String): String?

    /**
     * 校验所有资源文件是否为最新
     */
    fun checkAppResourceFileLatest(): Boolean

    /**
     * 校验子应用所有资源文件是否为最新
     */
    fun checkSubAppResourceFileLatest(subAppId: String): Boolean

    /**
     * 校验子应用资源文件是否为最新
     */
    fun checkSubAppResourceFile(subAppId: String, listener: CheckResListener)

    /**
     * 网络同步请求
     */
    fun syncGet(url: String): ByteArray?

    /**
     * 是否拦截请求
     */
    fun isBlockUrl(url: String): Boolean

    /**
     * h5content解密
     */
    fun decryptData(h5data: ByteArray, appId: String): ByteArray?

}
