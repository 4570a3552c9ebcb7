package com.brarator.asp.cherry.api.interfaces;

/**
 * h5页面id
 */

public interface LogCollectH5PageIdInterface {

    /**
     * 获取埋点参数 pageId
     * @return
     */
    String getPageId();
}
