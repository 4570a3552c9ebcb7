package com.dranolia.cherryx.business.core.serviceImpl

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder
import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.cherryx.business.core.CBImageLoadService
import com.dranolia.cherryx.business.core.R
import com.dranolia.cherryx.business.core.glide.GlideUtil

class CBImageLoadServiceImpl : CBImageLoadService {

    private val TAG = "CBImageLoadServiceImpl"

    override fun loadLocalImage(context: Context?, imgPath: String?, targetView: ImageView?) {

        if (context != null && imgPath != null && targetView != null) {
            GlideUtil.loadImage(context, imgPath, targetView)
        }
    }

    /**
     * Byte data is cached on disk as the decoded resource, and defaultRes is shown while it loads.
     */
    override fun loadLocalImage(
        context: Context?,
        imgData: ByteArray?,
        defaultRes: Int,
        targetView: ImageView?
    ) {
        if (context != null && imgData != null && targetView != null) {
            GlideUtil.loadIconByCusModler(context, imgData,defaultRes, targetView)
        }
    }

    override fun loadLocalImage(context: Context?, imgData: ByteArray?, targetView: ImageView?) {
        if (context != null && imgData != null && targetView != null) {
            GlideUtil.loadIconByCusModler(context, imgData, R.drawable.cherrybusiness_icon_transparent, targetView)
        }
    }

    /**
     * Returns a RequestBuilder not yet bound to a view, so nothing loads until the caller calls
     * into(). A null context or path gives null.
     */
    override fun loadNetImage(
        context: Context?,
        imgPath: String?,
        placeholder: Int,
        errorRes: Int
    ): RequestBuilder<Drawable>? {
        if (context == null || imgPath == null) {
            return null
        } else {
            return GlideUtil.loadImageByCusModler(context, imgPath, placeholder, errorRes)
        }
    }

    override fun loadNetImage(context: Context?, imgPath: String?, targetView: ImageView?) {
        if (context == null || imgPath == null || targetView == null) {
            CRLog.e(TAG, "input params is null,check ...")
        }else{
            GlideUtil.loadNetIconByCusModler(context, imgPath, targetView, false)
        }
    }

    /**
     * errorRes is used as both the placeholder and the error image here.
     */
    override fun loadNetImage(context: Context?, imgPath: String?, errorRes: Int, corners: Int, targetView: ImageView?) {
        if (context == null || imgPath == null || targetView == null) {
            CRLog.e(TAG, "input params is null,check ...")
        }else{
            GlideUtil.loadNetIconByCusModler(context, imgPath, errorRes, corners, false, targetView, false)
        }
    }

    /**
     * When original is true the request asks for Target.SIZE_ORIGINAL, so the image is decoded at
     * full size instead of being fitted to the view.
     */
    override fun loadNetImage(context: Context?, imgPath: String?, errorRes: Int, corners: Int, targetView: ImageView?, original: Boolean) {
        if (context == null || imgPath == null || targetView == null) {
            CRLog.e(TAG, "input params is null,check ...")
        }else{
            GlideUtil.loadNetIconByCusModler(context, imgPath, errorRes, corners, false, targetView, original)
        }
    }

    override fun loadNetImage(context: Context?, imgPath: String?, placeholder: Int, errorRes: Int, drawableWidth: Int, drawableHeight: Int, corners: Int, targetView: ImageView?) {
        if (context == null || imgPath == null || targetView == null) {
            CRLog.e(TAG, "input params is null,check ...")
        }else{
            GlideUtil.loadIconByCusModler(context, imgPath, placeholder, errorRes, drawableWidth, drawableHeight, corners, false, targetView,false)
        }
    }

    override fun loadUserImage(context: Context?, userInfo: String?, errorRes: Int, corners: Int, targetView: ImageView?) {
        if (context != null && userInfo != null && targetView != null) {
            // The caller's error image and corners are applied, and a timestamp is added so
            // the URL carries the suffix set by updateUserImageKey.
            GlideUtil.loadNetIconByCusModler(context, userInfo, errorRes, corners, true, targetView, false)
        }
    }

    /**
     * Works like the other loadUserImage, but with transparent placeholder and error images.
     */
    override fun loadUserImage(context: Context?, userInfo: String?, targetView: ImageView?) {
        if (context == null || userInfo == null || targetView == null) {
            CRLog.e(TAG, "input params is null,check ...")
        }else{
            GlideUtil.loadNetIconByCusModler(context, userInfo, targetView, true)
        }
    }

    override fun updateUserImageKey(userId: String?, imgPath: String?) {
        if (userId==null){
            CRLog.e(TAG, "updateUserImageKey userId is NULL")
            return;
        }
        GlideUtil.syncMap(userId, if (imgPath==null || imgPath.isBlank()) System.currentTimeMillis().toString() else imgPath)
    }

}
