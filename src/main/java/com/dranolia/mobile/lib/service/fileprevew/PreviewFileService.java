package com.dranolia.mobile.lib.service.fileprevew;

import android.content.Context;

/**
 * 文件预览
 */
public abstract class PreviewFileService {

    public abstract void onCreate(Context context);

    /**
     * 预览文件
     *
     * @param fileName  文件名
     * @param fileUrl   文件地址
     * @param localPath 本地路径
     */
    public abstract void previewFile(Context context, String fileName, String fileUrl, String localPath);
}
