/*
 * Decides from a JSON version response whether to offer an app update, shows an update dialog that
 * back and outside taps cannot close, and carries out the update the user picks.
 * showVersionUpdateDialog parses the response and applies the skip, summary, status and URL
 * checks. It then hands the fields and the parsed items list to showLongMessageDialog, which
 * builds an UpdateDialogBuilder and wires its skip and update buttons. The update button either
 * opens an app market or, once the storage permission is granted, calls updateVersionCheck, which
 * opens, hands off or downloads the link and reports download progress back to the same builder. A
 * skipped version is stored under DATAFLAG_SKIP_APP_VERSION and read back on the next check.
 */
package com.brarator.asp.cherry.base.ui.appversion

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.manager.UpdatePagerBean
import com.brarator.asp.cherry.flag.listener.ButtonClickListener
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.bean.AppVersionBean
import com.dranolia.appstore.utils.JsonUtil
import com.brarator.asp.cherry.utils.permission.CherryPermissions as RxPermissions
import com.king.app.updater.AppUpdater
import com.king.app.updater.http.OkHttpManager
import com.pa.shou.utils.ApplicationMallUtils
import org.json.JSONArray
import java.io.File
import java.util.LinkedHashMap

class AppUpdateManage {
    private val TAG = "AppUpdateManage"
    /**
     * Key under which the skipped version string is persisted; the skip button writes it and
     * showVersionUpdateDialog reads it, so both rely on the same value.
     */
    var DATAFLAG_SKIP_APP_VERSION = "skip_app_version"

    /**
     * Returns the shown dialog, or null when the input is null, no bean is parsed, the version was
     * skipped, the summary equals the app code, status is not "0", or the URL is missing.
     */
    fun showVersionUpdateDialog(
        context: Context,
        updateDialog: Dialog?,
        isForceTip: Boolean,
        from: Int,
        versionUpdateInfo: String?
    ): Dialog? {
        CRLog.d(TAG, "watchAppVersion start : showVersionUpdateDialog")

        versionUpdateInfo?.let {
            val bean = Gson().fromJson(versionUpdateInfo, AppVersionBean::class.java)
            return bean?.let {
                val string = CBFramework.getCBDataPersistService().decodeString(DATAFLAG_SKIP_APP_VERSION)
                // The dialog goes ahead unless all of these hold: not forced, a skipped version is
                // stored, it equals the offered version, and isUpdate is not 1. For example,
                // stored "2.1", offered "2.1", isUpdate 0 and not forced returns null; with
                // isUpdate 1 the dialog is shown anyway.
                if (isForceTip || TextUtils.isEmpty(string) || string != bean.data?.version || bean.data?.isUpdate == 1) {
                    // 服务器返回1的时候跳过
                } else {
                    CRLog.d(TAG, "新版本已经跳过,不再显示")
                    return null
                }
                val appCode = CherryFramework.getFormatStrategy().appCode()
                CRLog.d(TAG, "watchAppVersion appCode : $appCode")
                val string1 = bean.data?.summary ?: ""
                // When the app code from the format strategy equals the summary field, no dialog
                // is shown.
                if (appCode == string1) {
                    return null
                } else {
                    CRLog.d(TAG, "watchAppVersion start : showVersionUpdateDialog 2")
                    if ("0" == bean.status) {
                        // Wraps non-blank release text in br tags, so "fixes" becomes
                        // "<br>fixes<br>"; blank text leaves the message empty.
                        val stringBuilder = StringBuilder()
                        bean.data?.let {
                            if (!it.data.isNullOrBlank()) {
                                stringBuilder.append("<br>" + it.data + "<br>")
                            }
                        }
                        stringBuilder.toString()

                        val appUrl = bean.data?.url
                        //update content
                        val json = JsonUtil.createJsonObj(versionUpdateInfo)
                        val dataJson = json.optString("data")
                        val itemsArray =
                            JsonUtil.createJsonObj(dataJson).optJSONArray("items") ?: JSONArray()
                        val fromJson = GsonUtils.fromJson<ArrayList<UpdatePagerBean>>(
                            itemsArray.toString(),
                            GsonUtils.getListType(UpdatePagerBean::class.java)
                        )

                        if (appUrl != null) {
                            return showLongMessageDialog(
                                context,
                                updateDialog,
                                "${bean.data?.summary}",
                                stringBuilder.toString(),
                                bean.data?.isUpdate == 1,
                                from,
                                appUrl,
                                bean.data?.version,
                                bean.data?.pushType,
                                bean.data?.isRemindUpgrade ?: 1,
                                bean.data?.data ?: "",
                                fromJson
                            )
                        }
                    }
                }
                return null
            }
        }

        return null
    }


