/*
 * Shows short toasts through the application context while dropping repeats. Text equal to the
 * last text is shown again only after more than 1000 ms, and new text is always shown and becomes
 * the text compared against.
 */
package com.brarator.asp.cherry.flag.util

import android.widget.Toast

import com.brarator.asp.cherry.CherryFramework

class ToastUtils {
    companion object {
        val time = 1000
        var msgOld = ""
        var lastShowTime: Long = 0
        fun showShort(msg: String) {
            val s = System.currentTimeMillis()
            if (msgOld == msg) {
                if (lastShowTime != 0L) {
                    // Example: "A" at 0 ms shows, "A" again at 800 ms is skipped without moving
                    // lastShowTime, and "A" at 1200 ms shows.
                    if (s - lastShowTime > time) {
                        lastShowTime = s
                        Toast.makeText(CherryFramework.getApplication(), msgOld, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    lastShowTime = s
                    Toast.makeText(CherryFramework.getApplication(), msgOld, Toast.LENGTH_SHORT).show()
                }
            } else {
                lastShowTime = s
                msgOld = msg
                Toast.makeText(CherryFramework.getApplication(), msgOld, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
