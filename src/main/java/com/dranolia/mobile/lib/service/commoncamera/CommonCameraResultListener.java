package com.dranolia.mobile.lib.service.commoncamera;

/**
 * 自定义相机回调
 */
public interface CommonCameraResultListener {

    /**
     * 结果
     *
     * @param result 结果
     */
    void success(String result);


    /**
     * 出错
     *
     * @param msg 信息
     */
    void error(String msg);
}
