/*
 * Abstract listener for a download's lifecycle: start, integer progress updates, end and error.
 */
package com.dranolia.mobile.lib.jsbridge.dowload;

public abstract class DowloadProgressService {

    public abstract void onStart();

    public abstract void onProgress(int progress);

    public abstract void onEnd();

    public abstract void onError();

}
