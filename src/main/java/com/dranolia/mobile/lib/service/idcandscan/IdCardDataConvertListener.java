package com.dranolia.mobile.lib.service.idcandscan;

/**
 * 身份证数据转换回调
 */
public interface IdCardDataConvertListener {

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
