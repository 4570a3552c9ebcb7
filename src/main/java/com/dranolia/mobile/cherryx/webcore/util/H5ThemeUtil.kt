package com.dranolia.mobile.cherryx.webcore.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider
import com.dranolia.mobile.cherryx.webcore.api.H5SkinAppCompatProvider
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * Colours of the container's bars: the title colour the app configures, and the status bar
 * (its spacer view and the light/dark icons).
 */
class H5ThemeUtil {

    fun setStatusBarColor(activity: Activity, statusBarView: View?, useSkin: Boolean?) {
        val skin = WebCore.getProvider<H5SkinAppCompatProvider?>(H5SkinAppCompatProvider::class.java.name)
        val skinned = useSkin == true && skin != null
        statusBarView?.setBackgroundColor(if (skinned) skin!!.getSkinTitleBarBgColor(activity) else Color.WHITE)
        if (skinned && skin!!.isDarkMode(activity)) {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(activity)
        }
    }

    /**
     * The title colour of the skin when the page uses it, else the given default.
     */
    fun getSkinColor(context: Context, skin: H5SkinAppCompatProvider, defaultColor: Int, useSkin: Boolean): Int {
        return if (useSkin) skin.getSkinTitleColor(context) else defaultColor
    }

    companion object {
        private const val DEFAULT_TITLE_COLOR = "#111111"

        @JvmStatic
        fun getTitleDefaultColor(): String {
            val provider = WebCore.getProvider<H5MenuConfigProvider?>(H5MenuConfigProvider::class.java.name)
            val color = provider?.titleDefaultColor
            return if (color.isNullOrEmpty()) DEFAULT_TITLE_COLOR else color
        }
    }
}
