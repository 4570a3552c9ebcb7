package com.dranolia.mobile.lib.service.location;

/**
 * 定位回调
 */
public interface LocationMapListener {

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
