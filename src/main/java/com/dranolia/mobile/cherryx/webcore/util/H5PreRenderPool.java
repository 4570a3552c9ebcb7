package com.dranolia.mobile.cherryx.webcore.util;

import android.os.Bundle;

/**
 * Pre-rendered pages: while one is rendering, its fragment is found by the tag of its bundle.
 */
public class H5PreRenderPool {
    private static H5PreRenderPool instance;

    private boolean preRender;
    private boolean intercept;
    private Bundle currentTag;

    public static synchronized H5PreRenderPool getInstance() {
        if (instance == null) {
            instance = new H5PreRenderPool();
        }
        return instance;
    }

    public boolean isPreRender() {
        return preRender;
    }

    public void setPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    public Bundle getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(Bundle currentTag) {
        this.currentTag = currentTag;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
