/*
 * Download callback for activity themes. Only its success path acts: start, progress and error
 * just log. onSuccess first records which activity theme is active, the record that
 * ThemeManager.handleActivityThemes and clearActivityTheme later read. It then stores a name
 * marker in the theme_identify preferences and loads the theme's resources. Last, it notifies
 * ThemeManager's setting listener and changeListener.
 */
package app.handshake

import android.content.Context
import com.brarator.asp.cherry.api.bean.ActivityThemeBean
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import org.json.JSONObject
import android.content.SharedPreferences

class ActivityThemeDownloadListener(
    private val activityTheme:ActivityThemeBean,
    private val changeListener: ThemeActivityChangeListener
) :
    ThemeDownloadListener {
    /**
     * Failures are only logged, so changeListener is never told about them and the caller sees no
     * change.
     */
    override fun onError(errorInfo: String) {
        CRLog.d("ThemeManager", "onError->$errorInfo")
    }

    override fun onProgress(progress: Int) {
        CRLog.d("ThemeManager", "onProgress->$progress")
    }

    override fun onStart() {
        CRLog.d("ThemeManager", "onStart")
    }

    override fun onSuccess() {
        CRLog.d("ThemeManager", "onSuccess")
        var jsonObject = JSONObject()
        jsonObject.put("hash",activityTheme.hash)
        jsonObject.put("activityThemeId",activityTheme.activityThemeId)
        // handleActivityThemes compares this stored hash with the server's hash to decide whether
        // to download again.
        CRDbUtil.saveThemeResourcesData("currentActivityTheme",jsonObject.toString(),CacheLevel.ALL)
        val shipActivityThemeType = "name:${activityTheme.name}"
        val preference: SharedPreferences = ThemeManager.context.getSharedPreferences("theme_identify", Context.MODE_PRIVATE)
        CRLog.d("ThemePreference", "key->${"theme_activity_type"}")
        CRLog.d("ThemePreference", "value->${shipActivityThemeType}")
        preference.edit().putString("theme_activity_type", shipActivityThemeType).commit()
        ThemeManager.loadActivityThemeResources(activityTheme.activityThemeId)
        //回调外面
        ThemeManager.themeSettingListener?.themeSetting()
        changeListener.changed(true)
    }
}
