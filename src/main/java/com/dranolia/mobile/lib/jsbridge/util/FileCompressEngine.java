package com.dranolia.mobile.lib.jsbridge.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Compresses an image file for sending: the picture is decoded at a reduced sample size, turned
 * upright by its EXIF orientation and encoded as JPEG (PNG when focusAlpha keeps transparency).
 */
public class FileCompressEngine {

    private static final int QUALITY = 60;

    private final String srcPath;

    private final boolean focusAlpha;

    public FileCompressEngine(String srcPath, boolean focusAlpha) {
        this.srcPath = srcPath;
        this.focusAlpha = focusAlpha;
    }

    /**
     * Returns the compressed bytes, or null when the file is not a readable image.
     */
    public byte[] compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readDegree();
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
        bitmap.recycle();
        return stream.toByteArray();
    }

    /**
     * Power-of-two sample size that brings the longer side down to about 1280 pixels.
     */
    private int computeSize(int width, int height) {
        int longSide = Math.max(width, height);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= 1280) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private int readDegree() {
        try {
            ExifInterface exif = new ExifInterface(srcPath);
            return exif.getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
