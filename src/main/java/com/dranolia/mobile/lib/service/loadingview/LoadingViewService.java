package com.dranolia.mobile.lib.service.loadingview;

import android.content.Context;

/**
 * 页面加载
 */
public abstract class LoadingViewService {


    /**
     * Setup hook that receives a Context; show and dismiss take their own Context, timeout and
     * delay.
     */
    public abstract void onCreate(Context context);

    /**
     * @param appContext 当前Activity的Context
     * @param timeOut    超时时间
     * @param isCancel   是否允许取消
     * @param content    需要展示的内容
     */
    public abstract void showLoadingView(Context appContext, long timeOut, boolean isCancel, String content);

    /**
     * @param delayTime 延迟关闭时间
     */
    public abstract void dismissLoadingView(long delayTime);
}
