package com.dranolia.mobile.cherryx.webcore.api;

import org.json.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject data);
}
