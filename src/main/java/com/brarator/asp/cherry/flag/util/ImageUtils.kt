/*
 * Decodes image files into size-limited bitmaps and saves bitmaps as JPEGs to the shared Pictures
 * collection. getBitmapFromFile first reads only the image bounds, then lets calculateInSampleSize
 * pick a power-of-two divisor against a 1000x1000 target, then decodes the pixels.
 * saveBitmapToGallery branches on SDK level. On API 29 and up it inserts a pending MediaStore row
 * and streams into it; on older versions it writes a file directly into the public Pictures
 * directory. Both paths then broadcast a media-scan intent and report success as a Boolean.
 */
package com.brarator.asp.cherry.flag.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.brarator.asp.cherry.api.outer.CRLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageUtils {


    companion object {
        const val TAG = "ImageUtils"
        /**
         * Returns null when the file does not exist. Otherwise the first decode, with
         * inJustDecodeBounds set, only fills outWidth and outHeight, so no pixel memory is
         * allocated until the second decode uses the chosen inSampleSize.
         */
        fun getBitmapFromFile(file: File): Bitmap? {
            var bitmap: Bitmap? = null
            if (file.exists()) {
                val options: BitmapFactory.Options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                // Both limits are fixed at 1000 pixels, but the decoded result is not guaranteed
                // to fit inside 1000x1000, since the divisor never shrinks a side below these
                // values.
                val width = 1000
                val height = 1000
                // 调用上面定义的方法计算inSampleSize值
                options.inSampleSize = calculateInSampleSize(options, width, height)
                // 使用获取到的inSampleSize值再次解析图片
                options.inJustDecodeBounds = false
                bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            }
            return bitmap
        }

        /**
         * Doubles the divisor while half of each source side, divided by the current divisor,
         * still reaches the target, so each doubling keeps both decoded sides at or above it.
         * Example: 4000x3000 against 1000x1000 gives halves 2000 and 1500. At 1 both pass and the
         * divisor becomes 2; at 2, 1500/2 = 750 fails, so 2 is returned and the decode is
         * 2000x1500. If only one side exceeds the target, e.g. 3000x500, the loop never runs and 1
         * is kept.
         */
        private fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int,
            reqHeight: Int
        ): Int {
            // 源图片的高度和宽度
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                // 取实际宽高的一半
                val heightRatio = height / 2
                val widthRatio = width / 2
                // 取2的幂作为inSampleSize的值，这样可以保证最终图片的宽和高
                // 一定都会大于等于目标的宽和高。
                while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }


        /**
         * 保存bitmap图片到系统相册（兼容Android10）
         * @param context
         * @param bitmap
         * @param title
         * @param description
         * @return true 成功
         */
        fun saveBitmapToGallery(
            context: Context,
            bitmap: Bitmap,
            title: String,
            description: String
        ): Boolean {
            // SDK 29 is Android 10 (Q), where scoped storage means writing through MediaStore
            // instead of to a direct file path.
            return if (Build.VERSION.SDK_INT >= 29) {
                saveBitmapToGalleryQAndAbove(context, bitmap, title, description)
            } else {
                saveBitmapToGalleryBelowQ(context, bitmap, title, description)
            }
        }

        /**
         * 保存bitmap图片到系统相册(Android10及以上)
         * @param context
         * @param bitmap
         * @param title
         * @param description
         * @return true 成功
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveBitmapToGalleryQAndAbove(
            context: Context,
            bitmap: Bitmap,
            title: String,
            description: String
        ): Boolean {
            var result = false

            //设置保存参数到ContentValues中
            val contentValues = ContentValues()
            //设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "${title}.jpg")
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
            contentValues.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
            //设置文件描述
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, description)
            // Marking the row pending keeps other apps from seeing the image until its bytes are
            // written; the flag is cleared by the update below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true)
            //EXTERNAL_CONTENT_URI代表外部存储器，该值不变
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            CRLog.d(TAG, "插入相册uri android>10=>${uri}")
            try {
                // If insert returned null, nothing is written and false is returned.
                if (uri != null) {
                    context.contentResolver.openOutputStream(uri)?.use { os ->
                        //完成后的文件保存
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    }
                    // Cleared so the update below changes only IS_PENDING and does not rewrite the
                    // name, path or description.
                    contentValues.clear()
                    //写入完成后清除 IS_PENDING 标记
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                    context.contentResolver.update(uri, contentValues, null, null)
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    result = true
                }
            } catch (e: IOException) {
                e.printStackTrace()
                CRLog.d(TAG, "插入相册异常 android>10->${e.message}")
            }
            return result
        }

        /**
         * 保存bitmap图片到系统相册
         * @param context
         * @param bitmap
         * @param title
         * @param description
         * @return true 成功
         */
        private fun saveBitmapToGalleryBelowQ(
            context: Context,
            bitmap: Bitmap,
            title: String,
            description: String
        ): Boolean {
            val appContext = context.applicationContext
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // An existing file with the same title is truncated and overwritten by the stream
            // below.
            val file = File(dir, "${title}.jpg")
            var result = false
            try {
                val fos = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                // This FileProvider uri is only logged; the scan broadcast uses a plain file uri
                // instead. The authority is the package name plus the .cherrysdk.provider suffix,
                // which has to match a provider declared for the app.
                val uri = FileProvider.getUriForFile(
                    appContext,
                    appContext.packageName + ".cherrysdk.provider",
                    file
                )
                CRLog.d(TAG, "插入相册 android<10 uri=>${uri}")
                appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                result = true
            } catch (e: IOException) {
                e.printStackTrace()
                CRLog.d(TAG, "插入相册异常android<10=>${e.message}")
            }
            return result
        }
    }
}
