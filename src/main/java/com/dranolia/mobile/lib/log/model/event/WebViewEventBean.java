/*
 * Records one WebView page load: its page session id, URL, the registered black and white lists as
 * strings, the load result and the total load time. Builder stages these six values, and build()
 * copies them into a bean tagged with the WebView event name. The shared time, session and device
 * fields are inherited from BaseEventBean.
 */
package com.dranolia.mobile.lib.log.model.event;

public class WebViewEventBean extends BaseEventBean {
    public String page_sessionid; // String //某个页面的唯一session标识
    public String webview_url; // String //当前的web地址
    /**
     * Both lists are single strings; this class does not define how entries are separated.
     */
    public String webview_blacklist; // String //注册的黑名单列表
    public String webview_writelist; // String //注册的白名单列表
    public String webview_loading_result; // String //web页面的加载结果
    /**
     * Stored as given; this class fixes no unit for the time.
     */
    public long webview_time; //web页面的总加载时间

    /**
     * Copies the staged values unchanged and then sets the tag, so the builder cannot change the
     * tag.
     */
    private WebViewEventBean(Builder builder) {
        page_sessionid = builder.page_sessionid;
        webview_url = builder.webview_url;
        webview_blacklist = builder.webview_blacklist;
        webview_writelist = builder.webview_writelist;
        webview_loading_result = builder.webview_loading_result;
        webview_time = builder.webview_time;

        type = "CLIENT_LOGS_EVENT_WEBVIEW";
    }

    public static final class Builder {

        private String page_sessionid; // String //某个页面的唯一session标识
        private String webview_url; // String //当前的web地址
        private String webview_blacklist; // String //注册的黑名单列表
        private String webview_writelist; // String //注册的白名单列表
        private String webview_loading_result; // String //web页面的加载结果
        private long webview_time; //web页面的总加载时间

        /**
         * Stored exactly as passed, with no visit session id put in front, unlike
         * PageEventBean.Builder.page_sessionid.
         */
        public Builder page_sessionid(String page_sessionid) {
            this.page_sessionid = page_sessionid;
            return this;
        }

        public Builder webview_url(String webview_url) {
            this.webview_url = webview_url;
            return this;
        }

        public Builder webview_blacklist(String webview_blacklist) {
            this.webview_blacklist = webview_blacklist;
            return this;
        }

        public Builder webview_writelist(String webview_writelist) {
            this.webview_writelist = webview_writelist;
            return this;

        }

        public Builder webview_loading_result(String webview_loading_result) {
            this.webview_loading_result = webview_loading_result;
            return this;

        }

        public Builder webview_time(long webview_time) {
            this.webview_time = webview_time;
            return this;

        }


        /**
         * Returns a new bean on each call, and values never set stay null or 0.
         */
        public WebViewEventBean build() {
            return new WebViewEventBean(this);
        }
    }

    /**
     * The output lists every WebView field followed by the inherited shared fields.
     */
    @Override
    public String toString() {
        return "WebViewEventBean{" +
                ", page_sessionid='" + page_sessionid + '\'' +
                ", webview_url='" + webview_url + '\'' +
                ", webview_blacklist='" + webview_blacklist + '\'' +
                ", webview_writelist='" + webview_writelist + '\'' +
                ", webview_loading_result='" + webview_loading_result + '\'' +
                ", webview_time='" + webview_time + '\'' +
                ", time=" + time +
                ", visit_sessionid='" + visit_sessionid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_system_version='" + device_system_version + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_type='" + device_type + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
