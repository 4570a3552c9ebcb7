/*
 * Records an app foreground/background switch together with the page that was showing and the page
 * before it. Builder stages up to eleven values, and build() copies them into the bean and sets
 * the front/back event tag. Unset long fields stay 0 and unset object fields stay null, including
 * the Boolean password flag. The last-page and page_id fields are private, and toString leaves
 * them and app_start_time out, so they do not show in the text form.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * 页面前后台事件
 * CLIENT_LOGS_EVENT_FRONTBACK
 */
public class PageBackFrontEventBean extends BaseEventBean {


    public String page_sessionid; // String //后台切换时获取该sessionid
    public String page_path; //String  //当前页面路由(Android为每个Activity类路由)
    public long page_back_time; //app应用后台切换时对应前台的具体时间:切换成前台的时间
    public long page_front_time; //app应用后台切换时进入后台的具体时间:切换成后台的时间
    public long last_back_time; //APP存储最近一次的切后台时间
    /**
     * This is a boxed Boolean, so it is null rather than false when page_is_need_password is never
     * called, and toString then prints null.
     */
    public Boolean is_need_password; //是否需要密码校验
    public long app_start_time; //是APP每次打开时的session的开启时间
    /**
     * These four fields are private here, unlike the public ones above, and this class gives no
     * getter for them.
     */
    private String last_page_id; //是上一页面id
    private String last_page_path; //是上一页面路由
    private String last_page_sessionid; //是上一页面sessionid
    private String page_id;//是当前页面id

    /**
     * Copies every staged value field by field, then sets the fixed event tag, so the builder has
     * no way to override the tag.
     */
    private PageBackFrontEventBean(Builder builder) {
        page_sessionid = builder.page_sessionid;
        page_path = builder.page_path;
        page_back_time = builder.page_back_time;
        page_front_time = builder.page_front_time;
        last_back_time = builder.last_back_time;
        is_need_password = builder.is_need_password;
        app_start_time = builder.app_start_time;
        last_page_id = builder.last_page_id;
        last_page_path = builder.last_page_path;
        last_page_sessionid = builder.last_page_sessionid;
        page_id = builder.page_id;
        type = "CLIENT_LOGS_EVENT_FRONTBACK";//固定标识码
    }

    public static final class Builder {
        private String page_sessionid; // String //后台切换时获取该sessionid
        private String page_path; //String  //当前页面路由(Android为每个Activity类路由)
        private long page_back_time; //app应用后台切换时对应前台的具体时间:切换成前台的时间
        private long page_front_time; //app应用后台切换时进入后台的具体时间:切换成后台的时间
        /**
         * These two builder fields are public while the rest are private, so they can also be set
         * directly without the setters.
         */
        public long last_back_time; //APP存储最近一次的切后台时间
        public Boolean is_need_password; //是否需要密码校验
        private long app_start_time; //是APP每次打开时的session的开启时间
        private String last_page_id; //是上一页面id
        private String last_page_path; //是上一页面路由
        private String last_page_sessionid; //是上一页面sessionid
        private String page_id;//是当前页面id

        /**
         * Takes the session start time as given. Nothing here checks it against the switch times.
         */
        public Builder app_start_time(long app_start_time) {
            this.app_start_time = app_start_time;
            return this;
        }

        /**
         * Stores into last_back_time; only the method name carries the page_ prefix.
         */
        public Builder page_last_back_time(long last_back_time) {
            this.last_back_time = last_back_time;
            return this;
        }

        /**
         * Accepts null and stores it unchanged.
         */
        public Builder page_is_need_password(Boolean is_need_password) {
            this.is_need_password = is_need_password;
            return this;
        }

        /**
         * Stored as given, unlike PageEventBean, whose setter puts the visit session id in front.
         */
        public Builder page_sessionid(String page_sessionid) {
            this.page_sessionid = page_sessionid;
            return this;
        }

        public Builder page_path(String page_path) {
            this.page_path = page_path;
            return this;
        }

        public Builder page_back_time(long page_back_time) {
            this.page_back_time = page_back_time;
            return this;
        }

        public Builder page_front_time(long page_front_time) {
            this.page_front_time = page_front_time;
            return this;
        }

        public Builder last_page_id(String last_page_id) {
            this.last_page_id = last_page_id;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder last_page_path(String last_page_path) {
            this.last_page_path = last_page_path;
            return this;
        }

        public Builder last_page_sessionid(String last_page_sessionid) {
            this.last_page_sessionid = last_page_sessionid;
            return this;
        }

        /**
         * Each call returns a new bean, and beans built earlier keep the values they were built
         * with.
         */
        public PageBackFrontEventBean build() {
            return new PageBackFrontEventBean(this);
        }

    }

    /**
     * The long values appear between quotes as plain numbers, for example page_back_time='0' when
     * the setter was never called.
     */
    @Override
    public String toString() {
        return "PageBackFrontEventBean{" +
                ", page_sessionid='" + page_sessionid + '\'' +
                ", page_path='" + page_path + '\'' +
                ", page_back_time='" + page_back_time + '\'' +
                ", page_front_time='" + page_front_time + '\'' +
                ", time=" + time +
                ", visit_sessionid='" + visit_sessionid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", last_back_time='" + last_back_time + '\'' +
                ", is_need_password='" + is_need_password + '\'' +
                ", device_system_version='" + device_system_version + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_type='" + device_type + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }

}
