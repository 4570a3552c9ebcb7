/*
 * Shows an update prompt that fetches release info from the server when it is created, renders the
 * tip and content as HTML, and lets the user download and install the new APK. onCreate binds the
 * views and starts the check request. The parsed reply is stored in updateInfo, and onClick does
 * nothing until it is set. onClick either installs a file that is already downloaded, or downloads
 * it through CRDownFile and drives the progress bar and buttons from the listener callbacks,
 * ending with AppUtils.installApk. URLs that do not end in .apk are opened with an ACTION_VIEW
 * intent instead.
 */
package com.brarator.asp.cherry.core.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.brarator.asp.R
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.IDownloadListener
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.utils.AppUtils
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.HashMap

import network.NetRequest
import update.CherryService

class UpdateDialogActivity : androidx.fragment.app.FragmentActivity(), View.OnClickListener {

    private var logTag: String = "UpdateDialogActivity"
    private lateinit var progressBar: UpdateProgressBar
    private lateinit var contentText: TextView
    private lateinit var updateButton: TextView
    private lateinit var installButton: TextView
    private lateinit var progressText: TextView
    private lateinit var greyLine: TextView
    private lateinit var updateInfo: CherryService
    /**
     * Held from the check request so that onDestroy can dispose it, which stops the callbacks from
     * touching views after the activity is gone.
     */
    private var checkDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every Android version except 8.0 (API 26) is locked to portrait; on 8.0 the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        CRLog.d(logTag, "onCreate")
        // Together with the empty onBackPressed, this keeps the dialog open when the user taps
        // outside it or presses back.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.cherry_layout_sos_update)
        val scrollView = findViewById<View>(R.id.sv_tip_content) as ScrollView
        contentText = findViewById<View>(R.id.tv_context) as TextView
        updateButton = findViewById<View>(R.id.btn_update_now) as TextView
        installButton = findViewById<View>(R.id.btn_install_now) as TextView
        progressBar = findViewById<View>(R.id.rectProgressBar) as UpdateProgressBar
        progressText = findViewById<View>(R.id.tv_download_progress) as TextView
        greyLine = findViewById<View>(R.id.tv_grey_line) as TextView
        updateButton.setOnClickListener(this)
        installButton.setOnClickListener(this)

        val parameter = CRParameter.Builder().build()
        // Results are observed on the main thread because both handlers update views or show
        // toasts; the reply string is parsed into CherryService by Gson.
        checkDisposable = NetRequest.request(NetRequest.defaultServer, "app/api/appInfo/check", parameter.toString(), EncryptType.SM4, 0, 0, 0, 0, 120, null).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: String? ->
                    updateInfo = Gson().fromJson(response, CherryService::class.java)
                    // Only code "0" fills the text. Any other code leaves the content empty, but
                    // updateInfo is already assigned, so the buttons still act on it.
                    if ("0" == updateInfo.code) {
                        val content = StringBuilder()
                        if (!updateInfo.data.tip.isEmpty()) {
                            content.append(updateInfo.data.tip + "<br>")
                        }
                        if (!updateInfo.data.content.isEmpty()) {
                            content.append("<br>" + updateInfo.data.content + "<br>")
                        }
                        // A literal backslash followed by n, as in a\nb, becomes a<br>b before
                        // Html.fromHtml renders the tags.
                        val test = content.toString().replace("\\n", "<br>")
                        contentText.text = Html.fromHtml(test)
                    }
                }, { t: Throwable? ->
                    CRLog.d(logTag, "check failed: " + t?.message)
                    Toast.makeText(this@UpdateDialogActivity, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show()
                })
    }


    override fun onBackPressed() {
    }

    override fun onDestroy() {
        checkDisposable?.dispose()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        // A click before the check reply has been parsed returns here, because reading the
        // lateinit updateInfo would throw.
        if (!::updateInfo.isInitialized) {
            return
        }
        val url = updateInfo.data.downloadUrl
        // The file name is everything after the last slash, so .../files/app.apk gives app.apk. A
        // URL with no slash is used whole, because lastIndexOf returns -1 and the substring starts
        // at 0.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val downloadPath = "" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        // Creates the app's private downloads folder if it is missing, so the downloader has
        // somewhere to write.
        if (!File(downloadPath).exists()) {
            File(downloadPath).mkdirs()
        }
        val apkFile = File(downloadPath + File.separator + fileName)
        CRLog.i(logTag, "download apk:" + apkFile.absolutePath)
        // If the install button was pressed, an existing file is installed directly. If the update
        // button was pressed, the file is deleted so that a fresh copy is downloaded.
        if (apkFile.exists()) {
            if (view.id == R.id.btn_install_now) {
                AppUtils.installApk(this, apkFile)
                return
            }
            apkFile.delete()
        }
        var downTypeEnum = DownTypeEnum.LOCAL
        // Only http and https URLs count as remote downloads; anything else is passed as LOCAL.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            downTypeEnum = DownTypeEnum.CUSTOM
        }
        CRLog.d("app本地路径==", downloadPath + File.separator + fileName)
        CRLog.d("app下载路径==", url)
        // Only URLs ending in .apk are downloaded here. Others, such as a web page, are handed to
        // whatever app handles ACTION_VIEW.
        if (url.endsWith(".apk")) {
            CRDownFile.downLoadFile(url, fileName, downloadPath, downTypeEnum, HashMap(), object : IDownloadListener {
                // percent goes to the bar unchanged; progressText is never updated here and is
                // only hidden on error.
                override fun progress(percent: Int, soFarSize: Long, totalSize: Long) {
                    CRLog.d("progress", "" + percent)
                    progressBar.updateProgress(percent, true)
                }

                // The path is rebuilt from the same directory and name, so it points at the file
                // just written. The bar is reset, the install button is shown for a later retry,
                // and the installer is launched at once.
                override fun taskEnd() {
                    val apkFile = File(downloadPath + File.separator + fileName)
                    CRLog.d("downLoadFile", "taskEnd apk file path : " + apkFile.absolutePath)
                    CRLog.d("downLoadFile", "taskEnd apk file exists : " + apkFile.exists())
                    CRLog.d("downLoadFile", "taskEnd thread name : " + Thread.currentThread().name)
                    progressBar.setVisibility(View.GONE)
                    progressBar.setProgress(0)
                    progressBar.setMaxValue(100)
                    greyLine.setVisibility(View.VISIBLE)
                    installButton.setVisibility(View.VISIBLE)
                    AppUtils.installApk(this@UpdateDialogActivity, apkFile)
                }

                // Hides the update button so it cannot be pressed again while this download runs.
                override fun taskStart() {
                    progressBar.setVisibility(View.VISIBLE)
                    progressBar.setProgress(0)
                    progressBar.setMaxValue(100)
                    updateButton.setVisibility(View.GONE)
                    greyLine.setVisibility(View.INVISIBLE)
                }

                // Brings back the update button so the user can retry. The error message is not
                // shown; the toast text is fixed.
                override fun taskError(message: String) {
                    Toast.makeText(this@UpdateDialogActivity, "下载失败，请重新下载", Toast.LENGTH_SHORT).show()
                    progressBar.setVisibility(View.GONE)
                    progressBar.setProgress(0)
                    progressBar.setMaxValue(100)
                    updateButton.setVisibility(View.VISIBLE)
                    greyLine.setVisibility(View.VISIBLE)
                    progressText.setVisibility(View.GONE)
                }
            })
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }
}
