package com.dranolia.push.helper;

/**
 * 消息类
 */
public class BaseData {
    /***
     * 用户推送id
     * */
    public static String PUSH_ID = "-1";
    /***
     * 默认值
     * */
    public static final String DRFAULT_ID = "-1";

}
