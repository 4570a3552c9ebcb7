/*
 * Runs once the theme archive is ready: it extracts theme.zip for the mapper's identify and the
 * given version. On success it stores the theme item's identifier and refreshes the theme;
 * otherwise it reports an unpack error to the mapper's listener.
 */
package app.handshake

import android.content.Context

import com.brarator.asp.cherry.api.outer.CRLog

import app.core.ThemeZipUtil

class ThemeUnpackSuccessHandler constructor(val themeUpdateMapper: ThemeUpdateMapper, val version: String) : (String) -> Unit {

    override fun invoke(it: String) {
        CRLog.d("ThemeManager", "taskEnd->" + "0k" + Thread.currentThread().name)
        val mIsSuc = ThemeZipUtil().extractTheme("theme.zip", themeUpdateMapper.identify, version, 1)
        if (mIsSuc) {
            val context = ThemeManager.context
            val identify = themeUpdateMapper.themeItem.identifier.toString() + ""
            val sharedPreferences = context.getSharedPreferences("theme_identify", Context.MODE_PRIVATE)
            CRLog.d("ThemePreference", "key->" + "theme_type")
            CRLog.d("ThemePreference", "value->" + identify)
            // commit() writes synchronously, so the saved type is on disk before the reload below
            // starts.
            sharedPreferences.edit().putString("theme_type", identify).commit()
            ThemeManager.reloadThemeResources()
            ThemeManager.themeSettingListener?.themeSetting()
            themeUpdateMapper.listener.onSuccess()
        } else {
            themeUpdateMapper.listener.onError("主题zip解压异常")
        }
    }
}
