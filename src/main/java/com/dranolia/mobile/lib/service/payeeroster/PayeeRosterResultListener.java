package com.dranolia.mobile.lib.service.payeeroster;

/**
 * 收款人身份调取回调结果
 */
public interface PayeeRosterResultListener {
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
