package com.dranolia.mobile.lib.service.payeerbanklist;

/**
 * 同业收款方身份调取回调
 */
public interface PayeeBankListResultListener {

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
