/*
 * Keeps fixed app id strings as constants so other code can refer to each by name instead of
 * repeating the literal.
 */
package com.dranolia.appstore.constant;

//有些是本地写死的 放在这里
public class AppstoreIds {
    /**
     * Every value here is distinct and starts with id_; keep new ids unique among them.
     */
    public static final String APP_ID_ZZHK = "id_zzhk";
    public static final String APP_ID_JIFEN = "id_jifen";
    public static final String APP_ID_WALK = "id_walk";
    public static final String APP_ID_LC = "id_licai";
    public static final String APP_ID_ZHCX = "id_zhcx";
    public static final String APP_ID_FULI = "id_fuli";
    public static final String APP_ID_SERVICE = "id_service";
    public static final String APP_ID_FINANCE = "id_finance";
    public static final String APP_ID_MORE = "id_more";
}
