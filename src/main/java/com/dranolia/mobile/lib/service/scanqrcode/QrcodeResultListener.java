package com.dranolia.mobile.lib.service.scanqrcode;

/**
 * 扫描二维码回调
 */
public interface QrcodeResultListener{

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
