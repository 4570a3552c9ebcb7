/*
 * UI block event bean built through its Builder; it copies an integer type, a key and a content
 * string, then sets the type to the UI block monitor constant from EventEnum.
 */
package com.dranolia.mobile.lib.log.model.event;

import com.dranolia.mobile.lib.log.model.EventEnum;

public class FpsEventBean extends BaseEventBean {

    public int fps_type;
    public String fps_key;
    public String fps_content;

    /**
     * Private, so beans come only from Builder.build.
     */
    private FpsEventBean(Builder builder) {
        fps_type = builder.fps_type;
        fps_key = builder.fps_key;
        fps_content = builder.fps_content;
        // Set after the copies, replacing the empty base default.
        type = EventEnum.MonitorApmUiBlockEventBean.value;
    }

    @Override
    public String toString() {
        return "FpsEventBean{" +
                ", fps_type='" + fps_type +
                ", fps_key='" + fps_key +
                ", fps_content='" + fps_content +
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
     * Fields are public, so they can also be set directly; fps_type defaults to 0 and the strings
     * to null.
     */
    public static final class Builder {

        public int fps_type;
        public String fps_key;
        public String fps_content;

        public Builder() {
        }


        public Builder fps_type(int val) {
            fps_type = val;
            return this;
        }

        public Builder fps_key(String val) {
            fps_key = val;
            return this;
        }
        public Builder fps_content(String val) {
            fps_content = val;
            return this;
        }


        /**
         * Builds a new bean each time, running the base constructor again for a fresh device and
         * session snapshot.
         */
        public FpsEventBean build() {
            return new FpsEventBean(this);
        }
    }
}
