package com.brarator.asp.cherry.api.interfaces;

/**
 * 获取h5 配置参数
 */
public interface H5ConfigProvider {
    /**
     * 获取h5虚拟域名
     *
     * @param subAPPId
     * @return
     */
    String getSubAppVirtualHost(String subAPPId);
}
