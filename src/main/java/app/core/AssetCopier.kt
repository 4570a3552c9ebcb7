package app.core

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies files packaged in the app's assets to the file system.
 */
internal object AssetCopier {
    private const val TAG = "AssetCopier"

    /**
     * True when assetPath can be opened from the assets.
     */
    fun hasAsset(context: Context, assetPath: String): Boolean {
        return try {
            context.assets.open(assetPath).close()
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Copies the asset to destPath, creating the parent folders and replacing an existing file.
     * Returns false when the asset is missing or the copy fails.
     */
    fun copyAsset(context: Context, assetPath: String, destPath: String): Boolean {
        return try {
            val dest = File(destPath)
            dest.parentFile?.let { if (!it.exists()) it.mkdirs() }
            context.assets.open(assetPath).use { input ->
                FileOutputStream(dest).use { output -> input.copyTo(output) }
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "copy asset $assetPath to $destPath failed: $e")
            false
        }
    }

    /**
     * Same as [copyAsset].
     */
    fun copyAssetFile(context: Context, assetPath: String, destPath: String): Boolean =
        copyAsset(context, assetPath, destPath)
}
