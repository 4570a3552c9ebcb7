/*
 * Declares a single call that returns a map of string parameters.
 */
package com.dranolia.mobile.lib.log.service;

import java.util.Map;

public interface ICommonParamsService {

    /**
     * 获取通用参数
     *
     * @return 通用参数
     */
    public Map<String, String> getCommentParams();

}
