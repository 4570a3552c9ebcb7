package com.dranolia.mobile.lib.service.idcandscan;

import android.content.Context;

/**
 * 扫描身份证
 */
public abstract class IdCardScanService {

    public abstract void onCreate(Context context);

    /**
     * 扫描身份证
     */
    public abstract void idCardScan(Context context, IdCardScanResultListener idCardScanResultListener);

    /**
     * 身份证数据转换
     */
    public abstract void idCardDataConvert(Context context, String data, IdCardDataConvertListener idCardDataConvertListener);
}