    /**
     * Dismisses any earlier dialog that is still showing, then shows the new one and returns the
     * builder itself as the Dialog, so the caller can pass it back in on the next call.
     */
    fun showLongMessageDialog(
        context: Context,
        updateDialog: Dialog?,
        summary: String,
        message: String,
        isforce: Boolean,
        from: Int,
        appUrl: String,
        appVersion: String?,
        pushType: Int?,
        remindUpgrade: Int,
        data: String,
        dataList: ArrayList<UpdatePagerBean>
    ): Dialog {
        val builder = UpdateDialogBuilder(
            context,
            summary,
            message,
            isforce,
            from,
            appVersion,
            remindUpgrade,
            data,
            dataList
        )

        builder.setButtonClickListener(object : ButtonClickListener {
            override fun onUpdateSkip(dialog: Dialog?) {
                dialog?.dismiss()
                // A null appVersion is stored as the text "null" by toString.
                CBFramework.getCBDataPersistService().encode(
                    DATAFLAG_SKIP_APP_VERSION,
                    appVersion.toString()
                )
            }

            override fun onUpdateNow(dialog: Dialog?) {
                // pushType 1 sends the user to a market: with exactly one market installed it goes
                // straight to this app's page there; otherwise the general market launcher is
                // used.
                if (pushType == 1) {
                    val marketList = ApplicationMallUtils().getInstalledMarketPkgs(context)
                    if (marketList.size == 1) ApplicationMallUtils().startMarketForCurrent(context) else ApplicationMallUtils().startMarket(
                        context
                    )
                } else {
                    // The context must be a FragmentActivity, or this cast throws. A denied
                    // permission and a failed request both show the same toast.
                    val rxPermissions = RxPermissions(context as FragmentActivity)
                    rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({
                            if (it) {
                                updateVersionCheck(
                                    appUrl,
                                    context,
                                    isforce,
                                    dialog,
                                    builder
                                )
                            } else {
                                ToastUtils.showShort("版本更新需要读写SD卡权限")
                            }
                        }, {
                            ToastUtils.showShort("版本更新需要读写SD卡权限")
                        })
                }

            }

        })
        // Back presses and outside taps cannot close the dialog.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        if (updateDialog != null && updateDialog.isShowing) {
            updateDialog.dismiss()
        }

