package com.dranolia.cherryx.business.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder

/**
 * One overload returns Glide's RequestBuilder and takes no target view, so implementations depend
 * on Glide and the caller must finish that request.
 */
interface CBImageLoadService {

    /**
     * 设置本地图片
     */
    fun loadLocalImage(context: Context?, imgPath: String?, targetView: ImageView?)

    /**
     * Here imgPath holds the image itself as bytes, not a file path.
     */
    fun loadLocalImage(context: Context?, imgPath: ByteArray?, targetView: ImageView?)

    /**
     * Same byte-array source as the overload above, plus an Int defaultRes argument.
     */
    fun loadLocalImage(context: Context?, imgPath: ByteArray?, defaultRes: Int, targetView: ImageView?)

    /**
     * 加载网络图片
     * @param context 上下文
     * @param imgPath  图片地址
     * @param targetView 目标imageView
     * */
    fun loadNetImage(context: Context?, imgPath: String?, targetView: ImageView?)

    /**
     * 加载网络圆角图片
     * @param context 上下文
     * @param imgPath  图片地址
     * @param errorRes 图片加载失败
     * @param corners 图片圆角半径
     * @param targetView 目标imageView
     * */
    fun loadNetImage(context: Context?, imgPath: String?, errorRes: Int, corners: Int, targetView: ImageView?)

    /**
     * 加载网络图片
     * @param context 上下文
     * @param imgPath  图片地址
     * @param errorRes 图片加载失败
     * @param corners 图片圆角半径
     * @param targetView 目标imageView
     * @param original 是否使用原图
     * */
    fun loadNetImage(context: Context?, imgPath: String?, errorRes: Int, corners: Int, targetView: ImageView?, original: Boolean)

    /**
     * 加载网络图片
     * @param context 上下文
     * @param imgPath  图片地址
     * @param placeholder 图片加载中
     * @param errorRes 图片加载失败
     * @param drawableWidth 宽度
     * @param drawableHeight 高度
     * @param corners 图片圆角半径
     * @param targetView 目标imageView
     * */
    fun loadNetImage(context: Context?, imgPath: String?, placeholder: Int,
                     errorRes: Int, drawableWidth: Int, drawableHeight: Int,
                     corners: Int, targetView: ImageView?)

    /**
     * 加载网络图片url path
     * @param context 上下文
     * @param imgPath  图片地址
     * @param placeholder 图片加载中
     * @param errorRes 图片加载失败
     * */
    fun loadNetImage(context: Context?, imgPath: String?, placeholder: Int,
                     errorRes: Int): RequestBuilder<Drawable>?

    /**
     * 加载头像图片
     * @param context 上下文
     * @param userInfo 用户信息json字符串 {userId:"",sex:0 //0 男 1 女, nickName:"",headImage:""}
     * @param targetView 目标imageView
     * @param corners 图片圆角半径
     * @param errorRes 图片加载失败
     * */
    fun loadUserImage(context: Context?, userInfo: String?, errorRes: Int, corners: Int, targetView: ImageView?)

    /**
     * 加载头像图片
     * @param context 上下文
     * @param userInfo 用户信息json字符串 {userId:"",sex:0 //0 男 1 女, nickName:"", headImage:""}
     * @param targetView 目标imageView
     * */
    fun loadUserImage(context: Context?, userInfo: String?, targetView: ImageView?)

    /**
     * 更新用户头像key
     * */
    fun updateUserImageKey(userId: String?, imgPath: String?)

}
