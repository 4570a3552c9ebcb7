package com.brarator.asp.cherry.base.tinker.service;

import android.content.Intent;
import android.util.Log;

import com.brarator.asp.cherry.api.interfaces.TinkerMergeListener;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives Tinker's merge result and reports it to the listeners registered (by patch id) through
 * sendToServiceHandler: onComplete(apk MD5, patch MD5) on success, onFailure(reason) otherwise.
 * Each listener is told once.
 */
public class SampleResultService extends DefaultTinkerResultService {

    private static final String TAG = "SampleResultService";

    private static final String ACTION_MERGE = "com.icticcode.tinkerPatch.action.merge";

    private static final Map<String, TinkerMergeListener> LISTENERS = new LinkedHashMap<>();

    /** Registers the intent's "requestListener" for the merge of patch "id". */
    public static void sendToServiceHandler(Intent intent) {
        if (intent == null || !ACTION_MERGE.equals(intent.getAction())) {
            return;
        }
        TinkerMergeListener listener = (TinkerMergeListener) intent.getSerializableExtra("requestListener");
        if (listener != null) {
            synchronized (LISTENERS) {
                LISTENERS.put(intent.getStringExtra("id"), listener);
            }
        }
    }

    @Override
    public void onPatchResult(PatchResult result) {
        super.onPatchResult(result);
        if (result == null) {
            return;
        }
        Map<String, TinkerMergeListener> listeners;
        synchronized (LISTENERS) {
            listeners = new LinkedHashMap<>(LISTENERS);
            LISTENERS.clear();
        }
        String apkMd5 = SharePatchFileUtil.getMD5(new File(getApplicationInfo().sourceDir));
        for (Map.Entry<String, TinkerMergeListener> entry : listeners.entrySet()) {
            Log.i(TAG, "patch " + entry.getKey() + " merged: " + result.isSuccess);
            if (result.isSuccess) {
                entry.getValue().onComplete(apkMd5, result.patchVersion);
            } else {
                entry.getValue().onFailure(String.valueOf(result.e));
            }
        }
    }
}
