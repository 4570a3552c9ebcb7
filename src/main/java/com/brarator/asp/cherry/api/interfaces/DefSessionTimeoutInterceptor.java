/*
 * Default session-timeout check: a response counts as timed out only when its JSON carries the
 * code 20101010. Automatic handshake is reported as unsupported, and startHandshake always returns
 * false.
 */
package com.brarator.asp.cherry.api.interfaces;

import org.json.JSONObject;

public abstract class DefSessionTimeoutInterceptor implements ISessionTimeOutInterceptor {

    /**
     * 是否是超时返回
     *
     * @param url
     * @param str
     * @return
     */
    @Override
    public synchronized boolean isSessionTimeOut(String url, String str) {
        JSONObject jsonObject = null;
        try {
            // Any body that is not a JSON object, including null or empty text, fails to parse
            // here, and the method then returns false.
            jsonObject = new JSONObject(str);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return false;
        }
        // "status" takes priority over "errCode", so {"status":"0","errCode":"20101010"} returns
        // false. Because optString turns numbers into text, {"status":20101010} also matches.
        if (jsonObject.has("status")) {
            return "20101010".equals(jsonObject.optString("status"));
        } else if (jsonObject.has("errCode")) {
            return "20101010".equals(jsonObject.optString("errCode"));
        }
        return false;
    }

    @Override
    public boolean isSupportAutoHandShake(String url, String str) {
        return false;
    }

    /**
     * 是否启动握手交易
     *
     * @return
     */
    @Override
    public boolean startHandshake() {
        return false;
    }

}
