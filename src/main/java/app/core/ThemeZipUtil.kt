/*
 * Unpacks a downloaded theme zip under the app's files directory, reads each extracted file into a
 * ThemeResBean and stores them all through CRDbUtil under the theme's identify. extractTheme
 * drives the flow: getThemeDir builds the paths, collectThemeFiles flattens the unzip tree, and
 * deleteRecursively removes that tree once the data is stored. When extraction fails, the zip
 * itself is deleted and nothing is written.
 */
package app.core

import app.handshake.ThemeManager
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ThemeResBean
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRUtil
import org.json.JSONObject
import java.io.File

class ThemeZipUtil {

    /**
     * Returns true once the resources are inserted and the unzip folder is removed, and false when
     * extraction fails; name is the zip's file name inside the theme directory.
     */
    fun extractTheme(name: String, identify: String, currentVersion: String, themeType: Int): Boolean {
        System.currentTimeMillis()
        val filePath = getThemeDir(identify) + name
        CRLog.d("ThemeZipUtil", "filePath->$filePath")
        // For identify "abc" the zip is read from <filesDir>/theme/abc/<name> and unpacked into
        // <filesDir>/theme/abc/unzip.
        val outputPath = getThemeDir(identify) + "unzip"
        CRLog.d("ThemeZipUtil", "outputPath->$outputPath")
        if (!File(outputPath).exists()) {
            File(outputPath).mkdirs()
        }
        val unzipSuccess = CRUtil.zipExtract(filePath, outputPath)
        CRLog.d("ThemeZipUtil", "解压资源是否成功==$unzipSuccess")
        if (unzipSuccess) {
            val themeFiles = File(outputPath).listFiles()
            val themeResources = ArrayList<ThemeResBean>()
            // Every top-level entry is walked, so nested folders add their files while the folder
            // names themselves are dropped.
            for (file in themeFiles) {
                collectThemeFiles(file, themeResources)
            }
            // Type 1 themes also get a resource of type "hash", named after identify, holding
            // ThemeManager's hash as UTF-8 bytes.
            if (themeType == 1) {
                val hash = ThemeManager.getThemeHash(identify)
                themeResources.add(ThemeResBean(identify, "hash", hash.toByteArray(Charsets.UTF_8)))
            }
            System.currentTimeMillis()
            CRLog.d("ThemeZipUtil", "开始插入数据....${System.currentTimeMillis()}")
            CRDbUtil.insertThemeResourcesData(identify, themeResources, true)
            CRLog.d("ThemeZipUtil", "插入数据完成....${System.currentTimeMillis()}")
            // Type 1 themes also save a JSON record holding the hash and currentVersion; type 2
            // only logs, and other types save nothing extra.
            if (themeType == 1) {
                CRLog.d("ThemeZipUtil", "普通主题皮肤....")
                val version = JSONObject()
                version.put("hash", ThemeManager.getThemeHash(identify))
                version.put("version", currentVersion)
                CRDbUtil.saveThemeResourcesData(identify, version.toString(), CacheLevel.ALL)
            } else if (themeType == 2) {
                CRLog.d("ThemeZipUtil", "节日主题皮肤....")
            }
            // Reads the stored resources back only to log each name with its byte size.
            val resources = CRDbUtil.queryThemeResourcesData(identify)
            for ((name2, value) in resources) {
                CRLog.d("map", "name->${name2}_____data-->${value.size}")
            }
            val outputPathExists = File(outputPath).exists()
            CRLog.d("ThemeZipUtil", "outputPathExists是否存在==$outputPathExists")
            if (outputPathExists) {
                if (File(outputPath).isDirectory) {
                    deleteRecursively(outputPath)
                }
            }
            return true
        } else {
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            return false
        }
    }

    fun getThemeDir(identify: String): String {
        return CherryFramework.getApplication().getFilesDir().getAbsolutePath() + File.separator + "theme" + File.separator + identify + File.separator
    }

    /**
     * Adds each regular file under file as an entry with its bare name and an empty type, so
     * same-named files in different folders produce entries with the same name.
     */
    fun collectThemeFiles(file: File, list: ArrayList<ThemeResBean>) {
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                collectThemeFiles(child, list)
            }
            return
        }
        list.add(ThemeResBean(file.name, "", file.readBytes()))
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete removes only
     * empty directories; a missing path ends in a delete that does nothing.
     */
    fun deleteRecursively(path: String) {
        val f = File(path)
        if (f.exists()) {
            if (f.isDirectory) {
                for (file in f.listFiles()) {
                    if (file.isDirectory) {
                        deleteRecursively(file.path)
                    } else {
                        file.delete()
                    }
                }
            }
        }
        f.delete()
    }
}
