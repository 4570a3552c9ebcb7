/*
 * Records one page visit: the page's session id, title, route, load, draw and leave timestamps,
 * the referring page, and whether the page is virtual or comes from H5 or the app. Builder stages
 * the values and build() copies them into the bean with a fixed visit-path tag. Two setters change
 * their input on the way in: the session id gets the SDK's visit session id put in front of it,
 * and the boolean and enum inputs are turned into strings. Unset fields stay 0 or null.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.CRLogSdk;

/**
 * 页面跳转信息
 * CLIENT_LOGS_VISIT_PAGE_PATH
 */
public class PageEventBean extends BaseEventBean {

    public String page_sessionid; // String //当前session_id
    public String page_title_name; // String //当前页面名称title
    public String page_path; // String //当前页面路由
    /**
     * Both the load and draw times are stored as given, and nothing here checks their order
     * against page_finish_time.
     */
    public long page_loading_time; //页面首次加载时间数据
    public long page_finish_time; //切换下个页面之前的时间
    public long page_drawing_finish_time; //页面绘制完成 具体时间戳
    public String page_id;//当前页面id
    public String page_refer_path;//上一页面路由
    public String page_refer_id;//上一页面id
    /**
     * Holds "1" or "0" when set through the builder, and null if that setter is never called.
     */
    public String is_virtual_page;//是否虚拟页面
    public String data_sources; //区分H5及APP的页面数据

    /**
     * Copies all eleven staged values, then writes the tag last so the builder cannot change it.
     */
    private PageEventBean(Builder builder) {
        page_sessionid = builder.page_sessionid;
        page_title_name = builder.page_title_name;
        page_path = builder.page_path;
        page_loading_time = builder.page_loading_time;
        page_finish_time = builder.page_finish_time;
        page_drawing_finish_time = builder.page_drawing_finish_time;
        page_id = builder.page_id;
        page_refer_path = builder.page_refer_path;
        page_refer_id = builder.page_refer_id;
        is_virtual_page = builder.is_virtual_page;
        data_sources = builder.data_sources;
        type = "CLIENT_LOGS_VISIT_PAGE_PATH";   //固定标识码
    }

    /**
     * Each constant carries the string that data_sources stores, "app" or "h5".
     */
    public enum DataSource { // 页面数据来源
        APP("app"),
        H5("h5");

        DataSource(String s) {
            this.typeValue = s;
        }

        public String typeValue;
    }

    public static final class Builder {

        private String page_sessionid; // String //当前session_id
        private String page_title_name; // String //当前页面名称title
        private String page_path; // String //当前页面路由
        private long page_loading_time; //页面首次加载时间 具体时间戳
        private long page_finish_time; //切换下个页面之前的时间
        private long page_drawing_finish_time; //页面绘制完成 具体时间戳
        private String page_id;//当前页面id
        private String page_refer_path;//上一页面路由
        private String page_refer_id;//上一页面id
        private String is_virtual_page;//是否虚拟页面 1 表示是，0表示否
        private String data_sources; //区分H5及APP的页面数据

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder page_refer_path(String page_refer_path) {
            this.page_refer_path = page_refer_path;
            return this;
        }

        public Builder page_refer_id(String page_refer_id) {
            this.page_refer_id = page_refer_id;
            return this;
        }

        /**
         * Turns the boolean into the text flag, so true gives "1" and false gives "0".
         */
        public Builder is_virtual_page(boolean is_virtual_page) {
            this.is_virtual_page = is_virtual_page ? "1" : "0";

            return this;
        }

        /**
         * Stores only the constant's string, for example H5 gives "h5". A null argument throws
         * NullPointerException when typeValue is read.
         */
        public Builder data_sources(DataSource data_sources) {
            this.data_sources = data_sources.typeValue;

            return this;
        }

        public Builder page_sessionid(String page_sessionid) {
            // The visit session id is put in front of the caller's value. With a visit id of v1
            // and an argument of p9 the stored value is "v1p9", and a null argument gives "v1null"
            // by Java string concatenation. Calling this setter again replaces the value rather
            // than adding to it.
            this.page_sessionid = CRLogSdk.getVisitSessionId() + page_sessionid;
            return this;
        }

        public Builder page_title_name(String page_title_name) {
            this.page_title_name = page_title_name;
            return this;
        }

        public Builder page_drawing_finish_time(long page_drawing_finish_time) {
            this.page_drawing_finish_time = page_drawing_finish_time;
            return this;
        }

        public Builder page_path(String page_path) {
            this.page_path = page_path;
            return this;
        }

        public Builder page_loading_time(long page_loading_time) {
            this.page_loading_time = page_loading_time;
            return this;
        }

        public Builder page_finish_time(long page_finish_time) {
            this.page_finish_time = page_finish_time;
            return this;
        }

        /**
         * Returns a new bean on each call from the builder's current values.
         */
        public PageEventBean build() {
            return new PageEventBean(this);
        }

    }

    /**
     * Only some fields are printed here; the draw time, page ids, referrer, virtual flag and data
     * source are not part of this text.
     */
    @Override
    public String toString() {
        return "PageEventBean{" +
                ", page_sessionid='" + page_sessionid + '\'' +
                ", page_title_name='" + page_title_name + '\'' +
                ", page_path='" + page_path + '\'' +
                ", page_loading_time='" + page_loading_time + '\'' +
                ", page_finish_time='" + page_finish_time + '\'' +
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
