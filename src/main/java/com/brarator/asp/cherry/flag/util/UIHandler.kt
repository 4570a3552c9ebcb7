/*
 * Each read of mainHandler builds a new Handler on the main looper.
 */
package com.brarator.asp.cherry.flag.util

import android.os.Handler
import android.os.Looper

class UIHandler {
    companion object {
        val mainHandler: Handler
            get() = Handler(Looper.getMainLooper())
    }
}
