/*
 * Animates a NestedScrollView's scrollY property with ObjectAnimator, which calls setScrollY on
 * each frame. The scroll runs from the current offset to the top or to a given offset, over 500 ms
 * by default.
 */
package com.brarator.asp.cherry.flag.util

import android.animation.ObjectAnimator

import androidx.core.widget.NestedScrollView

/**
 * 平滑滚动NestedScrollView到顶部
 */
fun NestedScrollView.smoothScrollToTop(duration: Long = 500) {
    val animator = ObjectAnimator.ofInt(this, "scrollY", 0)
    animator.duration = duration
    animator.start()
}

/**
 * 平滑滚动NestedScrollView到指定位置
 */
fun NestedScrollView.smoothScrollToPosition(position: Int, duration: Long = 500) {
    val animator = ObjectAnimator.ofInt(this, "scrollY", position)
    animator.duration = duration
    animator.start()
}
