/*
 * Static file helpers. They check whether a file name has a common image extension, read a whole
 * file into a byte array, and close streams while ignoring errors. file2byte uses closeSilently to
 * release its streams whether the read succeeds or fails.
 */
package com.brarator.asp.cherry.base.ui.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Lower-case suffixes, each including the dot, matched against the lower-cased file name.
     */
    public static final String[] IMAGE_TYPES = {".png", ".jpg", ".jpeg", ".gif", ".bmp", ".wbmp", ".ico", ".webp"};


    /**
     * 判断文件名是否为图片
     *
     * @param fileName
     * @return
     */
    public static boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // Locale.ENGLISH keeps lower-casing independent of the device locale; e.g. "Cat.JPG"
        // becomes "cat.jpg" and matches, while "cat.jpg.txt" does not.
        String lowFileName = fileName.toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < IMAGE_TYPES.length; i++) {
            if (lowFileName.endsWith(IMAGE_TYPES[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * file转byte[]
     *
     * @param filePath 文件路径
     * @return byte[]，读取失败时为 null
     */
    public static byte[] file2byte(String filePath) {
        // Stays null unless the whole file is read; an empty file yields a zero-length array, not
        // null.
        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            // filePath must not be null: new File(null) throws NullPointerException, which neither
            // catch block handles.
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSilently(fis);
            closeSilently(bos);
        }
        return buffer;
    }


    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public static void closeSilently(Closeable stream) {
        // Accepts null and swallows any Exception thrown by close.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
