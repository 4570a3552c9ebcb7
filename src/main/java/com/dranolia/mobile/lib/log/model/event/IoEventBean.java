/*
 * Holds one file read/write monitoring record. Callers chain the Builder setters to stage the I/O
 * kind, file path and content, then call build(), which copies them into a new bean whose type tag
 * is always the I/O monitor event name. The time, session and device fields are inherited from
 * BaseEventBean and are not set by this builder, and toString joins both groups into one log line.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * 文件读写操作
 *      CLIENT_LOGS_MONITOR_APM_IO_CANARY
 */
public class IoEventBean extends BaseEventBean {

    /**
     * An integer kind code with no constants declared in this class, so the caller decides what
     * each value means.
     */
    public int io_type ; //文件读写监控时的事件名，主要包含文件读、文件写等类型
    public String io_key; // String //每次文件读写时的文件路径
    public String io_content; // String //每次文件读写时的文件内容

    /**
     * Reached only through Builder.build(). Each staged value is copied as it stands, so a setter
     * that was never called leaves 0 or null in the bean.
     */
    private IoEventBean(Builder builder) {
        io_type = builder.io_type;
        io_key = builder.io_key;
        io_content = builder.io_content;
        // The tag is written last and no builder setter touches it, so every bean from this class
        // carries the same event name.
        type = "CLIENT_LOGS_MONITOR_APM_IO_CANARY";   //固定标识码
    }

    public static final class Builder{
        public int io_type ; //文件读写监控时的事件名，主要包含文件读、文件写等类型
        public String io_key; // String //每次文件读写时的文件路径
        public String io_content; // String //每次文件读写时的文件内容

        public Builder io_type(int io_type) {
            this.io_type = io_type;
            return this;
        }

        public Builder io_key(String io_key) {
            this.io_key = io_key;
            return this;
        }

        public Builder io_content(String io_content) {
            this.io_content = io_content;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can be
         * reused and later setter calls do not change beans already built.
         */
        public IoEventBean build() {
            return new IoEventBean(this);
        }
    }

    @Override
    public String toString() {
        return "IoEventBean{" +
                ", io_type='" + io_type +
                ", io_key='" + io_key +
                ", io_content='" + io_content +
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