        builder.show()
        return builder
    }

    /**
     *
     *
     * app 版本检查更新
     * @param appUrl
     * @param context
     */
    fun updateVersionCheck(
        appUrl: String,
        context: Context,
        isforce: Boolean,
        dialog: Dialog?,
        messageDialogBuilder: UpdateDialogBuilder
    ) {

        // Takes the text after the last slash, so ".../v2/app.apk" gives "app.apk"; with no slash,
        // lastIndexOf returns -1 and the whole URL is used.
        val fileName =
            appUrl.substring(appUrl.lastIndexOf("/") + 1)
        val dir =
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

        //是否已在local存在
        val savePath =
            dir?.absolutePath + "/qizhi/"
        val parentFile = File(savePath)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        // Any earlier file with the same name is deleted so the download starts fresh.
        val file = File(savePath + File.separator + fileName)
        if (file.exists()) {
            file.delete()
        }

        // Web URLs are fetched as CUSTOM and anything else as LOCAL; this matters only for the
        // CRDownFile path below.
        var downTypeEnum = DownTypeEnum.LOCAL
        if (appUrl.startsWith("http://") or appUrl.startsWith("https://")) {
            downTypeEnum = DownTypeEnum.CUSTOM
        }
        CRLog.d("app本地路径==", "$savePath$fileName")
        CRLog.d("app下载路径==", "$appUrl")

        // A link that does not end in .apk, such as a web page, is opened with a VIEW intent, and
        // nothing is downloaded.
        if (!appUrl.endsWith(".apk")) {
            val content = Uri.parse(appUrl)
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = content
            context.startActivity(intent)
            return
        }
        // A non-forced web APK goes to AppUpdater and the dialog is dismissed. Forced updates and
        // non-web APK paths stay in the dialog and download through CRDownFile.
        if (!isforce && (appUrl.startsWith("http://") or appUrl.startsWith("https://"))) {
            download(context, appUrl, fileName)
            dialog?.dismiss()
            return
        }
        CRDownFile.downLoadFile(
            appUrl,
            fileName,
            savePath,
            downTypeEnum,
            LinkedHashMap(),
            object :
                IDownloadListener {
                // On error the dialog view is reset through setViewReflash, and a toast asks the
                // user to download again.
                override fun taskError(errorData: String) {
                    CRLog.d(TAG, "下载失败。。。。")
                    ToastUtils.showShort("下载失败，请重新下载")
                    messageDialogBuilder.setViewReflash()
                }

                override fun progress(
                    process: Int,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    CRLog.d(TAG, "正在下载，进度：$process")
                    messageDialogBuilder.setProgress(process)
                }

                // The finished file path is reported to the dialog and then handed to the
                // installer.
                override fun taskEnd() {
                    val filePath = savePath + fileName
                    messageDialogBuilder.onApkDownloadFinish(filePath)

                    AppUtils.installApp(filePath)
                }

                override fun taskStart() {
                    messageDialogBuilder.showProgressBar()
                }

            })
    }

    /**
     * Starts AppUpdater with the shared OkHttp manager; the toast tells the user to follow
     * progress in the notification bar.
     */
    private fun download(context: Context, url: String, fileName: String) {
        AppUpdater(context, url)
            // 配置更多..
            .setHttpManager(OkHttpManager.getInstance())
            .start()
        ToastUtils.showShort("下载中...可在通知栏查看进度")
    }

    /**
     * Reads the first row for downloadId and returns bytes so far times 100 divided by the total
     * size, so 512 of 2048 bytes gives 25; with no row it returns 0.
     */
    private fun getDownloadPercent(context: Context, downloadId: Long): Int {
        var percent = 0
        val downloadManagerQuery: DownloadManager.Query =
            DownloadManager.Query().setFilterById(downloadId)
        val downloadManager =
            context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val cursor: Cursor = downloadManager.query(downloadManagerQuery)
        if (cursor.moveToFirst()) {
            val bytesIndex: Int = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val totalIndex: Int = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val totalLength: Long = cursor.getLong(totalIndex)
            val currentOffset: Long = cursor.getLong(bytesIndex)
            percent = (currentOffset * 100 / totalLength).toInt()
        }
        return percent
    }

    /**
     * Resolves this package's label resource to a string; any lookup failure is logged and null is
     * returned.
     */
    private fun getAppName(context: Context): String? {
        val packageManager = context.packageManager
        try {
            val pack = packageManager.getPackageInfo(context.packageName, 0)
            val id = pack.applicationInfo.labelRes
            return context.resources.getString(id)
        } catch (e: Exception) {
            e.message?.let { CRLog.d(TAG, it) }
        }
        return null
    }

}
