/*
 * Abstract contract that supplies, for a given Context, the foreground Drawable used to draw
 * watermarks.
 */
package com.dranolia.mobile.cherryx.webcore.service

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * @description 水印绘制接口
 */
abstract class H5WaterMarkService {

    val TAG: String = "H5WaterMarkService"

    abstract fun getWaterMarkForegroundDrawable(context: Context): Drawable

}
