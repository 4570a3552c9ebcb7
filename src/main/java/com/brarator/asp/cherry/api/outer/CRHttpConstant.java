package com.brarator.asp.cherry.api.outer;

/**
 * 外部使用的常量类
 */
public class CRHttpConstant {

    /**
     * Description:请求 http 请求的连接时间
     */
    public static final String CherryConnectTimeout = "cherryConnectTimeout";
    /**
     * http请求的tag，可取消执行的请求
     */
    public static final String CherryRequestTag = "Cherry-RequestTag";

}
