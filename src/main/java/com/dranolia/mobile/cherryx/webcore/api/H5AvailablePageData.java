package com.dranolia.mobile.cherryx.webcore.api;

/**
 * Availability timings of a page: when it started, when its document finished and when its last
 * request ended.
 */
public class H5AvailablePageData {
    private long pageStartTime;
    private long didFinishLoadTime;
    private long reqEndTime;

    public H5AvailablePageData() {
    }

    public void clear() {
        pageStartTime = 0;
        didFinishLoadTime = 0;
        reqEndTime = 0;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void reportDidFinishedLoadDate(long time) {
        this.didFinishLoadTime = time;
    }

    public long getDidFinishLoadTime() {
        return didFinishLoadTime;
    }

    public void reportReqEnd() {
        this.reqEndTime = System.currentTimeMillis();
    }

    public long getReqEndTime() {
        return reqEndTime;
    }
}
