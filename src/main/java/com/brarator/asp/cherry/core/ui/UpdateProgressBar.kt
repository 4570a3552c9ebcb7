package com.brarator.asp.cherry.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 横向下载进度条: 已完成部分与未完成部分用两种颜色绘制
 */
class UpdateProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var maxValue = 100
    private var progress = 0

    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2F7BF5") }

    fun setMaxValue(max: Int) {
        maxValue = if (max > 0) max else 1
        postInvalidate()
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, maxValue)
        postInvalidate()
    }

    /**
     * 更新进度, refresh 为 true 时重绘 (任意线程可调)
     */
    fun updateProgress(value: Int, refresh: Boolean) {
        progress = value.coerceIn(0, maxValue)
        if (refresh) {
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (right <= left || bottom <= top) {
            return
        }
        val radius = (bottom - top) / 2
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, emptyPaint)
        val filledRight = left + (right - left) * progress / maxValue
        if (filledRight > left) {
            canvas.drawRoundRect(left, top, filledRight, bottom, radius, radius, filledPaint)
        }
    }
}
