/*
 * H5 event bean whose type comes from the caller; apart from that, only the device and user
 * details from the base constructor are set.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * H5页面事件，type由调用方指定
 */
public class H5EventBean extends BaseEventBean {


    /**
     * Only event_type is carried over; if the builder's setter was never called, type becomes null
     * and replaces the base default.
     */
    private H5EventBean(Builder builder) {
        type = builder.event_type;

    }

    @Override
    public String toString() {
        return "CustomEventBean{" +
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
     * Each build() call gives a new bean with a fresh base snapshot.
     */
    public static final class Builder {

        private String event_data;
        private String event_type;


        public Builder() {
        }

        public Builder event_type(String val) {
            event_type = val;
            return this;
        }

        public H5EventBean build() {
            return new H5EventBean(this);
        }
    }
}
