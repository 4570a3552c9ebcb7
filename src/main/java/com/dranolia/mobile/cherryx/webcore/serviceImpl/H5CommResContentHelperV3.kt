package com.dranolia.mobile.cherryx.webcore.serviceImpl

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.outer.CRUtil
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.util.H5FileUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

object H5CommResContentHelperV3 {
    /**
     * Returns null only when the service lookup fails; otherwise it returns whatever the app-level
     * stage left, which may be null or empty when neither level produced data.
     */
    fun getCommResourceBytes(
        nativeAppId: String,
        subAppId: String,
        resourceId: String?,
        resourceVersion: String?,
        originUrl: String,
        onlineSourceSecurity: Boolean
    ): ByteArray? {
        // The service is looked up by interface name on every call; the nullable cast makes a
        // missing service skip the let block and reach the final return null.
        val h5ServiceImpl = (H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?)
        h5ServiceImpl?.let {
            var byteArray: ByteArray? = null
            // The sub-app stage needs both resourceId and resourceVersion, because its online URL
            // embeds them; with either blank the lookup goes straight to the app level.
            if (!resourceId.isNullOrBlank() && !resourceId.isNullOrBlank() && !resourceVersion.isNullOrBlank() && !resourceVersion.isNullOrBlank()) {
                val subApId = CRUtil.getAppId(subAppId)
                val subAppCommPath: String =
                    CherryFramework.getApplication().filesDir.absolutePath + "/commResource/$subApId" + "/" + "commSourceFolder"
                val commSourceFile = File("$subAppCommPath/${originUrl.replace("libs://", "")}")
                val commSourceInFolder = isWithinFolder(subAppCommPath, commSourceFile)
                H5Log.d(
                    "H5ContentProviderImpl",
                    "[resource]小程序级别公共路径 文件路径：${commSourceFile.absolutePath}"
                )
                // When the sub-app package is reported latest, only the local copy is tried; a
                // missing file is not retried online and the app level is consulted next.
                if (h5ServiceImpl.checkSubAppResourceFileLatest(subAppId)) {
                    if (commSourceInFolder && commSourceFile.exists()) {
                        val readData = H5FileUtil.readFile2BytesByChannel(commSourceFile)
                        if (readData != null) {
                            // Locally cached files always go through decryptData, unlike
                            // downloads, whose decryption depends on onlineSourceSecurity.
                            byteArray = h5ServiceImpl.decryptData(readData, nativeAppId)
                        }
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]小程序级别公共资源1 来自本地缓存数据 fileURL : $originUrl " + " " + "本地路径：${commSourceFile.absolutePath}"
                        )
                    } else {
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]小程序级别公共资源1 文件不存在：${commSourceFile.absolutePath}"
                        )
                    }
                } else {
                    if (h5ServiceImpl.getOnLineEnabled()) {
                        val startLoadTime = System.currentTimeMillis()
                        val fileOnlineUrl = getSubAppOnlineResURl(
                            resourceId,
                            resourceVersion,
                            originUrl
                        )
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]加载在线小程序级别公共资源 fileOnlineUrl=${fileOnlineUrl}"
                        )
                        // A null download is turned into an empty array, so a null result and an
                        // empty body both end up in the failure log and leave byteArray null.
                        val data = h5ServiceImpl.syncGet(fileOnlineUrl) ?: ByteArray(0)
                        if (data.isNotEmpty()) {
                            val decryptData = if (onlineSourceSecurity) {
                                h5ServiceImpl.decryptData(data, nativeAppId)
                            } else {
                                data
                            }
                            byteArray = decryptData
                            // The elapsed time covers both download and decryption, while the
                            // logged length is the downloaded size before decryption.
                            val lastTime = System.currentTimeMillis() - startLoadTime
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "加载在线subApp级别资源 url->[" + originUrl +
                                        "],解密文件长度:" + data.size + ",耗时(ms):" + lastTime
                            )
                        } else {
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "资源下载失败"
                            )
                        }
                    } else {
                        // Online loading is off, so the local copy is used even though the service
                        // did not report it latest.
                        if (!commSourceInFolder || !commSourceFile.exists()) {
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "[resource]小程序级别公共资源2 文件不存在：${commSourceFile.absolutePath}"
                            )
                        } else {
                            val readData = H5FileUtil.readFile2BytesByChannel(commSourceFile)
                            if (readData != null) {
                                byteArray = h5ServiceImpl.decryptData(readData, nativeAppId)
                            }
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "[resource]小程序级别公共资源2 来自本地缓存数据 fileURL : $originUrl " + " " + "本地路径：${commSourceFile.absolutePath}"
                            )
                        }
                    }
                }

            }
            // An empty result counts as a miss, so the app-level lookup still runs.
            if (byteArray != null && byteArray.isNotEmpty()) {
                return byteArray
            }
            //[小程序级别]->[APP级别]
            val appCommPath: String =
                CherryFramework.getApplication().filesDir.absolutePath + "/commResource/" + "commSourceFolder" + "/"
            // appCommPath ends with "/", so the joined string holds "//". File collapses the
            // doubled separator, and canonicalPath drops the trailing one, so isWithinFolder
            // compares like paths.
            val commSourceFile =
                File("$appCommPath/${originUrl.replace("libs://", "")}")
            val appCommSourceInFolder = isWithinFolder(appCommPath, commSourceFile)
            // Same three-way choice as the sub-app stage, but freshness is checked for the whole
            // app rather than for subAppId.
            if (h5ServiceImpl.checkAppResourceFileLatest()) {
                if (appCommSourceInFolder && commSourceFile.exists()) {
                    val readData = H5FileUtil.readFile2BytesByChannel(commSourceFile)
                    if (readData != null) {
                        byteArray = h5ServiceImpl.decryptData(readData, nativeAppId)
                    }
                    H5Log.d(
                        "H5ContentProviderImpl",
                        "[resource]app级别公共资源1 来自本地缓存数据 fileURL : $originUrl " + " " + "本地路径：${commSourceFile.absolutePath}"
                    )
                } else {
                    H5Log.d(
                        "H5ContentProviderImpl",
                        "[resource]app级别公共资源1 文件不存在：${commSourceFile.absolutePath}"
                    )
                }
            } else {
                if (h5ServiceImpl.getOnLineEnabled()) {
                    try {
                        val startLoadTime = System.currentTimeMillis()
                        // A null resource description ends the lookup with whatever the sub-app
                        // stage left, null or an empty array.
                        val appResourceJsonStr = h5ServiceImpl.getAppResInfo()
                        if (appResourceJsonStr == null) {
                            return byteArray
                        }
                        val json = JSONObject(appResourceJsonStr)
                        // optString yields "" for a missing key, so absent fields produce empty
                        // URL segments rather than an exception; only malformed JSON reaches the
                        // catch below.
                        val appResId = json.optString("resourceId")
                        val appResHash = json.optString("resourceHash")
                        val appResVersion = json.optString("resourceVersion")
                        val fileOnlineUrl = getAppOnlineResURl(
                            appResId,
                            appResVersion,
                            originUrl
                        )
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]加载在线小程序级别公共资源 fileOnlineUrl=${fileOnlineUrl}"
                        )
                        // A null download is treated like an empty body, as at the sub-app level.
                        val data = h5ServiceImpl.syncGet(fileOnlineUrl) ?: ByteArray(0)
                        if (data.isEmpty()) {
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "资源下载失败"
                            )
                            // Both online outcomes return from here, so the "not supported" log
                            // below is skipped.
                            return byteArray
                        } else {
                            val decryptData = if (onlineSourceSecurity) {
                                h5ServiceImpl.decryptData(data, nativeAppId)
                            } else {
                                data
                            }
                            byteArray = decryptData
                            val lastTime = System.currentTimeMillis() - startLoadTime
                            H5Log.d(
                                "H5ContentProviderImpl",
                                "加载在线subApp级别资源 url->[" + originUrl +
                                        "],解密文件长度:" + data.size + ",耗时(ms):" + lastTime
                            )
                            return byteArray
                        }

                    } catch (e: JSONException) {
                        //资源信息解析失败，按不支持处理
                    }
                    // Reached only after a JSONException; the lookup then falls through to return
                    // byteArray, which still holds the sub-app stage's result.
                    H5Log.d(
                        "H5ContentProviderImpl",
                        "[resource]不支持app级别在线公共资源包"
                    )
                } else {
                    // Online loading is off, so the stale local app-level copy is read if it stays
                    // inside the folder.
                    if (!appCommSourceInFolder || !commSourceFile.exists()) {
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]app级别公共资源2 文件不存在：${commSourceFile.absolutePath}"
                        )
                    } else {
                        val readData = H5FileUtil.readFile2BytesByChannel(commSourceFile)
                        if (readData != null) {
                            byteArray = h5ServiceImpl.decryptData(readData, nativeAppId)
                        }
                        H5Log.d(
                            "H5ContentProviderImpl",
                            "[resource]app级别公共资源2 来自本地缓存数据 fileURL : $originUrl " + " " + "本地路径：${commSourceFile.absolutePath}"
                        )
                    }
                }
            }
            return byteArray
        }
        return null
    }

    private fun isWithinFolder(folder: String, file: File): Boolean {
        return try {
            // canonicalPath resolves ".." and symbolic links before comparing, so "base/x/../../y"
            // counts as outside.
            val base = File(folder).canonicalPath
            val target = file.canonicalPath
            // The added separator keeps a sibling such as "base2/f" from passing a plain prefix
            // test against "base"; an IOException is treated as outside, so the read is skipped.
            target == base || target.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 小程序级别在线资源库
     */
    private fun getSubAppOnlineResURl(appResourceId: String, appResourceVersion: String, name: String) :String {
        // Returns "" when the service is missing; a null base URL throws NullPointerException at
        // the !! below.
        val h5ServiceImpl = (H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?)
        h5ServiceImpl?.let {
            var onlineUrl = it.getOnLineBaseUrl()
            //处理action开头的交易在线地址,去掉后面的 “/” 拼接在线资源库地址
            if (onlineUrl!!.endsWith("/")) {
                onlineUrl = onlineUrl.substring(0, onlineUrl.length - 1)
            }
            return "$onlineUrl" + "/commonResource/subApp" + "/" +
                    appResourceId + "/" + appResourceVersion + "/" + name.replace(
                        "libs://",
                        ""
                    )
        }
        return ""
    }

    /**
     * APP级别在线资源库
     */
    private fun getAppOnlineResURl(appResourceId: String, appResourceVersion: String, name: String) :String {
        // Same construction as the sub-app variant, but under "/commonResource/app" with the
        // app-level id and version; a missing service gives "".
        val h5ServiceImpl = (H5Wrapper.findServiceByInterface(WebCoreCherryService::class.java.name) as WebCoreCherryService?)
        h5ServiceImpl?.let {
            var onlineUrl = it.getOnLineBaseUrl()
            //处理action开头的交易在线地址,去掉后面的 “/” 拼接在线资源库地址
            if (onlineUrl!!.endsWith("/")) {
                onlineUrl = onlineUrl.substring(0, onlineUrl.length - 1)
            }
            return "$onlineUrl" + "/commonResource/app" + "/" +
                    appResourceId + "/" + appResourceVersion + "/" + name.replace(
                        "libs://",
                        ""
                    )
        }
        return ""
    }
}
