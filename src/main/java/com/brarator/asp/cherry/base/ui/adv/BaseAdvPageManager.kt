/*
 * Downloads, caches and shows a splash advertisement. getAdvPager posts to the ad endpoint on an
 * IO thread and checks both status codes. It stores the returned ad entry under DB_ADVPAGER_DATA,
 * then downloads its image or video through downloadAdvFiles into the app's files/adv directory.
 * Each saved local path is collected in the shared advArray; on completion the paths are joined
 * and written as the splash JSON, together with fields of the cached result. The two showAdvPage
 * overloads show the splash, route taps, report dismissal and then start getAdvPager.
 */
package com.brarator.asp.cherry.base.ui.adv

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRFileUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.R
import com.brarator.asp.cherry.base.ui.bean.AdvPagerBean
import com.brarator.asp.cherry.base.ui.listener.OnAdvPageListener
import com.brarator.asp.cherry.base.util.FastClickUtils
import com.brarator.asp.cherry.base.util.JsonUtil
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Description: 广告页统一管理类
 */
object BaseAdvPageManager {

    /** 广告页弹出状态 */
    var showAdvStatus: Boolean = true

    /** 广告是否正在显示 */
    var hasAdShowing = false
    /**
     * Log tag shared by most log calls in this object.
     */
    private var TAG = "AdvManager"
    /**
     * Relative endpoint passed to CRNetwork.syncPostBytes with SM4 encryption; being a var,
     * callers can point it elsewhere before getAdvPager runs.
     */
    var URL_ADVPAGER = "inf/api/appInterface/security/anon/sc_QZ/md_carouselStart"
    /**
     * Local file paths emitted by successful downloads, shared across getAdvPager calls; it is
     * cleared only when a new non-empty download batch starts, and is read in onComplete to build
     * the comma-joined list.
     */
    private var advArray = arrayListOf<String>()
    /**
     * Last parsed ad response, set inside getAdvPager's map step; getAdvDbData returns an empty
     * string while this is null.
     */
    var result: AdvPagerBean? = null

    /** 广告页数据标识 */
    const val DB_ADVPAGER_DATA = "db_adv_data"

    /**
     * Key string declared alongside DB_ADVPAGER_DATA; nothing in this object reads or writes it.
     */
    val DB_ADVPAGER_SHOW_PAGE = "db_adv_show_page"

    /**
     * 是否是图片
     */
    fun isImageData(data: ByteArray): Boolean {
        // Decodes only the image header, so no bitmap memory is allocated while checking the
        // format.
        var isImage = false
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // For an empty or non-image array the decoder leaves outWidth and outHeight at -1, so the
        // check below returns false.
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        if (options.outWidth > 0 && options.outHeight > 0) {
            isImage = true
        }
        return isImage
    }

    /**
     * 下载封页图片
     */
    private fun getTokenUrl(context: Context, filePath: String): Observable<String> {
        // Cold observable: the download runs on whatever scheduler subscribes, and emits one local
        // path or an error.
        val file = Observable.create<String> { subscriber ->
            val picByte = CRDownFile.downLoadFile(filePath)
            // The content is validated as an image before anything is saved.
            if (isImageData(picByte)) {
                // The file name is the text after the last slash, e.g. "cdn/img/a1.png" gives
                // "a1.png", which becomes the saved file name.
                val advId: String = filePath.substring(filePath.lastIndexOf("/") + 1)
                CRLog.d("下载广告页URL==", "$advId")
                CRLog.d("下载广告页数据==", "${picByte.size}")
                CRLog.d("下载广告页", context.filesDir.absolutePath + "/adv")
                CRFileUtil().saveFile(
                    context,
                    advId,
                    context.filesDir.absolutePath + "/adv",
                    picByte
                )
                // The emitted path is built the same way saveFile is given its directory and name,
                // so it points at the saved file; the exists check only logs.
                val localPath = context.filesDir.absolutePath + "/adv/" + advId
                val file = File(localPath)
                val isExists = file.exists()
                if (isExists) {
                    CRLog.d("保存到本地结束", "广告页文件->$localPath" + "存在")
                }
                // onNext is emitted even if the existence check above failed.
                subscriber.onNext(localPath)
                subscriber.onComplete()
            } else {
                // A non-image download ends the stream with an error; no file is written.
                subscriber.onError(Throwable("文件下载失败,图片格式异常"))
                subscriber.onComplete()
            }
        }
        return file
    }

