/*
 * Groups the string codes used to tell app types apart.
 */
package com.dranolia.appstore.constant;

public class AppType {
    //原生App
    public static final String APP_TYPR_NATIVE = "1";
    //H5离线（内嵌）
    public static final String APP_TYPR_H5_OFFLINE = "2";
}
