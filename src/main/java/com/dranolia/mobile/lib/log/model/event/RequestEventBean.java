/*
 * Records one network request: its id, URL, parameters, start and end times, status, error text
 * and response body. Builder stages these values, and build() copies them into a bean tagged with
 * the request event name. The shared time, session and device fields come from BaseEventBean.
 * toString prints every request field, including the full parameters and response, followed by the
 * shared fields.
 */
package com.dranolia.mobile.lib.log.model.event;

public class RequestEventBean extends BaseEventBean {

    /**
     * This id is the key that ties this record to other data about the same request, so it should
     * be passed unchanged wherever the request is logged.
     */
    public String request_id; // String //当前url对应的请求id，用于后续关联数据
    public String request_url; // String //请求地址
    public String request_params; // String //请求参数
    /**
     * Both timestamps are stored exactly as passed. Nothing here computes the duration or checks
     * that the end is not before the start.
     */
    public long request_start_time; //请求的时间戳
    public long request_end_time; //响应的时间戳
    /**
     * Free text with no allowed values defined in this class.
     */
    public String request_status; // String //请求状态
    public String request_errorinfo; // String //详细error信息
    /**
     * The field name is spelled this way in the builder and in toString too, so renaming it means
     * changing all three places.
     */
    public String request_resoponse_data; // String //返回的请求数据

    /**
     * Copies the staged values in order; any field the caller never set stays null or 0.
     */
    private RequestEventBean(Builder builder) {
        request_id = builder.request_id;
        request_url = builder.request_url;
        request_params = builder.request_params;
        request_start_time = builder.request_start_time;
        request_end_time = builder.request_end_time;
        request_status = builder.request_status;
        request_errorinfo = builder.request_errorinfo;
        request_resoponse_data = builder.request_resoponse_data;

        // Set after the copy, so every bean from this class has the same event name.
        type = "CLIENT_LOGS_EVENT_REQUEST";
    }

    public static final class Builder {

        private String request_id; // String //当前url对应的请求id，用于后续关联数据
        private String request_url; // String //请求地址
        private String request_params; // String //请求参数
        private long request_start_time; //请求的时间戳
        private long request_end_time; //响应的时间戳
        private String request_status; // String //请求状态
        private String request_errorinfo; // String //详细error信息
        private String request_resoponse_data; // String //返回的请求数据

        public Builder request_id(String request_id) {
            this.request_id = request_id;
            return this;
        }

        public Builder request_url(String request_url) {
            this.request_url = request_url;
            return this;
        }

        public Builder request_params(String request_params) {
            this.request_params = request_params;
            return this;
        }

        public Builder request_start_time(long request_start_time) {
            this.request_start_time = request_start_time;
            return this;
        }

        public Builder request_end_time(long request_end_time) {
            this.request_end_time = request_end_time;
            return this;
        }

        public Builder request_status(String request_status) {
            this.request_status = request_status;
            return this;
        }

        public Builder request_errorinfo(String request_errorinfo) {
            this.request_errorinfo = request_errorinfo;
            return this;
        }

        public Builder request_resoponse_data(String request_resoponse_data) {
            this.request_resoponse_data = request_resoponse_data;
            return this;
        }


        /**
         * Makes a separate bean on each call, so the builder can be reused for the next request.
         */
        public RequestEventBean build() {
            return new RequestEventBean(this);
        }

    }

    /**
     * The whole response body goes into the string, so a large response makes a long log line.
     */
    @Override
    public String toString() {
        return "RequestEventBean{" +
                ", request_id='" + request_id + '\'' +
                ", request_url='" + request_url + '\'' +
                ", request_params='" + request_params + '\'' +
                ", request_start_time='" + request_start_time + '\'' +
                ", request_end_time='" + request_end_time + '\'' +
                ", request_status='" + request_status + '\'' +
                ", request_errorinfo='" + request_errorinfo + '\'' +
                ", request_resoponse_data='" + request_resoponse_data + '\'' +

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
