package com.dranolia.mobile.lib.service.bankcandscan;

/**
 * 扫描银行卡回调
 */
public interface BankCardScanResultListener {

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
