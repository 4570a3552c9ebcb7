/*
 * Contract for QR code scanning: subclasses implement onCreate and scanQrcode, delivering the
 * scanned string or an error message through the listener.
 */
package com.dranolia.mobile.lib.service.scanqrcode;

import android.content.Context;

/**
 * 扫描二维码
 */
public abstract class QrcodeService {

    public abstract void onCreate(Context context);

    /**
     * 扫描二维码
     */
    public abstract void scanQrcode(Context context, String paramete, QrcodeResultListener scanQrcodeResultListener);
}
