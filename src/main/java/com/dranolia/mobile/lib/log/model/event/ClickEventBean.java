/*
 * Click event built through its Builder: the builder collects the control's id, name, view type,
 * page, click time and page session, and the private constructor copies them after the base
 * constructor has filled the device and user snapshot. The type is then set to the click constant
 * from EventEnum, replacing the base default. Fields left unset on the builder arrive as 0 or
 * null.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.model.EventEnum;

public class ClickEventBean extends BaseEventBean {
    //控件ID
    public long click_id;
    //控件名称
    public String click_name;
    //控件类型
    public String click_view_type;
    //所在页面
    public String click_parent_page;
    /**
     * Passed in by the caller and separate from the inherited time, which marks when the bean was
     * built.
     */
    public long click_time;
    public String page_sessionid;//页面会话id

    /**
     * Only reachable through Builder.build, so every instance has its type set to the click value.
     */
    private ClickEventBean(Builder builder) {
        page_sessionid = builder.page_sessionid;
        click_id = builder.click_id;
        click_name = builder.click_name;
        click_parent_page = builder.click_parent_page;
        click_time = builder.click_time;
        click_view_type = builder.click_view_type;
        // Must run after the copies; the base constructor has already finished by this point, so
        // nothing resets it.
        type = EventEnum.ClickEventBean.value;
    }

    @Override
    public String toString() {
        return "ClickEventBean{" +
                ", page_sessionid='" + page_sessionid + '\'' +
                ", click_id='" + click_id + '\'' +
                ", click_name='" + click_name + '\'' +
                ", click_parent_page='" + click_parent_page + '\'' +
                ", click_time='" + click_time + '\'' +
                ", click_view_type='" + click_view_type + '\'' +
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
     * Mutable and not shared; each build() call creates a new bean that reads the builder's
     * current values, so one builder can produce several events.
     */
    public static final class Builder {
        private  String page_sessionid;
        private long click_id;
        private String click_name;
        private String click_parent_page;
        private  long click_time;
        private String click_view_type;

        public Builder() {
        }


        public Builder page_sessionid(String val) {
            page_sessionid = val;
            return this;
        }

        public Builder click_id(long val) {
            click_id = val;
            return this;
        }
        public Builder click_name(String val) {
            click_name = val;
            return this;
        }
        public Builder click_parent_page(String val) {
            click_parent_page = val;
            return this;
        }
        public Builder click_time(long val) {
            click_time = val;
            return this;
        }
        public Builder click_view_type(String val) {
            click_view_type = val;
            return this;
        }

        /**
         * The base constructor runs here as well, so device, network, location and IP are read at
         * build time.
         */
        public ClickEventBean build() {
            return new ClickEventBean(this);
        }
    }
}
