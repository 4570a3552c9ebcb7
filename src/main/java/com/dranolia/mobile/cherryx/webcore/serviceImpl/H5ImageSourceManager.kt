/*
 * Caches image bytes in files/h5/media/source, one file per servicePath, named by the MD5 of that
 * path. saveImageBytes writes only when the path ends in .png, .jpeg or .jpg and the bytes decode
 * as an image. saveImageFile feeds a file into saveImageBytes, optionally compressing it through
 * Luban first. readImageBytes returns cached bytes, rechecking image paths and deleting a cached
 * file that no longer decodes, and deleteImageBytes removes an entry. isImageData decodes only the
 * image bounds.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl

import android.graphics.BitmapFactory
import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.dranolia.mobile.cherryx.webcore.luban.Luban
import com.dranolia.mobile.cherryx.webcore.util.H5FileUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Log
import com.blankj.utilcode.util.FileIOUtils
import java.io.File
import java.io.IOException

object H5ImageSourceManager {

    private val TAG = H5ImageSourceManager::class.java.simpleName

    /**
     * 保存图片数据
     * @param servicePath 资源标识
     * @param imageBytes 资源数据
     * @return true保存成功，false保存失败
     */
    fun saveImageBytes(servicePath: String, imageBytes: ByteArray?) =
        if ((imageBytes == null || imageBytes.isNotEmpty()) && servicePath.isNotEmpty() && isRequestImageURL(
                servicePath
            ) && null != imageBytes && isImageData(imageBytes)
        ) {
            // Reached only when imageBytes is non-null and non-empty, servicePath is non-empty
            // with an image extension, and the bytes decode to a positive width and height; any
            // other input returns false without writing.
            val localImageFile = getLocalImageFile(servicePath)
            H5Log.d(
                H5MediaSourceHelper.TAG, "[resource] h5LocalFile manager [${servicePath}]  " + "${localImageFile.absolutePath}  ${localImageFile.exists()}"
            )
            // The boolean from this write becomes the function's result.
            FileIOUtils.writeFileFromBytesByStream(localImageFile, imageBytes)
        } else false

    /**
     * 保存图片数据
     * @param servicePath 资源标识
     * @param imageFile 图片文件
     * @return true保存成功，false保存失败
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun saveImageFile(servicePath: String?, imageFile: File?, isCompress : Boolean =true): Boolean {
        // File.length() returns 0 for a file that does not exist, so a missing imageFile is
        // rejected here along with an empty one.
        if (imageFile == null || servicePath.isNullOrEmpty() || imageFile.length() == 0L || servicePath.isEmpty()) {
            return false
        }
        if (!isRequestImageURL(servicePath)) {
            return false
        }
        //压缩图片
        if(isCompress){
            // The compressed output is a separate file; its bytes are saved and the file is
            // deleted whatever the save result, and a null output falls through to return false.
            val file = Luban.with(CherryFramework.getApplication())
                .load(imageFile)
                .get(imageFile.absolutePath)
            if (file != null) {
                val saveImageBytes =
                    saveImageBytes(servicePath, FileIOUtils.readFile2BytesByMap(file))
                H5FileUtil.delete(file)
                return saveImageBytes;
            }
        }else{
            // Without compression the original file's bytes are saved directly, and the original
            // file is left in place.
            return saveImageBytes(servicePath, FileIOUtils.readFile2BytesByMap(imageFile))
        }
        return false;
    }

    /**
     * 读取图片数据
     * @param servicePath 资源标识
     * @return byte类型数据，异常与文件不存在时为null
     */
    fun readImageBytes(servicePath: String): ByteArray? {
        // For a path without an image extension, any non-empty cached bytes come back unchecked.
        // For an image path, bytes that fail to decode cause the file to be deleted, so the next
        // read returns null. An empty file yields null but is not deleted.
        return if (servicePath.isNotEmpty()) {
            val localImageFile = getLocalImageFile(servicePath)
            if (localImageFile.exists()) {
                val readData = H5FileUtil.readFile2BytesByChannel(localImageFile)
                if (readData != null && readData.isNotEmpty()) {
                    if (!isRequestImageURL(servicePath)) {
                        return readData
                    }

                    if (isImageData(readData)) {
                        return readData
                    }

                    localImageFile.delete()
                }
            }
            null
        } else null
    }

    /**
     * 删除图片数据
     * @param servicePath 资源标识
     * @return true删除成功，false删除失败
     */
    fun deleteImageBytes(servicePath: String): Boolean {
        return if (servicePath.isNotEmpty()) {
            val localImageFile = getLocalImageFile(servicePath)
            localImageFile.run {
                if (exists()) delete() else false
            }
        } else false
    }

    /**
     * 根据图片链接地址获取本地文件实例
     */
    private fun getLocalImageFile(servicePath: String): File {
        // Hashing the path gives a fixed-length file name, so any characters in servicePath are
        // usable and the same path always maps to the same file.
        val encryptedValue = CRSecurity.md5(servicePath.toByteArray())
        val localImageFile = File(
            CherryFramework.getApplication()
                .getFilesDir().absolutePath + File.separator + "h5/media/source" + File.separator + encryptedValue
        )
        return localImageFile
    }


    fun isImageData(data: ByteArray): Boolean {
        var result = false
        try {
            val options = BitmapFactory.Options()
            // Bounds-only decoding reads just the header and allocates no pixels; on failure
            // outWidth and outHeight stay at -1, so the check below returns false.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            if (options.outWidth > 0 && options.outHeight > 0) {
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun isRequestImageURL(url: String): Boolean {
        // The comparison ignores case, so "A.PNG" passes, while ".gif", ".webp" or a trailing
        // query such as "a.png?x=1" fail.
        val lowURL = url.lowercase()
        if (lowURL.endsWith(".png") || lowURL.endsWith(".jpeg") || lowURL.endsWith(".jpg")) {
            return true
        }
        return false
    }

}
