/*
 * Mutable holder for a previous and a current IP string.
 */
package com.brarator.asp.cherry.api.bean;

/**
 * ip请求响应体
 */
public class IpResponse {
    private String currIp;
    private String lastIp;

    /**
     * The constructor takes lastIp first and currIp second, the reverse of the field order, so the
     * previous address must be passed first.
     */
    public IpResponse(String lastIp, String currIp) {
        this.currIp = currIp;
        this.lastIp = lastIp;
    }

    public String getCurrIp() {
        return currIp;
    }

    public String getLastIp() {
        return lastIp;
    }

    public void setCurrIp(String currIp) {
        this.currIp = currIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }
}
