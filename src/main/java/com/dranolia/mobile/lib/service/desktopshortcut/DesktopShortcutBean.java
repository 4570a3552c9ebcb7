package com.dranolia.mobile.lib.service.desktopshortcut;

/**
 * 桌面快捷方式参数
 */
public class DesktopShortcutBean {

    private String category;
    private String title;
    private String shemeUrl;
    private String touristMode;
    private String logoData;

    public DesktopShortcutBean(String category, String title, String shemeUrl, String touristMode, String logoData) {
        this.category = category;
        this.title = title;
        this.shemeUrl = shemeUrl;
        this.touristMode = touristMode;
        this.logoData = logoData;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getShemeUrl() {
        return shemeUrl;
    }

    public String getTouristMode() {
        return touristMode;
    }

    public String getLogoData() {
        return logoData;
    }
}
