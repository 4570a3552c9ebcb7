package com.dranolia.mobile.lib.jsbridge.listener;

import android.content.Context;

/**
 * 登录、退出登录
 */
public interface LoginAuthListener {

    void login(Context context);

    void loginOut(Context context);
}
