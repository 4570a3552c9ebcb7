/*
 * Enum singleton that keeps a login flag and a static string map that updateCustomParams replaces
 * wholesale.
 */
package com.dranolia.mobile.lib.jsbridge;

import java.util.HashMap;

public enum JsBridgeFramework {


    INSTANCE;
    private   Boolean isLogin = false;
   private  static HashMap<String,String> customParams = new HashMap<>();
    private static final String TAG = JsBridgeFramework.class.getSimpleName();
    public void updateLoginStatus(Boolean status){
        isLogin = status;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void updateCustomParams(HashMap<String,String> params){
        // Clearing first drops keys absent from params; a null params throws after the map is
        // already emptied.
        customParams.clear();
        customParams.putAll(params);

    }
    public HashMap<String, String> getCustomParams() {
        return customParams;
    }
}
