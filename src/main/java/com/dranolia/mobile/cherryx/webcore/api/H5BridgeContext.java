package com.dranolia.mobile.cherryx.webcore.api;

import org.json.JSONObject;

/**
 * Answers one bridge event back to its caller.
 */
public interface H5BridgeContext {
    boolean sendBridgeResult(String key, String value);

    boolean sendBridgeResult(JSONObject result);

    boolean sendSuccess();
}
