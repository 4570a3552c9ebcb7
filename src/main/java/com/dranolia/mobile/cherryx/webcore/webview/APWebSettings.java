package com.dranolia.mobile.cherryx.webcore.webview;

import android.content.Context;

/**
 * Settings of an APWebView. The enum constant names equal the engines' (X5, android.webkit), which
 * the adapters convert by name.
 */
public interface APWebSettings {
    enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        TextSize(int size) {
            value = size;
        }

        public final int value;
    }

    enum ZoomDensity {
        FAR, MEDIUM, CLOSE
    }

    enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    enum PluginState {
        ON, ON_DEMAND, OFF
    }

    void setSupportZoom(boolean support);

    boolean supportZoom();

    boolean getMediaPlaybackRequiresUserGesture();

    void setMediaPlaybackRequiresUserGesture(boolean require);

    boolean getBuiltInZoomControls();

    void setBuiltInZoomControls(boolean enabled);

    boolean getDisplayZoomControls();

    void setDisplayZoomControls(boolean enabled);

    boolean getAllowFileAccess();

    void setAllowFileAccess(boolean allow);

    boolean getAllowContentAccess();

    void setAllowContentAccess(boolean allow);

    boolean getLoadWithOverviewMode();

    void setLoadWithOverviewMode(boolean overview);

    boolean getSaveFormData();

    void setSaveFormData(boolean save);

    boolean getSavePassword();

    void setSavePassword(boolean save);

    int getTextZoom();

    void setTextZoom(int textZoom);

    TextSize getTextSize();

    void setTextSize(TextSize t);

    ZoomDensity getDefaultZoom();

    void setEnableFastScroller(boolean enabled);

    void setPageCacheCapacity(int forwardCount);

    boolean getUseWideViewPort();

    void setUseWideViewPort(boolean use);

    void setSupportMultipleWindows(boolean support);

    boolean supportMultipleWindows();

    LayoutAlgorithm getLayoutAlgorithm();

    void setLayoutAlgorithm(LayoutAlgorithm l);

    String getStandardFontFamily();

    void setStandardFontFamily(String font);

    String getFixedFontFamily();

    void setFixedFontFamily(String font);

    void setMixedContentMode(int mode);

    String getSansSerifFontFamily();

    void setSansSerifFontFamily(String font);

    String getSerifFontFamily();

    void setSerifFontFamily(String font);

    String getCursiveFontFamily();

    void setCursiveFontFamily(String font);

    String getFantasyFontFamily();

    void setFantasyFontFamily(String font);

    int getMinimumFontSize();

    void setMinimumFontSize(int size);

    int getMinimumLogicalFontSize();

    void setMinimumLogicalFontSize(int size);

    int getDefaultFontSize();

    void setDefaultFontSize(int size);

    int getDefaultFixedFontSize();

    void setDefaultFixedFontSize(int size);

    boolean getLoadsImagesAutomatically();

    void setLoadsImagesAutomatically(boolean flag);

    boolean getBlockNetworkImage();

    void setBlockNetworkImage(boolean flag);

    boolean getJavaScriptEnabled();

    void setJavaScriptEnabled(boolean flag);

    void setGeolocationDatabasePath(String databasePath);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    boolean getDatabaseEnabled();

    void setDatabaseEnabled(boolean flag);

    boolean getDomStorageEnabled();

    void setDomStorageEnabled(boolean flag);

    String getDatabasePath();

    void setDatabasePath(String databasePath);

    void setGeolocationEnabled(boolean flag);

    boolean getAllowUniversalAccessFromFileURLs();

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    boolean getAllowFileAccessFromFileURLs();

    void setAllowFileAccessFromFileURLs(boolean flag);

    PluginState getPluginState();

    void setPluginState(PluginState state);

    boolean getJavaScriptCanOpenWindowsAutomatically();

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    String getDefaultTextEncodingName();

    void setDefaultTextEncodingName(String encoding);

    String getUserAgentString();

    String getDefaultUserAgent(Context context);

    void setUserAgentString(String ua);

    void setNeedInitialFocus(boolean flag);

    int getCacheMode();

    void setCacheMode(int mode);
}
