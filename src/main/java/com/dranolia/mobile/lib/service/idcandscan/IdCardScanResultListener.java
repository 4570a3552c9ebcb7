package com.dranolia.mobile.lib.service.idcandscan;

/**
 * 扫描身份证回调
 */
public interface IdCardScanResultListener {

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
