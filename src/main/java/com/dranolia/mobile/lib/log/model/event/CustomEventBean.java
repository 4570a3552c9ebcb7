/*
 * Custom event bean that a caller fills through its Builder with an id, name, description and
 * data, plus type, category, label and three slots each of text, whole-number and decimal values.
 * The private constructor copies every builder field and then stamps the type with the custom
 * event constant. Text slots default to empty strings, while the Long and Double slots default to
 * null, so an unset number stays distinct from zero.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.model.EventEnum;

public class CustomEventBean extends BaseEventBean {
    /**
     * Separate from the inherited type field, which always holds the custom event constant.
     */
    public String event_type = "";
    public String category = "";
    public String opt_label = "";
    //事件ID
    public String event_id;
    //事件名称
    public String event_name;
    //事件描述
    public String event_description;
    //事件携带数据
    public String event_data;
    /**
     * Builder defaults are also empty strings, so these are null only when a caller passes null
     * explicitly.
     */
    public String opt_str_a = "";
    public String opt_str_b = "";
    public String opt_str_c = "";
    /**
     * Boxed so that null can mean the value was never given.
     */
    public Long opt_lo_a;
    public Long opt_lo_b;
    public Long opt_lo_c;
    public Double opt_do_a;
    public Double opt_do_b;
    public Double opt_do_c;

    /**
     * Copies all sixteen builder fields before setting type, so the inherited type always ends up
     * as the custom event value.
     */
    private CustomEventBean(Builder builder) {
        event_id = builder.event_id;
        event_name = builder.event_name;
        event_description = builder.event_description;
        event_data = builder.event_data;
        event_type = builder.event_type;
        category = builder.category;
        opt_label = builder.opt_label;
        opt_str_a = builder.opt_str_a;
        opt_str_b = builder.opt_str_b;
        opt_str_c = builder.opt_str_c;
        opt_lo_a = builder.opt_lo_a;
        opt_lo_b = builder.opt_lo_b;
        opt_lo_c = builder.opt_lo_c;
        opt_do_a = builder.opt_do_a;
        opt_do_b = builder.opt_do_b;
        opt_do_c = builder.opt_do_c;
        type = EventEnum.CustomEventBean.value;
    }

    /**
     * Prints only the identifying text and a few base fields; category, label and the optional
     * slots are left out.
     */
    @Override
    public String toString() {
        return "CustomEventBean{" +

                ", event_id='" + event_id + '\'' +
                ", event_name='" + event_name + '\'' +
                ", event_description='" + event_description + '\'' +
                ", event_data='" + event_data + '\'' +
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
     * Setters return the builder for chaining; any setter can be skipped, leaving the defaults
     * below.
     */
    public static final class Builder {

        /**
         * No default, so id, name, description and data stay null unless set.
         */
        private String event_id;
        private String event_name;
        private String event_description;
        private String event_data;
        /**
         * These text defaults match the bean's own field defaults, so unset values arrive as empty
         * strings.
         */
        private String event_type = "";
        private String category = "";
        private String opt_label = "";
        private String opt_str_a = "";
        private String opt_str_b = "";
        private String opt_str_c = "";
        /**
         * No default, so these reach the bean as null unless set.
         */
        private Long opt_lo_a;
        private Long opt_lo_b;
        private Long opt_lo_c;
        private Double opt_do_a;
        private Double opt_do_b;
        private Double opt_do_c;

        public Builder() {
        }
        public Builder event_id(String val) {
            event_id = val;
            return this;
        }

        public Builder event_name(String val) {
            event_name = val;
            return this;
        }

        public Builder event_description(String val) {
            event_description = val;
            return this;
        }

        public Builder event_data(String val) {
            event_data = val;
            return this;
        }

        public Builder event_type(String val) {
            event_type = val;
            return this;
        }

        public Builder category(String val) {
            category = val;
            return this;
        }

        public Builder opt_label(String val) {
            opt_label = val;
            return this;
        }

        public Builder opt_str_a(String val) {
            opt_str_a = val;
            return this;
        }

        public Builder opt_str_b(String val) {
            opt_str_b = val;
            return this;
        }
        public Builder opt_str_c(String val) {
            opt_str_c = val;
            return this;
        }

        public Builder opt_lo_a(Long val) {
            opt_lo_a = val;
            return this;
        }
        public Builder opt_lo_b(Long val) {
            opt_lo_b = val;
            return this;
        }
        public Builder opt_lo_c(Long val) {
            opt_lo_c = val;
            return this;
        }

        public Builder opt_do_a(Double val) {
            opt_do_a = val;
            return this;
        }

        public Builder opt_do_b(Double val) {
            opt_do_b = val;
            return this;
        }
        public Builder opt_do_c(Double val) {
            opt_do_c = val;
            return this;
        }

        /**
         * Each call builds a new bean and runs the base constructor again, taking a fresh device
         * and network snapshot.
         */
        public CustomEventBean build() {
            return new CustomEventBean(this);
        }
    }
}
