/*
 * Takes a response JSON object, turns its "data" array back into text, and walks the given
 * activity themes in list order, stopping at the first one whose non-null id occurs in that text.
 * For that theme it compares the theme's hash with the hash in the stored "currentActivityTheme"
 * record. An equal hash only reloads the local resources and notifies the theme-setting listener
 * and changeListener with true. A different hash downloads the theme archive into its own folder,
 * where ThemeZipDownloadListener unpacks it and reports through an ActivityThemeDownloadListener
 * built on changeListener.
 */
package app.handshake

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ActivityThemeBean
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRLog
import com.google.gson.Gson

import java.io.File

import org.json.JSONObject

class ActivityThemeMatcher constructor(val activityThemes: ArrayList<ActivityThemeBean>, val changeListener: ThemeActivityChangeListener) : (String) -> Unit {

    override fun invoke(result: String) {
        CRLog.i("ThemeManager","getActivitytheme:" + result)
        // Matching tests whether the id text occurs as a whole token anywhere in this array's JSON
        // text, not field by field.
        val json: String = JSONObject(result).optJSONArray("data")?.toString() ?: ""
        var isPart = false
        for (index in 0 until activityThemes.size) {
            if (activityThemes[index].activityThemeId != null) {
                // The lookarounds stop partial hits: id 12 is not found in {"id":123} because a
                // digit follows it, but is found in {"id":12} where ':' and '}' surround it.
                if (Regex("(?<![0-9A-Za-z_])" + Regex.escape("" + activityThemes[index].activityThemeId) + "(?![0-9A-Za-z_])").containsMatchIn(json)) {
                    //即匹配上了最新的活动主题
                    CRLog.i("ThemeManager","匹配上最新的活动主题，信息为" + Gson().toJson(activityThemes[index]))
                    val bean = activityThemes[index]
                    val currActivityThemeData = CRDbUtil.queryThemeResourcesData("currentActivityTheme", CacheLevel.ALL)
                    // With no stored record the current hash is taken as empty rather than parsing
                    // fails.
                    val currentHash = if (!currActivityThemeData.isNullOrEmpty()) JSONObject(currActivityThemeData).optString("hash") else ""
                    if (currentHash == bean.hash) {
                        CRLog.d("ThemeManager", "当前HASH和本地已经保存的相同，直接刷新即可")
                        ThemeManager.loadActivityThemeResources(bean.activityThemeId)
                        ThemeManager.themeSettingListener?.themeSetting()
                        changeListener.changed(true)
                    } else {
                        CRLog.d("ThemeManager", "进入下载主题的逻辑")
                        val fileUrl = bean.fileUrl
                        val activityThemeId = bean.activityThemeId
                        val downloadListener = ActivityThemeDownloadListener(bean, changeListener)
                        val identify = "" + activityThemeId
                        val downUrl = "" + fileUrl
                        // An empty url is reported through the download listener's onError and
                        // nothing is fetched, yet the theme still counts as matched and ends the
                        // loop.
                        if (downUrl.isEmpty()) {
                            downloadListener.onError("skinUrl is null or empty")
                        } else {
                            // Example: a/b/skin.zip gives skin.zip; a url with no slash is used
                            // whole as the file name.
                            val fileName = downUrl.substring(downUrl.lastIndexOf('/') + 1)
                            CRLog.d("goDownLoadZip-downUrl->", "" + downUrl)
                            CRLog.d("goDownLoadZip-filename->", "" + fileName)
                            val themePath = CherryFramework.getApplication().filesDir.absolutePath + File.separator + "theme" + File.separator
                            CRLog.d("goDownLoadZip-getThemePathUrl->", "" + themePath)
                            // the archive goes into a folder of its own per theme identify
                            val targetDir = CherryFramework.getApplication().filesDir.absolutePath + File.separator + "theme" + File.separator + identify + File.separator
                            CRDownFile.downLoadFile(downUrl, fileName, targetDir, DownTypeEnum.LOCAL, ThemeZipDownloadListener(downloadListener, fileName, identify))
                        }
                    }
                    // This is set for either hash outcome, so the break below stops after the
                    // first matching theme and later themes are never tried.
                    isPart = true
                } else {
                    CRLog.i("ThemeManager","未匹配上最新的活动主题，信息为" + Gson().toJson(activityThemes[index]))
                    //不属于此活动主题
                }
            }
            if (isPart) {
                break
            }
        }
    }
}
