/*
 * Installs an app's offline H5 package into the cache directory when its stored cache version
 * differs from the requested one. The zip at <filesDir>/h5installApp/<appId>/h5data.zip is
 * extracted into an <appId>_encrypt folder. Each file is transformed through the security service
 * and written under <appId>_tmp, and the tmp folder then takes the place of the live <appId>
 * folder. The completion flag, a directory fingerprint and the version are stored only after that
 * swap, so a failed extraction leaves the previous version record in place.
 */
package app.handshake

import app.config.Logger
import android.util.Log
import app.core.AppContextHolder
import app.core.FileCleaner
import app.core.FileHelper
import app.core.FileMapBuilder
import app.core.FileUtils2
import app.storage.DbUtil
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.core.service.ServicesFactory
import io.reactivex.functions.Function
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import java.io.File
import java.util.HashMap

// Unpacks an offline package zip, decrypts its files and moves them into the app's cache directory.
class H5CacheInstaller(val appId: String, val version: String) : Function<String, String> {
    override fun apply(o: String): String {
        // Each lookup of AppContextHolder.appContext throws a NullPointerException when it is
        // unset, so the install cannot run before initialisation.
        val appContext = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
        val separator = File.separator
        val sb = StringBuilder()
        sb.append(appContext.getFilesDir().getAbsolutePath())
            .append(separator)
            .append("h5installApp")
            .append(separator)
        val sb2 = StringBuilder()
        sb2.append(sb).append(this.appId).append(separator)
        val appDirPath = sb2.toString()
        val zipFilePath = "" + appDirPath + "h5data.zip"
        val kvCacheLevel = CacheLevel.MIDDLE
        // The whole install is skipped when the value stored under the cache version key equals
        // this.version, unless that is empty.
        if (this.version.isEmpty() || this.version != CRDbUtil.getKvData(
                H5ResourceManager.getCacheVersionKey(this.appId),
                kvCacheLevel
            )
        ) {
            val appContext2 = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
            // The working folders live under <cacheDir>/h5installApp/; for appId "app1" they are
            // app1_encrypt, app1_tmp, app1_del and the live app1.
            val cacheBase = appContext2.getCacheDir().getAbsolutePath() + separator + "h5installApp" + separator
            val encryptDirPath = "" + cacheBase + this.appId + "_encrypt"
            val appContext3 = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
            val base2 = appContext3.getCacheDir().getAbsolutePath() + separator + "h5installApp" + separator
            val tmpDirPath = "" + base2 + this.appId + "_tmp"
            // Clears any leftovers from an earlier run before extracting into the encrypt folder.
            FileCleaner.cleanDirectory(File(encryptDirPath))
            var isUnzipOk = false
            // A missing zip leaves isUnzipOk false, which skips every later step and stores
            // nothing.
            if (File(zipFilePath).exists() && zipFilePath.endsWith(".zip")) {
                if (!File(encryptDirPath).exists()) {
                    File(encryptDirPath).mkdirs()
                }
                try {
                    ZipFile(zipFilePath).extractAll(encryptDirPath)
                    isUnzipOk = true
                    if (Logger.debugEnabled) {
                        Log.d("解压资源是否成功==", "true")
                    }
                    Logger.traceLogger?.debug("解压资源是否成功==", "true")
                } catch (e: ZipException) {
                    if (Logger.debugEnabled) {
                        Log.d("解压资源是否成功==", "false")
                    }
                    Logger.traceLogger?.debug("解压资源是否成功==", "false")
                }
            }
            if (Logger.debugEnabled) {
                Log.d("H5Check", "解压zip到缓存目录")
            }
            Logger.traceLogger?.debug("H5Check", "解压zip到缓存目录")
            if (isUnzipOk) {
                val cacheFileMap = HashMap<String, String>()
                // The map's values are used as absolute file paths; its keys are only counted for
                // the log message.
                FileMapBuilder.collectFileMap(encryptDirPath, cacheFileMap)
                for (item in cacheFileMap.values) {
                    val fileBytes = File(item).readBytes()
                    val securityService = ServicesFactory.securityService
                    // The key comes from passing H5SecurityConfig.encryptKey through decryptBytes,
                    // and the file's text is then run through encryptString with that key.
                    val keyBytes = securityService.decryptBytes(
                        H5SecurityConfig.encryptKey.toByteArray(Charsets.UTF_8)
                    )
                    val decryptBytes = securityService.encryptString(
                        String(fileBytes, Charsets.UTF_8),
                        String(keyBytes, Charsets.UTF_8)
                    )
                    // Only files that decrypt to non-empty content are written to the tmp directory
                    if (decryptBytes.isNotEmpty()) {
                        val securityService2 = ServicesFactory.securityService
                        // A non-empty result goes through decryptBytes and then through
                        // sm4EncryptString with DbUtil.deriveKey(), and that final string is what
                        // gets written.
                        val decryptData = securityService2.decryptBytes(decryptBytes)
                        val decryptString =
                            securityService2.sm4EncryptString(
                                String(decryptData, Charsets.UTF_8),
                                DbUtil.deriveKey()
                            )
                        // The target path swaps the encrypt prefix for the tmp prefix, so
                        // app1_encrypt/js/a.js becomes app1_tmp/js/a.js and the folder layout is
                        // kept.
                        FileHelper.writeFile(
                            FileHelper.fileOf(
                                item.replace(
                                    encryptDirPath,
                                    tmpDirPath,
                                    false
                                )
                            ), decryptString, false
                        )
                    }
                }
                // The count covers every collected file, including any skipped for empty content.
                val message = "h5缓存目录,tmp目录写入成功，文件数量：" + cacheFileMap.keys.size
                if (Logger.debugEnabled) {
                    Log.d("H5Check", "" + message)
                }
                Logger.traceLogger?.debug("H5Check", message)
                cacheFileMap.clear()
                // The complete flag is stored as the string "false" before the folders are
                // swapped, and it is set to "true" only after the fingerprint is saved.
                CRDbUtil.saveKvData(
                    H5ResourceManager.getCacheCompleteKey(this.appId),
                    "" + false,
                    kvCacheLevel
                )
                if (Logger.debugEnabled) {
                    val sb5 = StringBuilder()
                    sb5.append(this.appId).append("开始缓存：isCacheCompete:")
                    sb5.append(
                        CRDbUtil.getKvData(
                            H5ResourceManager.getCacheCompleteKey(this.appId),
                            kvCacheLevel
                        )
                    )
                    val startMessage = sb5.toString()
                    if (Logger.debugEnabled) {
                        Log.d("H5Check", "" + startMessage)
                    }
                    Logger.traceLogger?.debug("H5Check", startMessage)
                }
                val appContext4 = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
                val base3 = appContext4.getCacheDir().getAbsolutePath() + separator + "h5installApp" + separator
                val oldDirPath = "" + base3 + this.appId
                val appContext5 = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
                val base4 = appContext5.getCacheDir().getAbsolutePath() + separator + "h5installApp" + separator
                val delDirPath = "" + base4 + this.appId + "_del"
                // moveToTrash gets only the last path segment as its second argument, for example
                // "app1_del" for the old live folder.
                if (File(oldDirPath).exists()) {
                    FileCleaner.moveToTrash(oldDirPath, delDirPath.substringAfterLast("/"))
                }
                val appContext6 = AppContextHolder.appContext ?: throw NullPointerException("u should init first")
                val base5 = appContext6.getCacheDir().getAbsolutePath() + separator + "h5installApp" + separator
                val tmpFileDirPath = "" + base5 + this.appId
                // The tmp folder is handed to moveToTrash with the live folder's name, "app1", and
                // FileCleaner.deleteFile is then called on the _del and _encrypt folders.
                FileCleaner.moveToTrash(tmpDirPath, tmpFileDirPath.substringAfterLast("/"))
                FileCleaner.deleteFile(delDirPath)
                FileCleaner.deleteFile(encryptDirPath)
                // Stores a fingerprint of the live folder under "<appId>_cache_md5" at
                // CacheLevel.HIGH, while the other keys use MIDDLE.
                CRDbUtil.saveKvData(
                    "" + this.appId + "_cache_md5",
                    FileUtils2().dirFingerprint(File(tmpFileDirPath)),
                    CacheLevel.HIGH
                )
                CRDbUtil.saveKvData(
                    H5ResourceManager.getCacheCompleteKey(this.appId),
                    "" + true,
                    kvCacheLevel
                )
                // The version is written last, so a later call with the same non-empty version
                // skips the whole install.
                CRDbUtil.saveKvData(
                    H5ResourceManager.getCacheVersionKey(this.appId),
                    this.version,
                    kvCacheLevel
                )
                if (Logger.debugEnabled) {
                    val sb7 = StringBuilder()
                    sb7.append(this.appId).append("缓存完毕：isCacheCompete:")
                    sb7.append(
                        CRDbUtil.getKvData(
                            H5ResourceManager.getCacheCompleteKey(this.appId),
                            kvCacheLevel
                        )
                    )
                    val doneMessage = sb7.toString()
                    if (Logger.debugEnabled) {
                        Log.d("H5Check", "" + doneMessage)
                    }
                    Logger.traceLogger?.debug("H5Check", doneMessage)
                }
            }
        }
        // The result is always an empty string; callers can learn of success only from the stored
        // keys.
        return ""
    }
}
