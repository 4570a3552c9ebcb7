package com.brarator.asp.cherry.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.sign

class NestedScrollableHost : FrameLayout { //嵌套滚动于父容器的容器，也就是把该控件放在ViewPage2容器外层

    var isChildViewPager2HandlerEvent = false // 该子视图（如 ViewPager2）是否处理触摸事件的标志。
        private set
    private var initialX = 0f // 记录触摸事件开始时的初始 x 坐标
    private var initialY = 0f // 记录触摸事件开始时的初始 y 坐标
    private var touchSlop = 0 // 判断滑动事件的最小距离

    constructor(context: Context) : super(context) {
        val config = ViewConfiguration.get(context) // 获取系统配置的视图配置
        touchSlop = config.scaledTouchSlop // 获取系统配置的滑动阈值
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val config = ViewConfiguration.get(context) // 获取系统配置的视图配置
        touchSlop = config.scaledTouchSlop // 获取系统配置的滑动阈值
    }

    /**
     * --------------获取父容器视图ViewPager2-----------
     */
    private val parentViewPager: ViewPager2? // 获取父容器中的 ViewPager2 对象
        get() {
            var v: View? = parent as? View // 获取父容器视图
            // 循环向上查找父容器中的视图，直到找到类型为 ViewPager2 的父容器
            while ((v != null && v !is ViewPager2)) {
                v = (v.parent as? View) // 获取父容器中的视图
            }
            // 返回距离最近的 ViewPager2 祖先视图，找不到时为 null
            return v as? ViewPager2
        }

    /**
     * --------------获取嵌套滚动视图-----------
     */
    private val child: View? // 获取子容器中的视图
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * --------------检测子组件是否可以沿指定方向滚动:----------
     * true  可以滚动，false  不可以滚动
     * @param orientation：滚动方向，可以是 ORIENTATION_HORIZONTAL 或 ORIENTATION_VERTICAL，它们分别表示沿水平方向滚动和沿垂直方向滚动
     * @param delta：滑动偏移量，其符号决定检测的滚动方向
     * */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // 确定偏移方向
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                // 检查子组件是否可以沿水平方向滚动
                child?.canScrollHorizontally(direction) ?: false
            }
            ViewPager2.ORIENTATION_VERTICAL -> {
                // 检查子组件是否可以沿垂直方向滚动
                child?.canScrollVertically(direction) ?: false
            }
            else -> {
                // 抛出异常，因为只有 ORIENTATION_HORIZONTAL 和 ORIENTATION_VERTICAL 两个滚动方向是支持的
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * --------------分发触摸事件，抬起或取消时重置标志--------------
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean{
       if (e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP ){
           isChildViewPager2HandlerEvent = false
       }
        return super.dispatchTouchEvent(e)
    }

    /**
     * --------------处理父视图中的滑动冲突-----------
     * 根据子容器的滑动状态和触摸事件的类型，决定是否允许父容器拦截触摸事件。
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e) // 使用默认的拦截逻辑
    }

    /**
     * --------------处理嵌套滚动冲突-----------
     */
    private fun handleInterceptTouchEvent(e: MotionEvent) {

        // 获取父容器中的 ViewPager2 容器
        val parentViewPager = this.parentViewPager ?: return

        // 获取ViewPager2滚动方向：HORIZONTAL or VERTICAL
        val orientation = parentViewPager.orientation

        if (!(canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f))) {
            // 子容器不可以沿与 ViewPager2 方向相同的方向滑动。直接返回并不声明，拥有触摸事件。
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            // 第一次touch，记录初始触摸的 x、y 轴坐标
            initialX = e.x
            initialY = e.y
            // 通知父视图不要拦截触摸事件，由该子视图处理。
            parent.requestDisallowInterceptTouchEvent(true)
            isChildViewPager2HandlerEvent = true
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            // 移动时，处理回调接管拦截，处理滑动冲突
            val dx = e.x - initialX // dx 变量表示触摸事件相对于初始触摸点的水平滑动距离
            val dy = e.y - initialY // dy 变量表示触摸事件相对于初始触摸点的垂直滑动距离
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL // 判断父视图 ViewPager 的滚动方向是否为水平方向

            // 计算 dx 和 dy 的绝对值，如果滚动方向为水平方向，则将 dx 的绝对值乘以 0.5f, 增强子页面滑动优
            // 如果滚动方向为垂直方向，则将 dy 的绝对值乘以 0.5f, 增强子页面滑动优
            val scaleDx = Math.abs(dx) * if (isVpHorizontal) 0.5f else 1f
            val scaleDy = Math.abs(dy) * if (isVpHorizontal) 1f else 0.5f

            // 如果 dx 或 dy 的绝对值大于特定的阈值（touchSlop）
            if (scaleDx > touchSlop || scaleDy > touchSlop) {
                if (isVpHorizontal == (scaleDy > scaleDx)) {
                    // 如果是水平滑动且 垂直滑动距离大于 水平滑动距离，父容器需要接管事件
                    // 如果是垂直滑动且 水平滑动距离大于 垂直滑动距离，父容器需要接管事件
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // 子视图目前可以沿用户滑动方向进行滚动。
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        isChildViewPager2HandlerEvent = true
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

}
