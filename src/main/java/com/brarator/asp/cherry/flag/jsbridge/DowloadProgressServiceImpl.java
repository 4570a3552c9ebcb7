/*
 * Implements the download progress callbacks by logging each lifecycle event, and the progress
 * value as received with no range check, at info level under the class's simple name.
 */
package com.brarator.asp.cherry.flag.jsbridge;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;

public class DowloadProgressServiceImpl extends DowloadProgressService {
    private String TAG = DowloadProgressServiceImpl.class.getSimpleName();

    @Override
    public void onStart() {
        CRLog.i(TAG, "onStart");
    }

    @Override
    public void onProgress(int progress) {
        CRLog.i(TAG, "progress:" + progress);
    }

    @Override
    public void onEnd() {
        CRLog.i(TAG, "onEnd");
    }

    @Override
    public void onError() {
        CRLog.i(TAG, "onError");
    }
}
