/*
 * Resizes a view so that an image of the given pixel size fits the screen while keeping its aspect
 * ratio. It does this by writing the fitted width and height into the view's layout params.
 */
package com.brarator.asp.cherry.base.ui.adv

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.brarator.asp.cherry.base.ui.util.ScreenUtil

class ViewFixedHelper {
    fun fixedImageWh(
        context: Context,
        image: View?,
        bitmapWith: Int,
        bitmapHeight: Int
    ) {
        var widthPixels: Int = ScreenUtil.getScreenWidth(context)
        var  heightPixels: Int = ScreenUtil.getScreenHeight(context)

        val ratio = bitmapWith.toFloat() / bitmapHeight
        val windowRatio: Float = widthPixels.toFloat() / heightPixels.toFloat()
        // For example, a 1000x500 image (ratio 2.0) on a 1080x1920 screen (ratio 0.5625) is wider
        // than the screen. The height becomes 1080 / 2.0 = 540 and the width stays 1080.
        if (ratio > windowRatio) {
            //窗口相对于图片来说比较窄
            heightPixels = (widthPixels / ratio).toInt()
        } else {
            //窗口相对于图片来说比较宽
            widthPixels = (heightPixels * ratio).toInt()
        }
        // A null view or null layout params leaves nothing changed.
        val params:ViewGroup.LayoutParams? = image?.getLayoutParams()
        if (params != null) {
            params.width = widthPixels
        }
        if (params != null) {
            params.height = heightPixels
        }
        image?.setLayoutParams(params)
    }
}
