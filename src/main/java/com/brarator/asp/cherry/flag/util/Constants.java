/*
 * Skin theme name constants, plus the H5 web base address that SDK startup applies.
 */
package com.brarator.asp.cherry.flag.util;

public interface Constants {
    //皮肤名称
    public interface SKIN_NAME {
        //默认皮肤
        String DEFAULT = "";
        //黑色主题
        String BLACK = "black";
        String h5_base_url="https://app.portal-sample.example/";
    }
}
