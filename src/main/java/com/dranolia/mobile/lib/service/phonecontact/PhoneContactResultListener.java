package com.dranolia.mobile.lib.service.phonecontact;

/**
 * 通讯录回调结果
 */
@Deprecated
public interface PhoneContactResultListener {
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
