/*
 * LinearLayout that reports every touch event to a callback before passing it on unchanged.
 */
package com.dranolia.appstore.subapp

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchLinearLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )


    /**
     * 回调方法
     */
    public var touchCallback: () -> Unit = {}

    /**
     * Runs for each event that reaches this layout, even ones its children consume, before normal
     * dispatch; the returned value is untouched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //分发事件时，向外暴露一个方法
        touchCallback.invoke()
        return super.dispatchTouchEvent(ev)
    }
}
