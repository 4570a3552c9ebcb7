/*
 * Serializable callback for a patch merge: it receives either a failure message or the MD5 strings
 * of the APK and the patch.
 */
package com.brarator.asp.cherry.api.interfaces;

import java.io.Serializable;

/**
 * Tinker合并之后执行的回调
 */

public abstract class TinkerMergeListener implements Serializable {

    public abstract void onFailure(String msg);

    public abstract void onComplete(String apkMD5, String patchMD5);

}
