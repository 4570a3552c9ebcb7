/*
 * Mutable holder that pairs a sub-app id with a folder size kept as a long. The constructor sets
 * both, and the setters can replace either one later.
 */
package com.brarator.asp.cherry.api.bean;

/**
 * 子应用信息响应体
 */
public class SubAppInfoResponse {
    private String subAppId;
    private long folderSize;

    public SubAppInfoResponse(String subAppId, long folderSize) {
        this.subAppId = subAppId;
        this.folderSize = folderSize;
    }

    public long getFolderSize() {
        return folderSize;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setFolderSize(long folderSize) {
        this.folderSize = folderSize;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}
