/*
 * Holds one memory or main-thread block monitoring record made of a kind code, a key and a content
 * string. Builder stages these three values, and build() copies them into a bean tagged with the
 * UI block event name, so these records are reported under that tag rather than a memory-specific
 * one. The session and device fields come from BaseEventBean and are filled outside this class.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * 主线程卡顿保存File或ddms
 * CLIENT_LOGS_MONITOR_APM_UI_BLOCK   Event名
 */
public class MemoryEventBean extends BaseEventBean {

    /**
     * The field comment mentions big-image and ddms data, but this class declares no constants for
     * the code, so the values come from callers.
     */
    public int memory_type;   //bigimage:大图,ddms,卡顿监控数据时ddms
    public String memory_key; // String //监控数据的key
    public String memory_content; // String //监控数据的内容

    /**
     * Copies the staged values as they are, so unset ones stay 0 or null, and then fixes the event
     * tag.
     */
    private MemoryEventBean(Builder builder) {
        memory_type = builder.memory_type;
        memory_key = builder.memory_key;
        memory_content = builder.memory_content;
        type = "CLIENT_LOGS_MONITOR_APM_UI_BLOCK";   //固定标识码
    }

    public static final class Builder{
        public int memory_type ; //监控数据的类型
        public String memory_key; // String //监控数据的key
        public String memory_content; // String //监控数据的内容

        public Builder memory_type(int memory_type) {
            this.memory_type = memory_type;
            return this;
        }

        public Builder memory_key(String memory_key) {
            this.memory_key = memory_key;
            return this;
        }

        public Builder memory_content(String memory_content) {
            this.memory_content = memory_content;
            return this;
        }

        /**
         * Returns a fresh bean on each call, so the builder can be reused for the next record.
         */
        public MemoryEventBean build() {
            return new MemoryEventBean(this);
        }
    }

    @Override
    public String toString() {
        return "memoryEventBean{" +
                ", memory_type='" + memory_type +
                ", memory_key='" + memory_key +
                ", memory_content='" + memory_content +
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
