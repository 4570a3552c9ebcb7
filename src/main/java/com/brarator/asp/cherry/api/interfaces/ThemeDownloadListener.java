package com.brarator.asp.cherry.api.interfaces;

/**
 * 主题下载回调接口
 */
public interface ThemeDownloadListener {

    /**
     * 下载过程中开始监听
     */
    void onStart();


    /**
     * 下载中监听回调
     *
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 下载完成监听回调
     */
    void onSuccess();

    /**
     * 主题下载错误监听回调
     *
     * @param err
     */
    void onError(String err);
}
