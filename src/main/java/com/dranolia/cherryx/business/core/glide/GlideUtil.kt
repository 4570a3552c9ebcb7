package com.dranolia.cherryx.business.core.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranolia.cherryx.business.core.R
import java.nio.ByteBuffer

/**
 * Keeps one suffix per image id for the whole process, so every load of that id builds the same
 * model string until the suffix is changed.
 */
object GlideUtil {
    /**
     * Not synchronized, so calls are expected from one thread, such as the main thread.
     */
    private val hashMap = hashMapOf<String, String>()

    @Volatile
    private var loaderRegistered = false

    /**
     * Glide for the CHERRY:// and CHERRYS:// models: GlideModelLoaderFactory is put in front of
     * Glide's loaders once, so those images come through the encrypted media DB cache.
     */
    private fun withCherryLoader(context: Context): RequestManager {
        if (!loaderRegistered) {
            synchronized(this) {
                if (!loaderRegistered) {
                    Glide.get(context).registry.prepend(String::class.java, ByteBuffer::class.java, GlideModelLoaderFactory())
                    loaderRegistered = true
                }
            }
        }
        return Glide.with(context)
    }

    fun syncMap(id: String, time: String) {
        hashMap[id] = time
    }

    /**
     * On the first request for an id, the current time in milliseconds is stored and returned.
     * Later calls reuse that value until syncMap replaces it.
     */
    fun getMap(id: String): String {
        var timeStamp = ""
        if (hashMap.containsKey(id)) {
            timeStamp = hashMap[id]!!
        } else {
            timeStamp += System.currentTimeMillis()
            hashMap[id] = timeStamp
        }
        return timeStamp
    }

    /**
     * 获取网络上的图片
     * @param imgName 图片URL
     * @param errorRes 默认图片
     * @param addTimeStamp 是否添加时间戳
     * @param original 是否使用原图
     */
    fun loadNetIconByCusModler(mActivity: Context, imgName: String, errorRes: Int, corners: Int, addTimeStamp: Boolean, targetView: ImageView, original: Boolean) {
        loadIconByCusModler(mActivity, imgName, errorRes, errorRes, 0, 0, corners, addTimeStamp, targetView, original)
    }

    /**
     * 获取网络上的图片
     * @param imgName 图片URL
     * @param addTimeStamp 是否添加时间戳
     */
    fun loadNetIconByCusModler(mActivity: Context, imgName: String, targetView: ImageView, addTimeStamp: Boolean) {
        loadIconByCusModler(mActivity, imgName, R.drawable.cherrybusiness_icon_transparent, R.drawable.cherrybusiness_icon_transparent, 0, 0, 0, addTimeStamp, targetView, false)
    }

    /**
     * 获取网络上的图片
     * @param imgName 图片URL
     * @param errorRes 默认图片
     * @param addTimeStamp 是否添加时间戳
     */
    fun loadIconByCusModler(mActivity: Context, imgName: String, errorRes: Int, targetView: ImageView, addTimeStamp: Boolean) {
        loadIconByCusModler(mActivity, imgName, R.drawable.cherrybusiness_icon_transparent, errorRes, 0, 0, 0, addTimeStamp, targetView, false)
    }

    /**
     * 获取本地的图片
     * @param imgName 图片URL
     * @param addTimeStamp 是否添加时间戳
     */
    fun loadIconByCusModler(mActivity: Context, imgName: String, drawableWidth: Int, drawableHeight: Int, addTimeStamp: Boolean, targetView: ImageView) {
        loadIconByCusModler(mActivity, imgName, R.drawable.cherrybusiness_icon_transparent, R.drawable.cherrybusiness_icon_transparent, drawableWidth, drawableHeight, 1, addTimeStamp, targetView, false)
    }

    /**
     * 加载byte[]类型图片
     * @param data 图片
     * @param defaultRes 默认图片
     * @param targetView 目标View
     */
    fun loadIconByCusModler(mActivity: Context, data: ByteArray, defaultRes: Int, targetView: ImageView) {
        // RESOURCE keeps only the decoded result on disk, not the raw bytes.
        Glide.with(mActivity).load(data).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(defaultRes)).into(targetView)
    }

    /**
     * 加载图片
     * @param imagePath 图片路径
     * @param targetView 视图控件
     */
    fun loadImage(mActivity: Context, imagePath: String, targetView: ImageView) {
        Glide.with(mActivity).load(imagePath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(targetView)
    }

    /**
     * 获取网络上的图片
     * @param imgName 图片URL
     * @param placeholder 默认图片
     * @param errorRes 错误条件下的默认图片
     * @param addTimeStamp 是否添加时间戳
     */
    fun loadIconByCusModler(mActivity: Context, imgName: String, placeholder: Int, errorRes: Int, drawableWidth: Int, drawableHeight: Int, corners: Int, addTimeStamp: Boolean, targetView: ImageView, original: Boolean) {
        // The suffix is looked up only when needed, so ids loaded without a timestamp never get a
        // map entry.
        var avatarPath = if (addTimeStamp) getMap(imgName) else ""
        val options = RequestOptions()
        // Disk caching is off for these loads. The model string is part of Glide's memory cache
        // key, so a new suffix also skips the cached image.
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(errorRes)
                .placeholder(placeholder)
        if (original) {
            // SIZE_ORIGINAL loads the full-size image instead of scaling it to the view.
            options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }
        withCherryLoader(mActivity).load(if (addTimeStamp) "CHERRYS://${imgName}${avatarPath}" else "CHERRY://${imgName}")
                .apply(options)
                .into(targetView)
    }

    /**
     * 获取网络上的图片
     * @param imgName 图片URL
     * @param placeholder 默认图片
     * @param errorRes 错误条件下的默认图片
     */
    fun loadImageByCusModler(mActivity: Context, imgName: String, placeholder: Int, errorRes: Int): RequestBuilder<Drawable> {
        // The builder is returned without a target, so the caller must call into(). Unlike the
        // timestamped loads, this one caches all data on disk.
        return withCherryLoader(mActivity).load("CHERRY://${imgName}")
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(errorRes)
                        .placeholder(placeholder))
    }

    /**
     * 依照手机分辨率从dp的单位转成为px(像素)
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28px.
        return (dpValue * scale + 0.5f).toInt()
    }
}
