package com.dranolia.mobile.lib.service.bankcandscan;

import android.content.Context;

/**
 * 扫描银行卡
 */
public abstract class BankCardScanService {

    public abstract void onCreate(Context context);

    /**
     * 扫描银行卡
     */
    public abstract void bankCardScan(Context context, String data, BankCardScanResultListener bankCardScanResultListener);
}