    /**
     * 判断是视频文件
     * @param filePath
     * @return
     */
    internal fun checkIsVideoFile(filePath: String): Boolean {
        // Lower-cases with a fixed locale, so "clip.MP4" and "clip.mov" both match; only the
        // ending letters are compared, with or without a dot.
        if (filePath.lowercase(Locale.ROOT).endsWith("mp4")
            || filePath.lowercase(Locale.ROOT).endsWith("mov"))
            return true
        return false
    }

    /**
     * okhttp请求文件（包含视频）
     * @param fileUrl
     * @return
     */
    internal fun downloadFileByHttp(fileUrl: String): ByteArray {
        // Builds a new client on each call and executes synchronously, so this must run off the
        // main thread, as it does inside getAdvPager's IO chain.
        val okHttp = OkHttpClient()
        val request = Request.Builder()
            .get()
            .url(fileUrl)
            .build()
        // A response without a body yields an empty array, which downloadAdvFiles treats as a
        // failed download.
        return okHttp.newCall(request).execute().body?.bytes() ?: byteArrayOf()
    }

    /**
     * 下载封页图片或者视频
     */
    internal fun downloadAdvFiles(context: Context, fileUrl: String): Observable<String> {
        // Emits exactly one local path on success or one IOException on failure, letting
        // getAdvPager merge several downloads and collect their paths.
        return Observable.create {
            // Collects failure reasons for this single URL; any entry turns the result into an
            // error.
            val errorArray = hashSetOf<String>()
            val advId: String = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)
            val localPath = context.filesDir.absolutePath + "/adv/" + advId
            // URLs starting with "http" (which covers "https") go through OkHttp; any other string
            // is treated as a cloud file id for CRDownFile.
            val picByte: ByteArray
            //http、https请求url
            picByte = if (fileUrl.startsWith("http") || fileUrl.startsWith("https")) {
                downloadFileByHttp(fileUrl)
            } else {
                //云请求url
                CRDownFile.downLoadFile(fileUrl)
            }
            // An empty body is recorded as a failure, so even a URL ending in mp4 is not reported
            // as a success when nothing was downloaded.
            if (picByte.isEmpty()) {
                //下载广告页失败，处理
                CRLog.d(TAG, "下载广告页数据失败== ${picByte.size}")
                errorArray.add(fileUrl)
            }
            CRLog.d(TAG, "picByte长度：${picByte.size}, fileUrl = $fileUrl")
            // Images are checked by content, videos only by URL suffix, because BitmapFactory
            // cannot read video bytes.
            if (isImageData(picByte) || checkIsVideoFile(fileUrl)) {
                CRLog.d("下载广告页URL==", "$advId")
                CRLog.d("下载广告页数据==", "${picByte.size}")
                CRLog.d("下载广告页", context.filesDir.absolutePath + "/adv")
                CRLog.d(TAG, "下载广告页URL==$advId")
                CRLog.d(TAG, "下载广告页数据== ${picByte.size}")
                CRLog.d(TAG, "下载广告页${context.filesDir.absolutePath}/adv")

                // Saving under filesDir keeps the ad in app-private storage that survives
                // restarts.
                CRFileUtil().saveFile(
                    context,
                    advId,
                    context.filesDir.absolutePath + "/adv",
                    picByte
                )
                val file = File(localPath)
                val isExists = file.exists()
                if (isExists) {
                    CRLog.d("保存到本地结束", "广告页文件->$localPath" + "存在")
                    CRLog.d(TAG, "保存到本地结束广告页文件->$localPath 存在")
                }
            } else {
                CRLog.d(TAG, "文件下载失败,图片格式异常")
                errorArray.add(fileUrl)
            }

            // Success emits the same localPath computed above for the saved file.
            if (errorArray.isEmpty()) {
                val filePath = context.filesDir.absolutePath + "/adv/" + advId
                CRLog.d(TAG, "下载广告页成功advId")
                it.onNext(filePath)
                it.onComplete()
            } else {
                CRLog.d(TAG, "文件下载失败,图片格式异常")
                // The IOException ends the merged stream in getAdvPager, so its onComplete, and
                // with it the splash JSON update, does not run for that batch.
                it.onError(IOException("文件下载失败,图片格式异常"))
                it.onComplete()
            }
        }
    }

    /**
     * 显示广告页
     * @param callback 广告页消失的时候回调
     */
    fun showAdvPage(activity: Activity, callback: () -> Unit) {
        // Marks that an ad is on screen; this flag is set here but not cleared anywhere in this
        // object.
        hasAdShowing = true
        // The numeric argument differs from the other overload, which passes 3.
        SplashView.showSplashView(
            activity,
            5,
            R.drawable.base_layout_white_normal,
            object : SplashView.OnSplashViewActionListener {
                override fun onSplashImageClick(json: String, splashView: SplashView) {
                    CRLog.d(TAG, "onSplashImageClick")
                    // The splash is dismissed before the fast-click check, so even an ignored
                    // quick tap closes the ad.
                    splashView.dismissAdvPage()
                    if (FastClickUtils.isFastClick()) {
                        // 快速点击广告页，不处理
                    } else {
                        // The tap delivers the ad entry as JSON; it is parsed into the same type
                        // that getAdvPager caches under DB_ADVPAGER_DATA.
                        val advPagerData = Gson().fromJson(
                            json,
                            AdvPagerBean.HttpBaseResponse.AdvPagerDataNew::class.java
                        )
                        CRLog.d(TAG, "advPagerData.linkMode = ${advPagerData.linkMode}")
                        // Modes 1 to 3 call callback either right away when the target id or link
                        // is empty, or when the opened page is destroyed, so the caller resumes
                        // after the user leaves that page.
                        when (advPagerData.linkMode) {
                            /**1：跳转原文链接
                             * 2：跳转专题
                             * 3：跳转H5
                             * 4：跳转原生短文活动详情
                             * 5：app链接跳转页面（内部使用）**/
                            "1" -> {
                                //跳转原文
                                if (TextUtils.isEmpty(advPagerData.articleId)) {
                                    // No article id means there is nothing to open, so control
                                    // returns to the caller right away.
                                    callback() //没有文章卡片id，就不请求文章url
                                } else {
                                    // The non-null assertion holds because isEmpty returned false
                                    // for articleId above.
                                    val url =
                                        QZAppOpenUtils.getArticleDetailsUrl(advPagerData.articleId!!)
                                    QZAppOpenUtils.openUrl(
                                        activity,
                                        url,
                                        object : QZAppOpenUtils.OnPagerViewCallback {
                                            override fun onPageDestroy() {
                                                callback()
                                            }
                                        })
                                }
                            }
                            "2" -> {
                                //跳专题
                                if (TextUtils.isEmpty(advPagerData.categoryId)) {
                                    // Same pattern as mode 1, keyed on categoryId.
                                    callback() //没有专题号，就不请求专题url
                                } else {

                                    val url =
                                        QZAppOpenUtils.getPartyColumnUrl(advPagerData.categoryId!!)
                                    QZAppOpenUtils.openUrl(
                                        activity,
                                        url,
                                        object : QZAppOpenUtils.OnPagerViewCallback {
                                            override fun onPageDestroy() {
                                                callback()
                                            }
                                        })
                                }
                            }
                            "3" -> {
                                //跳转H5
                                val url = advPagerData.link
                                // An empty H5 link is treated as nothing to open, and callback is
                                // invoked right away.
                                if (TextUtils.isEmpty(url)) {
                                    callback()
                                } else {
                                    //跳转URL
                                    val bundle = Bundle()
                                    // Asks the H5 service to use the system WebView for this page.
                                    bundle.putBoolean(H5Param.FORCE_SYSTEM_WEB, true)
                                    CBFramework.getCBH5BusinessService().startH5Page(
                                        activity,
                                        url,
                                        object : H5PageReadyListener {
                                            override fun getH5Page(page: H5Page?) {
                                            }

                                            override fun onPageFinish(isOnlineIntercept: Boolean) {

                                            }

                                            override fun onPageDestroy() {
                                                callback()
                                            }
                                        },
                                        bundle
                                    )
                                }
                            }
                            "4" -> {
                                //跳转原生短文活动详情
                                if (advPagerData.articleId.isEmptyOrNull()) {
                                    // Unlike modes 1 to 3, an empty id here returns without
                                    // calling callback.
                                    return
                                }
                                val url =
                                    QZAppOpenUtils.getActivityDetailsUrl(advPagerData.articleId!!)
                                // Opened without a destroy callback, so the caller is not notified
                                // when this page closes.
                                QZAppOpenUtils.openUrl(activity, url)
                            }
                            "5" -> {
                                //app链接跳转页面（内部使用）
                                if (advPagerData.link.isEmptyOrNull()) {
                                    // Same early return without callback as mode 4, keyed on link.
                                    return
                                }
                                val url = QZAppOpenUtils.getLinkUrl(advPagerData.link!!)
                                QZAppOpenUtils.openUrl(activity, url)
                            }
                        }
                    }
                }

                // Invoked when the splash closes on its own or is closed; the initiativeDismiss
                // flag is not inspected.
                override fun onSplashViewDismiss(initiativeDismiss: Boolean) {
                    CRLog.d(TAG, "onSplashViewDismiss")
                    callback()
                }
            }
        )
        getAdvPager(activity)
    }

    /**
     * 显示广告页
     * @param listener 广告页消失的时候回调
     */
    fun showAdvPage(activity: Activity, listener: OnAdvPageListener) {
        // Listener variant: taps open the raw action URL in H5 instead of dispatching on link
        // mode, and the dismissal is reported through OnAdvPageListener.
        SplashView.showSplashView(
            activity,
            3,
            R.drawable.base_layout_white_normal,
            object : SplashView.OnSplashViewActionListener {
                override fun onSplashImageClick(actionUrl: String, splashView: SplashView) {
                    CRLog.d(TAG, "onSplashImageClick")
                    // Here a quick repeat tap is ignored entirely, and the splash stays open,
                    // unlike the callback overload.
                    if (FastClickUtils.isFastClick()) {
                        // 快速点击广告页，不处理
                    } else {
                        splashView.dismissAdvPage()
                        val bundle = Bundle()
                        bundle.putBoolean(H5Param.FORCE_SYSTEM_WEB, true)
                        // Opened without a page listener, so leaving the H5 page does not notify
                        // the listener.
                        CBFramework.getCBH5BusinessService().startH5Page(
                            activity,
                            actionUrl,
                            bundle
                        )
                    }
                }

                // The listener learns only of the dismissal; opening the H5 page above does not
                // call it.
                override fun onSplashViewDismiss(initiativeDismiss: Boolean) {
                    CRLog.d(TAG, "onSplashViewDismiss")
                    listener.onDismiss()
                }
            }
        )
        // The refresh starts right after the splash is requested, regardless of how the splash
        // ends.
        getAdvPager(activity)
    }


    /**
     * Requires context to be an Activity, because the flatMap and onComplete steps cast it; the
     * work runs on the IO scheduler and results are observed on the main thread.
     */
    fun getAdvPager(context: Context) {
        CRLog.d(TAG, "获取广告页方法")
        // Observable.just("") only seeds the chain, so the network call below runs on an IO thread
        // once subscribed.
        val advImgFile = Observable.just("").subscribeOn(Schedulers.io())
            .map {
                val listPath = arrayListOf<String>()
                CRLog.d(TAG, "开始下载->")
                // Blocking POST with an empty parameter set; the response bytes are decoded with
                // the platform default charset.
                val byte = CRNetwork.syncPostBytes(
                    URL_ADVPAGER,
                    CRParameter.Builder().build(),
                    EncryptType.SM4
                )
                val resultStr = String(byte)
                CRLog.d(TAG, "获取广告页数据->$resultStr")

                // result is set before validation, so it holds even a failed response once parsing
                // succeeds.
                result = Gson().fromJson(resultStr, AdvPagerBean::class.java)
                // Both the outer status must be "0" and the inner data code "200"; throwing inside
                // map routes the raw response text to onError.
                if (result?.status != "0") {
                    Observable.error<String>(Throwable(resultStr))
                    CRLog.i(TAG, "广告页数据失败,直接结束")
                    throw Throwable(resultStr)
                } else {
                    //data外层的状态码不为200时，认为返回数据异常，直接报错结束
                    if (result?.data?.code != "200") {
                        Observable.error<String>(Throwable(resultStr))
                        CRLog.i(TAG, "广告页数据失败,直接结束")
                        throw Throwable(resultStr)
                    } else {
                        // Only a single ad entry is read, so listPath ends with at most one URL.
                        val advData = result?.data?.data
                        if (advData != null) {
                            val jsonObject = JSONObject()
                            val imageUrl = advData.imageUrl
                            if (imageUrl != null) {
                                listPath.add(imageUrl)
                                // The cached JSON is keyed by the file name of the image URL, e.g.
                                // {"a1.png": <ad entry JSON>}, matching the advId used for the
                                // saved file.
                                val adv = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
                                jsonObject.put(adv, JsonUtil.parserObjectToGson(advData))
                            }
                            if (!TextUtils.isEmpty(jsonObject.toString())) {
                                CBFramework.getCBDataPersistService()
                                    .encode(DB_ADVPAGER_DATA, jsonObject.toString())
                            }
                        }
                    }
                }
                // An empty list means the server returned no ad; flatMap then clears the stored
                // data.
                listPath
            }.flatMap { listPath ->
                CRLog.d("adv_flatMap", "进入")
                // With no ads, both the splash JSON and DB_ADVPAGER_DATA are blanked and the
                // stream completes without emitting.
                if (listPath.size == 0) {
                    CRLog.d("--adv--", "广告页返回数据为0，直接清空数据库")
                    SplashView.updateSplashAdvJson(context as Activity, "")
                    CBFramework.getCBDataPersistService().encode(DB_ADVPAGER_DATA, "")
                    return@flatMap Observable.empty<String>()
                }
                // Reads the previously stored splash JSON and logs whether its comma-separated
                // imageUrl matches the new URLs; the result only goes to the log, and the
                // downloads below run either way.
                val json = SplashView.getSplashAdvJson(context as Activity)
                if (!TextUtils.isEmpty(json)) {
                    val jsonObj = JSONObject(json)
                    val localUrls = jsonObj.getString("imageUrl").split(",")
                    arrayOf(localUrls).sort()
                    val remoteUrls = listPath
                    arrayOf(remoteUrls).sort()
                    CRLog.d("--adv--", "本地与服务器对比->${arrayOf(localUrls).contentEquals(arrayOf(remoteUrls))}")
                }

                // Starting a new batch empties the shared path list so onComplete sees only this
                // batch's files.
                advArray.clear()
                val listObervable = ArrayList<Observable<String>>()
                // One download observable per URL; each emits its local path independently.
                listPath.forEach { path ->
                    listObervable.add(downloadAdvFiles(context, path))
                }
                // merge subscribes to all downloads at once; any single error ends the whole
                // stream.
                return@flatMap Observable.merge(listObervable)
            }
            .observeOn(AndroidSchedulers.mainThread())

        advImgFile.subscribeBy(
            onError = {
                it.printStackTrace()
                CRLog.d(TAG, "下载异常-》${it.message}")
            },
            onComplete = {
                if (advArray.size > 0) {
                    var advString = ""
                    CRLog.d("广告页==", "${advArray.size}")
                    // Joins paths with commas and no trailing comma, e.g. ["/f/adv/a.png",
                    // "/f/adv/b.mp4"] gives "/f/adv/a.png,/f/adv/b.mp4".
                    for (index in 0 until advArray.size) {
                        if (index == advArray.size - 1) {
                            advString += advArray[index]
                        } else {
                            advString += "%s,".format(advArray[index])
                        }
                    }
                    // The joined local paths replace the stored splash JSON only when at least one
                    // download emitted.
                    SplashView.updateSplashAdvJson(context as Activity,getAdvDbData(advString))
                }
            },
            onNext = {
                CRLog.d("--adv--", "广告页下载图片完成==$it")
                advArray.add(it)
            }
        )

    }

    /**
     * Builds the splash JSON that SplashView stores: imageUrl holds the comma-joined local paths
     * and the rest is copied from the cached result.
     */
    internal fun getAdvDbData(advUrlList:String): String {
        var str = ""
        // Without a parsed result an empty string is returned.
        if (result != null) {
            val jsonObject = JSONObject()
            jsonObject.put("imageUrl", advUrlList)
            jsonObject.put("description", result?.data?.data?.description)
            // The ad's linkMode is written under "showMode" and its title under "showmorePic", so
            // readers of this JSON must use these keys.
            jsonObject.put("showMode", result?.data?.data?.linkMode)
            jsonObject.put("showmorePic", result?.data?.data?.title)
            jsonObject.put("returnType", result?.data?.data?.returnType)
            str = jsonObject.toString()
            CRLog.d("--adv--", "保存到数据库的数据==$jsonObject")
        }
        return str
    }

}
