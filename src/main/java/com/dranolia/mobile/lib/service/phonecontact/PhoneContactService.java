/*
 * Deprecated contract for contact lookup: subclasses implement onCreate and phoneCantact,
 * returning a string result or error message through the listener.
 */
package com.dranolia.mobile.lib.service.phonecontact;

import android.content.Context;

/**
 * 通讯录服务
 */
@Deprecated
public abstract class PhoneContactService {

    public abstract void onCreate(Context context);

    /**
     * 通讯录调取
     */
    public abstract void phoneCantact(Context context, String paramete, PhoneContactResultListener scanQrcodeResultListener);
}
