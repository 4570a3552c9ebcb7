/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

/**
 * The settings of one WebView, each read from or written to the system WebView's settings. The
 * enums have android.webkit's constant names and are converted by name.
 */
@SuppressWarnings("deprecation")
public class WebSettings {

    public enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    public enum ZoomDensity {
        FAR, MEDIUM, CLOSE
    }

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public boolean getAllowContentAccess() {
        return settings.getAllowContentAccess();
    }

    public void setAllowContentAccess(boolean value) {
        settings.setAllowContentAccess(value);
    }

    public boolean getAllowFileAccess() {
        return settings.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean value) {
        settings.setAllowFileAccess(value);
    }

    public boolean getBlockNetworkImage() {
        return settings.getBlockNetworkImage();
    }

    public void setBlockNetworkImage(boolean value) {
        settings.setBlockNetworkImage(value);
    }

    public boolean getBuiltInZoomControls() {
        return settings.getBuiltInZoomControls();
    }

    public void setBuiltInZoomControls(boolean value) {
        settings.setBuiltInZoomControls(value);
    }

    public int getCacheMode() {
        return settings.getCacheMode();
    }

    public void setCacheMode(int value) {
        settings.setCacheMode(value);
    }

    public String getCursiveFontFamily() {
        return settings.getCursiveFontFamily();
    }

    public void setCursiveFontFamily(String value) {
        settings.setCursiveFontFamily(value);
    }

    public boolean getDatabaseEnabled() {
        return settings.getDatabaseEnabled();
    }

    public void setDatabaseEnabled(boolean value) {
        settings.setDatabaseEnabled(value);
    }

    public String getDatabasePath() {
        return settings.getDatabasePath();
    }

    public void setDatabasePath(String value) {
        settings.setDatabasePath(value);
    }

    public int getDefaultFixedFontSize() {
        return settings.getDefaultFixedFontSize();
    }

    public void setDefaultFixedFontSize(int value) {
        settings.setDefaultFixedFontSize(value);
    }

    public int getDefaultFontSize() {
        return settings.getDefaultFontSize();
    }

    public void setDefaultFontSize(int value) {
        settings.setDefaultFontSize(value);
    }

    public String getDefaultTextEncodingName() {
        return settings.getDefaultTextEncodingName();
    }

    public void setDefaultTextEncodingName(String value) {
        settings.setDefaultTextEncodingName(value);
    }

    public boolean getDisplayZoomControls() {
        return settings.getDisplayZoomControls();
    }

    public void setDisplayZoomControls(boolean value) {
        settings.setDisplayZoomControls(value);
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean value) {
        settings.setDomStorageEnabled(value);
    }

    public String getFantasyFontFamily() {
        return settings.getFantasyFontFamily();
    }

    public void setFantasyFontFamily(String value) {
        settings.setFantasyFontFamily(value);
    }

    public String getFixedFontFamily() {
        return settings.getFixedFontFamily();
    }

    public void setFixedFontFamily(String value) {
        settings.setFixedFontFamily(value);
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return settings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean value) {
        settings.setJavaScriptCanOpenWindowsAutomatically(value);
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean value) {
        settings.setJavaScriptEnabled(value);
    }

    public boolean getLoadWithOverviewMode() {
        return settings.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean value) {
        settings.setLoadWithOverviewMode(value);
    }

    public boolean getLoadsImagesAutomatically() {
        return settings.getLoadsImagesAutomatically();
    }

    public void setLoadsImagesAutomatically(boolean value) {
        settings.setLoadsImagesAutomatically(value);
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return settings.getMediaPlaybackRequiresUserGesture();
    }

    public void setMediaPlaybackRequiresUserGesture(boolean value) {
        settings.setMediaPlaybackRequiresUserGesture(value);
    }

    public int getMinimumFontSize() {
        return settings.getMinimumFontSize();
    }

    public void setMinimumFontSize(int value) {
        settings.setMinimumFontSize(value);
    }

    public int getMinimumLogicalFontSize() {
        return settings.getMinimumLogicalFontSize();
    }

    public void setMinimumLogicalFontSize(int value) {
        settings.setMinimumLogicalFontSize(value);
    }

    public String getSansSerifFontFamily() {
        return settings.getSansSerifFontFamily();
    }

    public void setSansSerifFontFamily(String value) {
        settings.setSansSerifFontFamily(value);
    }

    public boolean getSaveFormData() {
        return settings.getSaveFormData();
    }

    public void setSaveFormData(boolean value) {
        settings.setSaveFormData(value);
    }

    public boolean getSavePassword() {
        return settings.getSavePassword();
    }

    public void setSavePassword(boolean value) {
        settings.setSavePassword(value);
    }

    public String getSerifFontFamily() {
        return settings.getSerifFontFamily();
    }

    public void setSerifFontFamily(String value) {
        settings.setSerifFontFamily(value);
    }

    public String getStandardFontFamily() {
        return settings.getStandardFontFamily();
    }

    public void setStandardFontFamily(String value) {
        settings.setStandardFontFamily(value);
    }

    public int getTextZoom() {
        return settings.getTextZoom();
    }

    public void setTextZoom(int value) {
        settings.setTextZoom(value);
    }

    public boolean getUseWideViewPort() {
        return settings.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean value) {
        settings.setUseWideViewPort(value);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String value) {
        settings.setUserAgentString(value);
    }

    public void setAllowFileAccessFromFileURLs(boolean value) {
        settings.setAllowFileAccessFromFileURLs(value);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean value) {
        settings.setAllowUniversalAccessFromFileURLs(value);
    }

    public void setAppCacheEnabled(boolean value) {
        settings.setAppCacheEnabled(value);
    }

    public void setAppCachePath(String value) {
        settings.setAppCachePath(value);
    }

    public void setGeolocationDatabasePath(String value) {
        settings.setGeolocationDatabasePath(value);
    }

    public void setGeolocationEnabled(boolean value) {
        settings.setGeolocationEnabled(value);
    }

    public void setMixedContentMode(int value) {
        settings.setMixedContentMode(value);
    }

    public void setNeedInitialFocus(boolean value) {
        settings.setNeedInitialFocus(value);
    }

    public void setSupportMultipleWindows(boolean value) {
        settings.setSupportMultipleWindows(value);
    }

    public void setSupportZoom(boolean value) {
        settings.setSupportZoom(value);
    }

    public boolean supportMultipleWindows() {
        return settings.supportMultipleWindows();
    }

    public boolean supportZoom() {
        return settings.supportZoom();
    }

    public TextSize getTextSize() {
        return TextSize.valueOf(settings.getTextSize().name());
    }

    public void setTextSize(TextSize value) {
        settings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(value.name()));
    }

    public ZoomDensity getDefaultZoom() {
        return ZoomDensity.valueOf(settings.getDefaultZoom().name());
    }

    public void setDefaultZoom(ZoomDensity value) {
        settings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.valueOf(value.name()));
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
    }

    public void setLayoutAlgorithm(LayoutAlgorithm value) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(value.name()));
    }

    public PluginState getPluginState() {
        return PluginState.valueOf(settings.getPluginState().name());
    }

    public void setPluginState(PluginState value) {
        settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(value.name()));
    }
}
