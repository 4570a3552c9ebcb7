package com.brarator.asp.cherry.flag.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.fileprevew.PreviewFileService;

import java.io.File;

/**
 * Opens the downloaded file in an app that can view it, through the app's FileProvider.
 */
public class PreviewFileServiceImpl extends PreviewFileService {
    private String TAG = PreviewFileServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void previewFile(Context context, String fileName, String fileUrl, String localPath) {
        CRLog.i(TAG, "previewFile:" + fileName + " " + localPath);
        File file = new File(localPath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".cherrysdk.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            CRLog.e(TAG, "" + e);
            ToastUtils.showShort("没有可以打开该文件的应用");
        }
    }
}
