package com.dranolia.mobile.lib.jsbridge.listener;

import org.json.JSONObject;

/**
 * 获取用户信息
 */
public interface GetUserInfoListener {

    JSONObject getUserInfo();
}
