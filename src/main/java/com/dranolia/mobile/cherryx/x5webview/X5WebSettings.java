/*
 * Implements APWebSettings over the settings object of one X5 WebView, which is fetched once in
 * the constructor. Most methods forward their argument or result unchanged. TextSize, ZoomDensity,
 * LayoutAlgorithm and PluginState are converted between the AP and X5 enums by constant name, so a
 * name missing on the other side makes valueOf throw IllegalArgumentException. Changes apply only
 * to the view passed to the constructor.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.content.Context;

import com.dranolia.mobile.cherryx.webcore.webview.APWebSettings;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

final class X5WebSettings implements APWebSettings {
    /**
     * Captured once from the view; every forwarding getter and setter reads or writes this same
     * object.
     */
    private WebSettings mX5Impl;
    private WebView webView;

    /**
     * getSettings is called at once, so a null view fails here with NullPointerException rather
     * than on a later setting.
     */
    X5WebSettings(WebView ucWebView) {
        webView = ucWebView;
        mX5Impl = ucWebView.getSettings();
    }

    public void setSupportZoom(boolean support) {
        mX5Impl.setSupportZoom(support);
    }

    public boolean supportZoom() {
        return mX5Impl.supportZoom();
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return mX5Impl.getMediaPlaybackRequiresUserGesture();
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mX5Impl.setMediaPlaybackRequiresUserGesture(require);
    }

    public boolean getBuiltInZoomControls() {
        return mX5Impl.getBuiltInZoomControls();
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mX5Impl.setBuiltInZoomControls(enabled);
    }

    public boolean getDisplayZoomControls() {
        return mX5Impl.getDisplayZoomControls();
    }

    public void setDisplayZoomControls(boolean enabled) {
        mX5Impl.setDisplayZoomControls(enabled);
    }

    public boolean getAllowFileAccess() {
        return mX5Impl.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean allow) {
        mX5Impl.setAllowFileAccess(allow);
    }

    public boolean getAllowContentAccess() {
        return mX5Impl.getAllowContentAccess();
    }

    public void setAllowContentAccess(boolean allow) {
        mX5Impl.setAllowContentAccess(allow);
    }

    public boolean getLoadWithOverviewMode() {
        return mX5Impl.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mX5Impl.setLoadWithOverviewMode(overview);
    }

    public boolean getSaveFormData() {
        return mX5Impl.getSaveFormData();
    }

    public void setSaveFormData(boolean save) {
        mX5Impl.setSaveFormData(save);
    }

    public boolean getSavePassword() {
        return mX5Impl.getSavePassword();
    }

    public void setSavePassword(boolean save) {
        mX5Impl.setSavePassword(save);
    }

    public int getTextZoom() {
        return mX5Impl.getTextZoom();
    }

    public void setTextZoom(int textZoom) {
        // Forwarded with no range check here, so any int, including zero or negative values,
        // reaches the X5 settings.
        mX5Impl.setTextZoom(textZoom);
    }

    public APWebSettings.TextSize getTextSize() {
        // Looks up the X5 constant's name in the AP enum; for example, an X5 constant named NORMAL
        // becomes APWebSettings.TextSize.NORMAL.
        return APWebSettings.TextSize.valueOf(mX5Impl.getTextSize().name());
    }

    public void setTextSize(APWebSettings.TextSize t) {
        // The reverse lookup, from AP name to X5 constant; a null t throws NullPointerException at
        // t.name().
        mX5Impl.setTextSize(WebSettings.TextSize.valueOf(t.name()));
    }

    public APWebSettings.ZoomDensity getDefaultZoom() {
        // Only a getter exists for the default zoom, and it uses the same name lookup and throw
        // rule as getTextSize.
        return APWebSettings.ZoomDensity.valueOf(mX5Impl.getDefaultZoom().name());
    }

    public void setEnableFastScroller(boolean enabled) {
    }


    public void setPageCacheCapacity(int forwardCount) {
    }


    public boolean getUseWideViewPort() {
        return mX5Impl.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean use) {
        mX5Impl.setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        mX5Impl.setSupportMultipleWindows(support);
    }

    public boolean supportMultipleWindows() {
        return mX5Impl.supportMultipleWindows();
    }


    public APWebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        // The layout algorithm is mapped by name in both directions, like the text size.
        return APWebSettings.LayoutAlgorithm.valueOf(mX5Impl.getLayoutAlgorithm().name());
    }

    public void setLayoutAlgorithm(APWebSettings.LayoutAlgorithm l) {
        // A null l throws NullPointerException before anything is forwarded.
        mX5Impl.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }


    public String getStandardFontFamily() {
        return mX5Impl.getStandardFontFamily();
    }

    public void setStandardFontFamily(String font) {
        mX5Impl.setStandardFontFamily(font);
    }

    public String getFixedFontFamily() {
        return mX5Impl.getFixedFontFamily();
    }

    public void setFixedFontFamily(String font) {
        mX5Impl.setFixedFontFamily(font);
    }


    public void setMixedContentMode(int mode) {
        // The mode int is forwarded unchanged; no check on its value is done here.
        mX5Impl.setMixedContentMode(mode);
    }

    public String getSansSerifFontFamily() {
        return mX5Impl.getSansSerifFontFamily();
    }

    public void setSansSerifFontFamily(String font) {
        mX5Impl.setSansSerifFontFamily(font);
    }

    public String getSerifFontFamily() {
        return mX5Impl.getSerifFontFamily();
    }

    public void setSerifFontFamily(String font) {
        mX5Impl.setSerifFontFamily(font);
    }

    public String getCursiveFontFamily() {
        return mX5Impl.getCursiveFontFamily();
    }

    public void setCursiveFontFamily(String font) {
        mX5Impl.setCursiveFontFamily(font);
    }

    public String getFantasyFontFamily() {
        return mX5Impl.getFantasyFontFamily();
    }

    public void setFantasyFontFamily(String font) {
        mX5Impl.setFantasyFontFamily(font);
    }

    public int getMinimumFontSize() {
        return mX5Impl.getMinimumFontSize();
    }

    public void setMinimumFontSize(int size) {
        // Font sizes are passed through as given, with no clamping or validation at this layer.
        mX5Impl.setMinimumFontSize(size);
    }

    public int getMinimumLogicalFontSize() {
        return mX5Impl.getMinimumLogicalFontSize();
    }

    public void setMinimumLogicalFontSize(int size) {
        mX5Impl.setMinimumLogicalFontSize(size);
    }

    public int getDefaultFontSize() {
        return mX5Impl.getDefaultFontSize();
    }

    public void setDefaultFontSize(int size) {
        mX5Impl.setDefaultFontSize(size);
    }

    public int getDefaultFixedFontSize() {
        return mX5Impl.getDefaultFixedFontSize();
    }

    public void setDefaultFixedFontSize(int size) {
        mX5Impl.setDefaultFixedFontSize(size);
    }

    public boolean getLoadsImagesAutomatically() {
        return mX5Impl.getLoadsImagesAutomatically();
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        // Automatic image loading and network image blocking are separate X5 flags, and each
        // setter touches only its own.
        mX5Impl.setLoadsImagesAutomatically(flag);
    }

    public boolean getBlockNetworkImage() {
        return mX5Impl.getBlockNetworkImage();
    }

    public void setBlockNetworkImage(boolean flag) {
        mX5Impl.setBlockNetworkImage(flag);
    }

    public boolean getJavaScriptEnabled() {
        return mX5Impl.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean flag) {
        // Changes the script setting of the captured view only; other views keep their own
        // settings objects.
        mX5Impl.setJavaScriptEnabled(flag);
    }


    public void setGeolocationDatabasePath(String databasePath) {
        mX5Impl.setGeolocationDatabasePath(databasePath);
    }

    public void setAppCacheEnabled(boolean flag) {
        // The enabled flag and the cache path are set by separate calls, and this class enforces
        // no order between them.
        mX5Impl.setAppCacheEnabled(flag);
    }

    public void setAppCachePath(String appCachePath) {
        mX5Impl.setAppCachePath(appCachePath);
    }

    public boolean getDatabaseEnabled() {
        return mX5Impl.getDatabaseEnabled();
    }

    public void setDatabaseEnabled(boolean flag) {
        mX5Impl.setDatabaseEnabled(flag);
    }

    public boolean getDomStorageEnabled() {
        return mX5Impl.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        mX5Impl.setDomStorageEnabled(flag);
    }

    public String getDatabasePath() {
        return mX5Impl.getDatabasePath();
    }

    public void setDatabasePath(String databasePath) {
        // The path string, including null, is forwarded unchanged.
        mX5Impl.setDatabasePath(databasePath);
    }

    public void setGeolocationEnabled(boolean flag) {
        mX5Impl.setGeolocationEnabled(flag);
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        return mX5Impl.getAllowFileAccess();
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        mX5Impl.setAllowUniversalAccessFromFileURLs(flag);
    }

    public boolean getAllowFileAccessFromFileURLs() {
        return mX5Impl.getAllowFileAccess();
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        mX5Impl.setAllowFileAccessFromFileURLs(flag);
    }

    public APWebSettings.PluginState getPluginState() {
        return APWebSettings.PluginState.valueOf(mX5Impl.getPluginState().name());
    }

    public void setPluginState(APWebSettings.PluginState state) {
        // The plugin state is mapped by name into the X5 enum; a null state throws
        // NullPointerException at state.name().
        mX5Impl.setPluginState(WebSettings.PluginState.valueOf(state.name()));
    }


    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mX5Impl.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mX5Impl.setJavaScriptCanOpenWindowsAutomatically(flag);
    }


    public String getDefaultTextEncodingName() {
        return mX5Impl.getDefaultTextEncodingName();
    }

    public void setDefaultTextEncodingName(String encoding) {
        mX5Impl.setDefaultTextEncodingName(encoding);
    }

    public String getUserAgentString() {
        // Reads the X5 settings' current string, which reflects any earlier setUserAgentString
        // call.
        return mX5Impl.getUserAgentString();
    }

    public String getDefaultUserAgent(Context context) {
        return null;
    }

    public void setUserAgentString(String ua) {
        // Replaces the user agent wholesale with the given string; nothing is appended or merged
        // here.
        mX5Impl.setUserAgentString(ua);
    }

    public void setNeedInitialFocus(boolean flag) {
        mX5Impl.setNeedInitialFocus(flag);
    }

    public int getCacheMode() {
        return mX5Impl.getCacheMode();
    }

    public void setCacheMode(int mode) {
        // The cache mode int goes through unchanged, so its meaning is whatever the X5 settings
        // assign to that value.
        mX5Impl.setCacheMode(mode);
    }
}
