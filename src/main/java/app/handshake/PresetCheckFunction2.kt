/*
 * Decides whether a mini app's common resources can come from the bundled preset package or must
 * be downloaded. It reads the preset resource JSON from the key-value store and flattens its
 * manifest into ResourceInfo entries. It then takes the first entry for appKey after sorting. When
 * that entry's version is at least the requested one and its zip exists, the zip is copied into
 * the app's resource directory and extracted, and a PRESET_ZIP TypedData holding hash and version
 * is emitted. Every other outcome passes this instance to RemoteManifestFunction on the IO
 * scheduler.
 */
package app.handshake

import app.config.Logger
import android.util.Log

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRUtil
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

import app.core.FileCleaner

import kotlin.jvm.internal.Ref

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

import okhttp3.internal.toLongOrDefault

import org.json.JSONException
import org.json.JSONObject

import com.brarator.asp.cherry.api.bean.PresetCommonJsonV3
import com.brarator.asp.cherry.api.bean.ZipResourceData

class PresetCheckFunction2(
    val appName: String,
    val appKey: String,
    val version: String,
    val resultHolder: Ref.ObjectRef<String>,
    val extraTag: String?
) : Function<Boolean, Observable<TypedData>> {
    /**
     * 预置包为最新版本时直接解压，否则下载并解压资源包
     */
    @Throws(JSONException::class)
    override fun apply(unzipFlag: Boolean): Observable<TypedData> {
        if (Logger.debugEnabled) {
            Log.d(
                "ResCheckV3",
                "第二步：检查小程序${appName}预置包是否需要解压"
            )
        }
        Logger.traceLogger?.debug(
            "ResCheckV3",
            "第二步：检查小程序${appName}预置包是否需要解压"
        )
        // This id appears only in log messages; all lookups and directories use appKey.
        val identifier = CRUtil.getAppId(appKey)
        if (Logger.debugEnabled) {
            Log.d(
                "ResCheckV3",
                "开始检查或处理小程序" +
                        identifier + "预置公共资源包"
            )
        }
        Logger.traceLogger?.debug(
            "ResCheckV3",
            "开始检查或处理小程序" +
                    identifier + "预置公共资源包"
        )

        val apps =
            CRDbUtil.getKvData("APP_PRESET_COMM_RES_JSON", CacheLevel.ALL)
        if (Logger.debugEnabled) {
            Log.d(
                "ResCheckV3",
                "预置包resource.json内容 $apps"
            )
        }
        Logger.traceLogger?.debug(
            "ResCheckV3",
            "预置包resource.json内容 $apps"
        )
        // Stays null unless every preset step succeeds, and null selects the download branch at
        // the end.
        var readyData: TypedData? = null
        // Missing or invalid preset JSON skips the preset check entirely and falls through to the
        // download.
        if (CommResourceChecker.instance.isValidJson(apps)) {
            val resourceJson =
                Gson().fromJson(apps, PresetCommonJsonV3::class.java)
            val remoteList: MutableList<ResourceInfo> = mutableListOf()
            // Entries lacking a resource id, app id, version or hash are dropped, so the !!
            // assertions only run on values checked just above.
            fun iterate(data: ZipResourceData, id: String?) {
                if (id != null && data.appInfoId != null && data.currentVersion != null && data.hash != null) {
                    remoteList.add(
                        ResourceInfo(
                            appInfoId = data.appInfoId!!,
                            id,
                            data.hash!!,
                            data.currentVersion!!
                        )
                    )
                }
            }
            resourceJson?.manifestArray?.forEach { node ->
                node.data?.forEach { data ->
                    iterate(data, node.resourceId)
                }
            }

            // Sorting decides which entry firstOrNull returns when several share appKey;
            // ResourceComparator sets that order.
            if (remoteList.size > 1) remoteList.sortWith(ResourceComparator())

            remoteList.firstOrNull { it.appInfoId == appKey }
                ?.let { resource ->
                    val isLatestVersion =
                        (resource.currentVersion.toLongOrDefault(-1) >= version.toLongOrDefault(
                            0
                        ))
                    Logger.printer.d(
                        "ResCheckV3",
                        "当前小程序" +
                                identifier + "版本是否最新 isLatestVersion=" + isLatestVersion
                    )
                    if (isLatestVersion) resource else null
                }?.let { resource ->
                    val path =
                        CommResourceChecker.instance.getPresetResourceDir() + "/resourcereset/resource/" + resource.resourceId + ".zip"
                    val presetFile = File(path)
                    Logger.printer.d(
                        "ResCheckV3",
                        "当前小程序${identifier}对应预置包路径 $presetFile"
                    )
                    if (presetFile.exists()) {
                        val target = CommResourceChecker.instance.getCommResourceDir(appKey) + "/resourcedata.zip"
                        // Extraction reads the copied file, and it runs only if the copy reported
                        // success and the target file exists.
                        val copySuccess = FileCleaner.copyFile(presetFile, File(target))
                        Logger.printer.d(
                            "ResCheckV3",
                            "小程序" + identifier + "预置公共资源包拷贝结果：" + copySuccess
                        )
                        if (copySuccess && File(target).exists()) {
                            //如果拷贝成功就直接解压
                            try {
                                ZipFile(target).extractAll(
                                    CommResourceChecker.instance.getCommSourceFolder(appKey)
                                )
                                Logger.printer.d(
                                    "ResCheckV3",
                                    "小程序" + identifier + "预置公共资源包解压成功"
                                )
                                // The payload is a JSON string with the chosen entry's hash and
                                // currentVersion.
                                readyData =
                                    TypedData(H5ZipSource.PRESET_ZIP, JSONObject().apply {
                                        put("hash", resource.hash)
                                        put("currentVersion", resource.currentVersion)
                                    }.toString())
                            } catch (e: ZipException) {
                                if (Logger.debugEnabled) {
                                    Log.d(
                                        "ResCheckV3",
                                        "小程序" + identifier + "预置公共资源包解压失败 " + e.message
                                    )
                                }
                                Logger.traceLogger?.debug(
                                    "ResCheckV3",
                                    "小程序" + identifier + "预置公共资源包解压失败 " + e.message
                                )
                            }
                        } else {
                            Logger.printer.d(
                                "ResCheckV3",
                                "小程序" + identifier + "从" + presetFile + "复制到" + target + "复制失败"
                            )
                        }
                    }
                }
        }
        return readyData?.let { Observable.just(it) }
            ?: let {
                if (Logger.debugEnabled) {
                    Log.d(
                        "ResCheckV3",
                        "第三步：下载并解压小程序${appName}zip包"
                    )
                }
                Logger.traceLogger?.debug(
                    "ResCheckV3",
                    "第三步：下载并解压小程序${appName}zip包"
                )
                // The download branch starts from an empty string on the IO scheduler and hands
                // this instance, with its constructor values, to RemoteManifestFunction.
                Observable.just("").observeOn(Schedulers.io())
                    .flatMap(RemoteManifestFunction(this))
            }
    }
}
