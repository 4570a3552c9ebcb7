/*
 * Builds WeChat Open SDK requests for text, image, web page and file shares, mini-program launches
 * and payments, and sends each through one lazily created IWXAPI held by this object. Every public
 * entry point first creates the API if it is still null, then fills a message or request object,
 * stamps it with a transaction string from buildTransaction, and calls sendReq. Image and link
 * shares decode a bitmap and shrink it to a square thumbnail before attaching it. File shares
 * build a path in the app cache and, when both the WeChat and Android versions allow it, replace
 * that path with a FileProvider content URI that WeChat is allowed to read.
 */
package com.caltanex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.util.Log

import androidx.core.content.FileProvider

import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.util.isNotNullOrEmpty
import com.brarator.asp.cherry.flag.wxshare.Util
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.io.FileNotFoundException

/**
 * 微信分享
 */
@Suppress("unused")
object WXShare {
    /**
     * Shared by every method and null until init runs. Each public method calls init on first use,
     * so callers need not call it first, but a null context while api is still null makes the !!
     * throw.
     */
    private var api: IWXAPI? = null

    /**
     * Edge length in pixels of the square thumbnail. createScaledBitmap forces both sides to this
     * value, so a 1080 by 720 image becomes 120 by 120 without keeping its aspect ratio.
     */
    private const val THUMB_SIZE = 120

    var appKey: String = ""

    /**
     * 初始化KEY
     */
    fun init(context: Context) {
        Log.d("WXShare", "初始化微信分享KEY完成")
        // Calling init again replaces any existing api instance.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false)
    }

    fun isWXAppInstalled(context: Context?): Boolean {
        if (null == api) {
            init(context!!)
        }
        // Returns false only if api is still null after init.
        return api?.isWXAppInstalled ?: false
    }

    /**
     * 分享文本
     * @param targetScene 微信分享目标 SendMessageToWX.Req.WXSceneTimeline = 朋友圈  SendMessageToWX.Req.WXSceneSession = 对话
     */
    fun shareTextMsg(context: Context?, targetScene: Int, text: String?) {
        if (null == api) {
            init(context!!)
        }
        // 初始化一个WXTextObject对象
        val textObj = WXTextObject()
        textObj.text = text
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text
        msg.mediaTagName = ""

        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = targetScene
        api?.sendReq(req)
    }

    /**
     * 分享图片
     * @param targetScene 微信分享目标 SendMessageToWX.Req.WXSceneTimeline = 朋友圈  SendMessageToWX.Req.WXSceneSession = 对话
     * @param thumbImageData 缩略图数据，为空时使用原图生成缩略图
     */
    fun shareImageMsg(
        context: Context?,
        targetScene: Int,
        thumbImageData: ByteArray?,
        imageData: ByteArray
    ) {
        Log.i("WechatShare", "分享微信图片的数据大小：${imageData.size}")
        if (null == api) {
            init(context!!)
        }
        val imgObj = WXImageObject(imageData)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // With no thumbnail bytes, the full image is decoded a second time just to build the
        // thumbnail.
        val bmp: Bitmap =
            if (thumbImageData == null) {
                BitmapFactory.decodeByteArray(
                    imageData,
                    0,
                    imageData.size
                )
            } else {
                BitmapFactory.decodeByteArray(
                    thumbImageData,
                    0,
                    thumbImageData.size
                )
            }
        val thumbBmp = Bitmap.createScaledBitmap(
            bmp,
            THUMB_SIZE,
            THUMB_SIZE, true
        )
        // createScaledBitmap may hand back the source itself when it is already thumb-sized
        if (thumbBmp !== bmp) {
            bmp.recycle()
        }
        // Only the scaled thumbnail becomes thumbData, while the full image travels in
        // WXImageObject.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)
        Log.i("WechatShare", "分享微信图片thumbData数据大小：${msg.thumbData.size}")
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = targetScene
        api?.sendReq(req)
    }

    /**
     * 分享图片
     * @param targetScene 微信分享目标 SendMessageToWX.Req.WXSceneTimeline = 朋友圈  SendMessageToWX.Req.WXSceneSession = 对话
     */
    fun shareImageMsg(
        context: Context?,
        targetScene: Int,
        imageData: ByteArray
    ) {
        // Passes a null thumbnail, so the full image is used to build the thumbnail.
        shareImageMsg(context, targetScene, null, imageData)
    }

