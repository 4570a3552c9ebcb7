/*
 * Slow-method event bean built through its Builder; it copies a numeric type, a key and a content
 * string, then stamps the type with the slow method monitor constant from EventEnum.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.model.EventEnum;

public class EvilMethodEventBean extends BaseEventBean {

    public int evilMethod_type;
    public String evilMethod_key;
    public String evilMethod_content;

    /**
     * Private, so instances come only from Builder.build.
     */
    private EvilMethodEventBean(Builder builder) {
        evilMethod_type = builder.evilMethod_type;
        evilMethod_key = builder.evilMethod_key;
        evilMethod_content = builder.evilMethod_content;
        // Uses the slow method value, so these events are sent under that type.
        type = EventEnum.MonitorApmSlowMethodEventBean.value;
    }

    @Override
    public String toString() {
        return "TrafficEventBean{" +
                ", evilMethod_type='" + evilMethod_type +
                ", evilMethod_key='" + evilMethod_key +
                ", evilMethod_content='" + evilMethod_content +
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
     * Fields are public here, so they can also be assigned directly instead of through the
     * setters.
     */
    public static final class Builder {

        public int evilMethod_type;
        public String evilMethod_key;
        public String evilMethod_content;

        public Builder() {
        }


        /**
         * Despite the io_ prefix, these setters fill the evilMethod fields: io_type sets
         * evilMethod_type, io_key the key and io_content the content.
         */
        public Builder io_type(int val) {
            evilMethod_type = val;
            return this;
        }

        public Builder io_key(String val) {
            evilMethod_key = val;
            return this;
        }
        public Builder io_content(String val) {
            evilMethod_content = val;
            return this;
        }


        /**
         * The base constructor runs here too, so device and session details are read at build
         * time.
         */
        public EvilMethodEventBean build() {
            return new EvilMethodEventBean(this);
        }
    }
}
