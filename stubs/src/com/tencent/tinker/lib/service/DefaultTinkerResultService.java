/*
 * Stand-in for Tinker (stubs/), not the real library: the default result service logs the result.
 * The patched code is not loaded on the JVM, so no restart follows a success.
 */
package com.tencent.tinker.lib.service;

import android.util.Log;

public class DefaultTinkerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        Log.i("Tinker.DefaultTinkerResultService", "patch result: " + result);
    }
}
