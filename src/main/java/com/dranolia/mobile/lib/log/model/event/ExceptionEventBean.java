/*
 * Exception event bean built through its Builder: it copies the error id, type, time, thread,
 * stack content and page id and path, then sets the type to the abnormal event constant.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.model.EventEnum;

public class ExceptionEventBean extends BaseEventBean {

    //异常ID
    public String abnormal_id;

    //异常类型
    public String abnormal_type;

    //发生时间
    public long abnormal_time;



    //发生时所在的线程
    public String abnormal_thread;

    //发生时所在的页面ID和路径
    public String page_path;
    /**
     * The builder defaults page id and path to empty strings, so they are null only if set to null
     * explicitly.
     */
    public String page_id;

    //堆栈数据
    public String abnormal_content;

    /**
     * Runs after the base constructor, which has already captured device, network, location, user
     * and IP details.
     */
    private ExceptionEventBean(Builder builder) {
        abnormal_id = builder.abnormal_id;
        abnormal_type = builder.abnormal_type;
        abnormal_time = builder.abnormal_time;
        abnormal_thread = builder.abnormal_thread;
        abnormal_content = builder.abnormal_content;
        page_id = builder.page_id;
        page_path = builder.page_path;
        // Set last, replacing the empty base default with the abnormal event constant.
        type = EventEnum.ExceptionEventBean.value;

    }

    /**
     * Leaves out page_id and page_path even though the constructor copies them.
     */
    @Override
    public String toString() {
        return "ExceptionEventBean{" +
                ", abnormal_id='" + abnormal_id + '\'' +
                ", abnormal_type='" + abnormal_type + '\'' +
                ", abnormal_time='" + abnormal_time + '\'' +
                ", abnormal_thread='" + abnormal_thread + '\'' +
                ", abnormal_content='" + abnormal_content + '\'' +
                ", time=" + time +
                ", visit_sessionid='" + visit_sessionid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_system_version='" + device_system_version + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_type='" + device_type + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }

    /**
     * Has no explicit constructor, so the implicit no-argument one is used; every setter returns
     * the same builder so calls can be chained.
     */
    public static final class Builder {
        private String abnormal_id;
        private String abnormal_type;
        private String page_path = "";
        private String page_id = "";
        /**
         * A long that defaults to 0 when not set.
         */
        private long abnormal_time;
        private String abnormal_thread;
        private String abnormal_content;

        public Builder abnormal_id(String abnormal_id) {
            this.abnormal_id = abnormal_id;
            return this;
        }

        public Builder abnormal_type(String abnormal_type) {
            this.abnormal_type = abnormal_type;
            return this;
        }
        public Builder page_path(String page_path) {
            this.page_path = page_path;
            return this;
        }
        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder abnormal_time(long abnormal_time) {
            this.abnormal_time = abnormal_time;
            return this;
        }

        public Builder abnormal_thread(String abnormal_thread) {
            this.abnormal_thread = abnormal_thread;
            return this;
        }

        public Builder abnormal_content(String abnormal_content) {
            this.abnormal_content = abnormal_content;
            return this;
        }

        /**
         * Each call creates a new bean and a fresh base snapshot of device and user data.
         */
        public ExceptionEventBean build() {
            return new ExceptionEventBean(this);
        }
    }
}
