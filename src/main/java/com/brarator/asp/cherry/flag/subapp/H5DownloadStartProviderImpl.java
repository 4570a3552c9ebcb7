package com.brarator.asp.cherry.flag.subapp;

import android.app.Activity;
import android.os.Environment;
import android.webkit.URLUtil;

import com.brarator.asp.cherry.api.enums.DownTypeEnum;
import com.brarator.asp.cherry.api.interfaces.IDownloadListener;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.api.H5DownloadStartProvider;

/**
 * A download a page starts: the file at its URL, fetched through the SDK's download into the app's
 * Download folder under the name the page gives (or the URL's).
 */
public class H5DownloadStartProviderImpl implements H5DownloadStartProvider {

    private String TAG = "H5DownloadStartProviderImpl";

    @Override
    public void onDownloadStart(Activity activity, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        CRDownFile.INSTANCE.downLoadFile(url, fileName, dir, DownTypeEnum.CUSTOM, new IDownloadListener() {
            @Override
            public void taskStart() {
            }

            @Override
            public void taskEnd() {
                CRLog.i(TAG, "downloaded " + dir + "/" + fileName);
            }

            @Override
            public void taskError(String errorData) {
                CRLog.e(TAG, "download of " + url + " failed: " + errorData);
            }

            @Override
            public void progress(int process, long currentOffset, long totalLength) {
            }
        });
    }
}
