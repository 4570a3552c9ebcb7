/*
 * Decides how a sub-app's H5 content is obtained for an H5VersionBean and returns the Observable
 * that carries it out. With online loading allowed, it posts to the manifest-URL endpoint and
 * branches on the response status. On success it compares the server's currentVersion with the
 * bean's manifestH5Version: a mismatch resolves resources before opening, while a match or a
 * failed request opens the online page first. With online loading off, it fetches the offline
 * manifest directly. Every branch ends by mapping back to an H5VersionBean through a small mapper
 * class.
 */
package app.handshake

import app.config.Logger
import app.download.HttpUploader

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.H5VersionBean
import com.brarator.asp.cherry.api.bean.ResourceVersionBean
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Implemented as an RxJava Function so it can sit in a flatMap over H5VersionBean values; the
 * return type allows null, but every path returns an Observable.
 */
class H5VersionChecker(val listener: CheckH5Listener) : Function<H5VersionBean, Observable<*>?> {

    override fun apply(bean: H5VersionBean): Observable<*>? {
        val allowOnlineLoad = bean.isAllowOnlineLoad
        val printer = Logger.printer
        printer.d(TAG, "开始进行是否允许在线访问逻辑-->>onlineLoadH5 : $allowOnlineLoad")
        return if (allowOnlineLoad) {
            Thread.currentThread().let {
                printer.d(TAG, "允许在线访问在线H5，准备回调给业务层-->>【${it.name}】")
            }

            val localH5CacheVersion = bean.localH5CacheVersion
            val localH5ZipVersion = bean.localH5ZipVersion

            // Held in a Ref so the same holder is shared with H5PageLoadedMapper and
            // DownloadTrigger downstream.
            val localVersionRef = Ref.ObjectRef<String?>()
            // The zip version wins when present, the cache version is used only when the zip
            // version is empty, and "all" is used when both are empty. For example, cache "1.2"
            // with zip "" gives "1.2", cache "1.2" with zip "1.3" gives "1.3", and both empty
            // gives "all".
            localVersionRef.element = when {
                localH5CacheVersion.isNullOrEmpty() -> {
                    if (localH5ZipVersion.isNullOrEmpty()) {
                        "all"
                    } else {
                        localH5ZipVersion
                    }
                }
                localH5ZipVersion.isNullOrEmpty() -> {
                    localH5CacheVersion
                }
                else -> {
                    localH5ZipVersion
                }
            }
            printer.d(TAG, "下载标志位==${localVersionRef.element}")

            printer.d(TAG, "新增加逻辑,开始调用接口 -->>start")
            val opensslHash = ""
            var parameters = CRParameter.Builder().add("hash", opensslHash)
            parameters.add("appInfoId", bean.subAppInfoId)

            // Looked up once so the same id keys saveBelongAppId and the resource calls below.
            val zipAppId = H5ResourceManager.getAppId(bean.subAppInfoId)
            // The response body is returned directly, so apply waits here on whatever thread the
            // caller subscribed on.
            val responseData = HttpUploader.syncPost(
                "app/api/h5resource/getManifestUrl",
                parameters.build(), EncryptType.SM4
            )

            printer.d(TAG, "获取服务器H5小程序清单文件json-->>")
            printer.json(responseData)
            val mResourceVersionBean = Gson().fromJson<ResourceVersionBean>(responseData, ResourceVersionBean::class.java)

            val status = mResourceVersionBean.status
            val mVersionData = mResourceVersionBean.data
            // Status "0" with empty data falls through to the generic failure branch at the end,
            // not to the "21220002" branch.
            if ("0" == status && mVersionData.length > 0) {

                val dataJson = JSONObject(mResourceVersionBean.data)

                val currentVersion = dataJson.optString("currentVersion", "")
                val mbelongAppId = dataJson.optString("belongAppId", "")
                // optString gives "" when belongAppId is absent, so it is saved only when the
                // server sent one.
                if (!mbelongAppId.isNullOrEmpty()) {
                    H5ResourceManager.saveBelongAppId(zipAppId, mbelongAppId)
                }
                printer.d(TAG, "小程序currentVersion-->>$currentVersion")
                printer.d(TAG, "主清单的H5版本-->>${bean.manifestH5Version}")
                // A version mismatch alone is not enough: when openH5OnlineVersion() is true, the
                // online page is used even if the versions differ.
                if (currentVersion != bean.manifestH5Version &&
                    !CherryFramework.getFormatStrategy().openH5OnlineVersion()) {
                    printer.d(TAG, "小程序当前版本和主清单不一致，需要继续处理-->>")
                    printer.d(
                        TAG,
                        "说明当前小程序属于灰度发布状态,本人是非灰度设备或者用户导致-->>"
                    )
                    printer.d(
                        TAG,
                        "此时需要拦截掉在线H5的加载，还是默认走本地即可,所以需要先下载H5然后再打开,走本地-->>"
                    )

                    printer.d(TAG, "新增加逻辑,开始调用接口 -->>end")

                    // A second JSONObject is built from the same data so maniHash can be added
                    // without touching dataJson.
                    val dataJson2 = JSONObject(mResourceVersionBean.data)
                    dataJson2.put("maniHash", ManifestMd5Reader.getManifestMd5())


                    // localVersionRef.element was assigned a non-null string above, so the !!
                    // cannot throw here.
                    return H5ResourceManager.resolveResourceData(localVersionRef.element!!, currentVersion, zipAppId, dataJson2.toString(), listener)
                        .map(H5VersionUpdater(bean))

                } else {
                    printer.d(TAG, "小程序当前版本和主清单一致-->>")

                    val onlineUrl = bean.onlineUrl
                    // Chain order is the H5CheckSubscriber source, then H5PageLoadedMapper after
                    // the page loads, then VersionParser mapping back to the bean.
                    return Observable.create(H5CheckSubscriber(listener, onlineUrl, currentVersion))
                        .flatMap(H5PageLoadedMapper(this@H5VersionChecker, bean, localVersionRef))
                        .map(VersionParser(bean))
                }
            } else if ("21220002" == status) {
                // The bean comes back with errorInfo set and nothing is downloaded.
                return Observable.just("")
                    .map(NoMatchingManifestMapper(bean))

            } else {
                printer.d(TAG, "当前小程序版本接口请求失败,尝试加载在线资源后再来一次校验吧-->>")
                val onlineUrl = bean.onlineUrl
                // For any other status, H5CheckSubscriber gets an empty currentVersion.
                // DownloadTrigger then fetches the manifest, and ZipVersionParser stores the
                // downloaded zip version on the bean.
                return Observable.create(H5CheckSubscriber(listener, onlineUrl, ""))
                    .flatMap(
                        DownloadTrigger
                            (
                            checker = this@H5VersionChecker,
                            bean = bean,
                            localVersionRef = localVersionRef
                        )
                    ).map(ZipVersionParser
                        (
                        bean = bean
                    ))
            }
        } else {
            val localH5CacheVersion = bean.localH5CacheVersion
            val localH5ZipVersion = bean.localH5ZipVersion

            // Same choice as in the online branch, but isFileModify then forces "all" whatever
            // versions are stored.
            var localVersion = when {
                localH5CacheVersion.isNullOrEmpty() -> if (localH5ZipVersion.isNullOrEmpty()) {
                    "all"
                } else {
                    localH5ZipVersion
                }
                localH5ZipVersion.isNullOrEmpty() -> localH5CacheVersion
                else -> localH5ZipVersion
            }
            if (bean.isFileModify) {
                localVersion = "all"
            }
            printer.d(TAG, "无在线资源候，下载离线H5资源包,下载版本号=$localVersion--")
            // Passes the bean's expected manifest version alongside the chosen local version;
            // CurrentVersionParser maps the result back to the bean.
            return H5ResourceManager.fetchManifest(
                bean.subAppInfoId,
                bean.manifestH5Version,
                localVersion,
                listener
            )
                .map(CurrentVersionParser(bean))
        }
    }

    companion object {
        private const val TAG = "H5Check"
    }
}
