/*
 * Contract for payee identity retrieval: subclasses implement onCreate and payeeRoster, reporting
 * a string result or error message through the listener.
 */
package com.dranolia.mobile.lib.service.payeeroster;

import android.content.Context;

/**
 * 收款人服务
 */
public abstract class PayeeRosterService {

    public abstract void onCreate(Context context);

    /**
     * 收款方身份调取
     */
    public abstract void payeeRoster(Context context, String paramete, PayeeRosterResultListener resultListener);
}
