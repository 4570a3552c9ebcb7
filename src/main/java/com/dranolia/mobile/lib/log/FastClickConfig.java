/*
 * Holds process-wide click debounce settings in one static Builder. A default instance applies
 * until init swaps in another, and the static getters read whichever builder is current. The
 * stored builder stays live, so setters called on it after init still change what the getters
 * return.
 */
package com.dranolia.mobile.lib.log;

import com.brarator.asp.cherry.api.outer.CRLog;

import java.util.ArrayList;

/**
 * 页面点击快速防抖动 对外配置
 */
public class FastClickConfig {
    public static class Builder {
        // 页面点击防抖间隔
        long viewFastClickInterval = 1000;
        // 支持页面防抖动处理的白名单
        final ArrayList<String> supportFastClickPackageNameList = new ArrayList<>();
        // 外部是否开启拦截
        boolean isInterceptFastClick;

        public Builder setIsInterceptFastClick(boolean isInterceptFastClick) {
            this.isInterceptFastClick = isInterceptFastClick;
            return this;
        }

        public Builder addSupportFastClickPackageName(String supportFastClickPackageName) {
            this.supportFastClickPackageNameList.add(supportFastClickPackageName);
            return this;
        }

        public Builder setViewFastClickInterval(final long viewFastClickInterval) {
            // Only 1 to 3000 ms is accepted. For example, 5000 is logged as an error and the
            // previous interval, 1000 by default, is kept.
            if(viewFastClickInterval <= 0 || viewFastClickInterval>3000){
                CRLog.e("CRLogSdk"," viewFastClickInterval 点击异常");
            }else {
                this.viewFastClickInterval = viewFastClickInterval;
            }

            return this;
        }
    }

    private static Builder builder = new Builder();

    public static void init(Builder builder) {
        // A null builder is ignored and the current settings stay in place.
        if (builder != null) {
            FastClickConfig.builder = builder;
        }
    }

    public static boolean isInterceptFastClick() {
        return builder.isInterceptFastClick;
    }

    public static long getViewFastClickInterval() {
        return builder.viewFastClickInterval;
    }

    public static ArrayList<String> getSupportFastClickPackageNameList() {
        // Returns the builder's own list, so changes made through it change the config.
        return builder.supportFastClickPackageNameList;
    }
}
