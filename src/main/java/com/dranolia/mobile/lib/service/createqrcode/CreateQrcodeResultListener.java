package com.dranolia.mobile.lib.service.createqrcode;

/**
 * 生成二维码回调
 */
public interface CreateQrcodeResultListener {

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
