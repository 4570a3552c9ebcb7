/*
 * Contract for peer-bank payee identity retrieval: subclasses implement onCreate and payeeRoster,
 * reporting a string result or error message.
 */
package com.dranolia.mobile.lib.service.payeerbanklist;

import android.content.Context;

/**
 * 同业收款人服务
 */
public abstract class PayeeBankListService {

    public abstract void onCreate(Context context);

    /**
     * 同业收款方身份调取
     */
    public abstract void payeeRoster(Context context, String paramete, PayeeBankListResultListener resultListener);
}
