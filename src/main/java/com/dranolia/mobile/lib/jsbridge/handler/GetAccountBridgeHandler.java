/*
 * Answers a bridge call with the phone's accounts. AccountUtils collects them for the calling
 * activity, a loading dialog is shown on start and hidden on success, and the sorted list is sent
 * back as a Gson JSON array; the request string is only logged.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.bean.AccountBean;
import com.dranolia.mobile.lib.jsbridge.util.AccountUtils;

import java.util.Collections;
import java.util.List;

public class GetAccountBridgeHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String s, final CallBackFunction callBackFunction) {
        CRLog.d("GetAccountBridgeHandler", "data==" + s);
        CRLog.d("GetAccountBridgeHandler", "thread==" + Thread.currentThread().getName());
        // The same timestamp is passed to showLoadingDialog and hideLoadingDialog for this
        // request.
        final long currentTime = System.currentTimeMillis();
        // Casts context to FragmentActivity, so any other context type throws ClassCastException
        // here.
        AccountUtils.getPhoneAccounts((FragmentActivity) context, new AccountUtils.CallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(context, currentTime, false, "获取中...");
            }

            @Override
            public void onSuccess(List<AccountBean> accountInfoList) {
                hideLoadingDialog(currentTime);
                // Sorts the list in place by AccountBean's natural ordering before serializing it.
                Collections.sort(accountInfoList);
                String json = new Gson().toJson(accountInfoList);
                CRLog.json(json);
                callBackFunction.onCallBack(json);
            }
        });
    }
}
