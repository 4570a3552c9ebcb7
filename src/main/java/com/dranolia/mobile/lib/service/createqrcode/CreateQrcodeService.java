package com.dranolia.mobile.lib.service.createqrcode;

import android.content.Context;

/**
 * 生成二维码
 */
public abstract class CreateQrcodeService {

    public abstract void onCreate(Context context);

    /**
     * 生成二维码
     */
    public abstract void CreateQrcode(Context context, String data, CreateQrcodeResultListener createQrcodeResultListener);
}
