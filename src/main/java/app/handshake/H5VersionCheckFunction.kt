/*
 * Decides, inside an RxJava chain, whether one H5 app's offline resources need more work before
 * the chain goes on. The currentVersion stored in the local database record is compared with the
 * manifest version, ignoring case. On a mismatch, the version of any downloaded zip decides
 * between unzipping it, passing the bean on, or failing. Emitting the bean lets the later stages
 * run, an empty Observable ends the check, and an error Observable reports a failed unzip.
 * Unzipping and file paths use appIdRef, while the database and zip lookups use the bean's own
 * appId.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.H5VersionBean
import com.brarator.asp.cherry.api.outer.CRDbUtil
import app.core.AppContextHolder
import app.core.FileUtils2
import app.core.NetworkUtil2
import app.config.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.File

/**
 * appIdRef.element is cast to String where it is used, so it must already hold a non-null String
 * when apply runs.
 */
internal class H5VersionCheckFunction(val appIdRef: Ref.ObjectRef<String>)
    : Function<Any, Observable<H5VersionBean>> {
    override fun apply(any: Any): Observable<H5VersionBean> {
        // The upstream value must be an H5VersionBean, or the cast throws ClassCastException.
        val h5VersionBean = any as H5VersionBean
        var resultData = ""
        val h5Check = "H5Check"


        //查询本地的缓存目录值
        val json = CRDbUtil.queryH5ResourceData(
                h5VersionBean.appId,
                H5ResourceManager.getH5FolderKey(h5VersionBean.appId)
        )
        Logger.printer.d(h5Check, "查询本地数据库缓存目录的json数据-->>")
        var h5VersionBeanResult: Observable<H5VersionBean>
        if (!json.isNullOrEmpty()) {
            Logger.printer.json(json)
            val jsonObject = JSONObject(json)
            // optString returns an empty string when currentVersion is absent, so such a record
            // counts the same as no cache at all.
            resultData = jsonObject.optString("currentVersion")
        }
        Logger.printer.d(h5Check, "获取本地数据库缓存目录的当前版本-->>$resultData")
        //判断h5文件解压文件夹是否存在且与主清单版本号是否一致
        if (resultData.isEmpty() || resultData.isNullOrEmpty() || !resultData.equals(h5VersionBean.manifestH5Version, true)) {
            Logger.printer.d(h5Check, "本地无H5解压缓存目录版本或者H5缓存目录版本不是最新-->>")
            Logger.printer.d(h5Check, "开始查看本地是否有ZIP资源包-->>")
            val version = H5ResourceManager.getLocalZipVersion(h5VersionBean.appId)
            // With no downloaded zip, the bean goes downstream carrying both local versions, so
            // later stages see what is on the device.
            if (version.isNullOrEmpty()) {
                Logger.printer.d(h5Check, "本地无已下载的H5压缩包版本，直接return进入下一步")
                h5VersionBean.localH5CacheVersion = resultData
                h5VersionBean.localH5ZipVersion = version
                h5VersionBeanResult = Observable.just(h5VersionBean)
            } else {
                h5VersionBean.localH5CacheVersion = resultData
                h5VersionBean.localH5ZipVersion = version
                Logger.printer.d(h5Check, "本地有H5压缩包ZIP版本，开始判断H5zip版本是否和主清单版本一致")

                //进入判断ZIP的版本是否是最新
                if (version.equals(h5VersionBean.manifestH5Version, true)) {
                    Logger.printer.d(h5Check, "本地ZIP压缩包的版本和主清单版本一致，开始解压到内存或者MAP集合")
                    val unzipSuccess = H5ResourceManager.preUnzipApp(
                            appIdRef.element as String,
                            h5VersionBean.subAppInfoId,
                            h5VersionBean.manifestH5Version
                    )
                    if (unzipSuccess) {
                        Logger.printer.d(h5Check, "解压到MAP集合或者磁盘上成功，直接结束校验")
                        // Empty completes without an item, so the stages after this one that act
                        // on the bean don't run.
                        h5VersionBeanResult = Observable.empty()
                    } else {
                        //解压失败
                        Logger.printer.d(h5Check, "解压到zip异常，打点1")
                        h5VersionBeanResult = Observable.error(Throwable("资源解压异常"))
                    }
                } else {
                    Logger.printer.d(h5Check, "本地ZIP压缩包的版本和主清单版本不一致")
                    //其次判断当前H5小程序是否强制更新
                    if (h5VersionBean.isForceUpdate) {
                        Logger.printer.d(h5Check, "H5小程序需要强制更新，则直接进入下一步")
                        h5VersionBeanResult = Observable.just(h5VersionBean)
                    } else {
                        Logger.printer.d(h5Check, "H5小程序不需要强制更新--")
                        //先解压本地的ZIP文件
                        val unzipSuccess = H5ResourceManager.preUnzipApp(
                                appIdRef.element as String,
                                h5VersionBean.subAppInfoId,
                                version
                        )
                        if (unzipSuccess) {
                            Logger.printer.d(h5Check, "本地H5ZIP解压成功,准备去下载最新的H5离线包--")
                            //同时启动异步下载ZIP
                            H5ResourceManager.fetchManifest(
                                    h5VersionBean.subAppInfoId,
                                    h5VersionBean.manifestH5Version,
                                    version,
                                    H5ResourceManager.H5CheckListenerAdapter()
                            ).map(VersionParseFunction(h5VersionBean)).subscribeBy(
                                    onError = ErrorIgnoringHandler,
                                    onNext = ForceUpdateLogger
                            )
                            h5VersionBeanResult = Observable.empty()
                        } else {
                            Logger.printer.d(h5Check, "解压到zip异常，打点2")
                            h5VersionBeanResult = Observable.error(Throwable("资源解压异常"))
                        }

                    }
                }
            }
        } else {
            //不为空，且与主清单版本号一致
            if (resultData.equals(h5VersionBean.manifestH5Version, true)) {
                // On a rooted device the unpacked folder is fingerprinted, then it and the zip are
                // removed. A non-empty fingerprint marks the bean fileModify and passes it on, and
                // an empty one ends the check.
                if (NetworkUtil2.isDeviceRooted()) {
                    Logger.printer.d(h5Check, "设备被ROOOT，直接检查文件夹HASH变化")
                    // Builds filesDir/h5installApp/<appId>/h5Folder; if
                    // AppContextHolder.appContext is unset, this throws NullPointerException.
                    val h5FolderFoldPath = (AppContextHolder.appContext ?: throw NullPointerException("u should init first")).filesDir.absolutePath + File.separator + "h5installApp" + File.separator + appIdRef.element + File.separator + "h5Folder"

                    val zipFilePath = (AppContextHolder.appContext ?: throw NullPointerException("u should init first")).filesDir.absolutePath + File.separator + "h5installApp" + File.separator + appIdRef.element + File.separator + "h5data.zip"
                    //检查缓存目录的hash变化
                    val fileUtil = FileUtils2()
                    // The fingerprint is taken before the folder is deleted below, because
                    // deleting first would leave nothing to hash.
                    val hashCode = fileUtil.dirFingerprint(File(h5FolderFoldPath))
                    val h5Folder = File(h5FolderFoldPath)
                    if (h5Folder.exists()) {
                        h5Folder.deleteRecursively()
                    }
                    //删除ZIP文件
                    File(zipFilePath).delete()

                    if ("" != hashCode) {
                        JSONObject().put("isFileModify", true)
                        h5VersionBean.isFileModify = true
                        h5VersionBeanResult = Observable.just(h5VersionBean)
                    } else {
                        h5VersionBeanResult = Observable.empty()
                    }
                } else {
                    Logger.printer.d(h5Check, "外部传入Hash和本地保存Hash一致，直接结束资源校验")
                    h5VersionBeanResult = Observable.empty()
                }

            } else {
                Logger.printer.d(h5Check, "外部传入Hash和本地保存Hash一致，直接结束资源校验")
                h5VersionBeanResult = Observable.empty()
            }
        }
        return h5VersionBeanResult
    }
}