    /**
     * 分享链接
     * @param targetScene 微信分享目标 SendMessageToWX.Req.WXSceneTimeline = 朋友圈  SendMessageToWX.Req.WXSceneSession = 对话
     * @param title 标题
     * @param description url描述
     * @param fileData 缩略图的base64信息
     */
    fun shareUrlMsg(
        context: Context,
        targetScene: Int,
        title: String?,
        description: String?,
        url: String?,
        fileData: String?
    ) {
        if (null == api) {
            init(context)
        }
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = description

        // The thumbnail is optional, and with null or empty fileData the link is sent without
        // thumbData.
        if (fileData.isNotNullOrEmpty()) {
            // Strips a PNG data URL prefix if present, so "data:image/png;base64,AAAA" and plain
            // "AAAA" decode the same. Any other prefix stays in the string passed to
            // Base64.decode.
            val thumb = Base64.decode(
                fileData?.replace(
                    "data:image/png;base64,",
                    ""
                ), Base64.DEFAULT
            )
            val bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.size)
            val thumbBmp = Bitmap.createScaledBitmap(
                bmp,
                THUMB_SIZE,
                THUMB_SIZE, true
            )
            // Uses the same guard as in shareImageMsg, so the bitmap is not recycled when the
            // scaled result is the same object.
            if (thumbBmp !== bmp) {
                bmp.recycle()
            }
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true)
        }
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = targetScene
        api?.sendReq(req)

    }

    /**
     * 分享文件
     * @param targetScene 微信分享目标 SendMessageToWX.Req.WXSceneTimeline = 朋友圈  SendMessageToWX.Req.WXSceneSession = 对话
     * @param title 标题
     * @param fileExtension 文件扩张名
     */
    fun shareFileMsg(
        context: Context,
        targetScene: Int,
        title: String?,
        fileExtension: String?,
        fileData: String?
    ) {
        if (null == api) {
            init(context)
        }
        val cacheDir = context.cacheDir
        val tempPath = cacheDir.absolutePath + File.separator + "wxShareTemp"
        // The name joins the current time in milliseconds with the extension minus one leading
        // dot, so "pdf" and ".pdf" both give fileTemp<millis>.pdf, and a null extension gives
        // fileTemp<millis>.null.
        val tempFile = File(tempPath, "fileTemp" + System.currentTimeMillis() + "." + fileExtension?.removePrefix("."))
        var filePath: String? = tempFile.absolutePath

        // The content URI is used only when WeChat reports support and the device runs Android N
        // or later. Otherwise the plain absolute path is sent.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            filePath = getFileUri(context, tempFile)
        }
        CRLog.d("wxshare", "wx share file path-->$filePath")
        // getFileUri returns null when the temp file does not exist, and in that case no request
        // is sent.
        if (filePath.isNotNullOrEmpty()) {
            val fileObject = WXFileObject()
            try {
                fileObject.filePath = filePath
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            val message = WXMediaMessage(fileObject)
            message.title = title

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("fileObject")
            req.message = message
            req.scene = targetScene
            api?.sendReq(req)
        }
    }

    private fun buildTransaction(type: String?): String {
        // Appends the time in milliseconds to the type, giving for example "img" followed by the
        // millis. Two calls with the same type in the same millisecond therefore produce equal
        // strings.
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    // 微信版本是否支持通过FileProvider分享文件
    private fun checkVersionValid(context: Context): Boolean {
        // Relies on api already existing, which holds because shareFileMsg calls init before
        // reaching here. The reported SDK level is compared against a fixed threshold.
        val wxSdkVersion = api!!.wxAppSupportAPI
        return wxSdkVersion >= 654314752
    }

    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    //将文件的全路径名转换为file的Uri路径
    private fun getFileUri(context: Context, file: File?): String? {
        if (null != file && file.exists()) {
            // The authority must match a provider declared in the manifest under this
            // package-based name, or getUriForFile throws IllegalArgumentException.
            val authority = context.packageName + ".cherrysdk.provider"
            Log.d("WechatShare", "authority: $authority")
            val fileUri = FileProvider.getUriForFile(context, authority, file)
            // Read access is granted explicitly to the WeChat package so that it can open the
            // content URI.
            context.grantUriPermission(
                "com.tencent.mm", fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            //返回Uri路径
            return fileUri.toString()
        }
        return null
    }

    fun launchMiniPro(context: Context?, miniProId: String?, path: String?) {
        if (null == api) {
            init(context!!)
        }
        var id = miniProId
        // A null or empty id falls back to the default mini-program id.
        if (null == miniProId || miniProId.isEmpty()) {
            // 默认小程序ID
            id = "YOUR_MINI_PROGRAM_ID"
        }
        //启动微信小程序
        val miniProgramReq = WXLaunchMiniProgram.Req()
        // 拉起小程序页面的可拉起小程序的AppId
        miniProgramReq.userName = id
        // 正式版
        miniProgramReq.miniprogramType = 0
        api?.sendReq(miniProgramReq)
    }

    fun payOrder(context: Context?, payReq: PayReq) {
        if (null == api) {
            init(context!!)
        }
        // The PayReq is forwarded unchanged, so the caller must fill in all of its fields.
        api?.sendReq(payReq)
    }
}
