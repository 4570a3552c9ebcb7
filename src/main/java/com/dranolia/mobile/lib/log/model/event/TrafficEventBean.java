/*
 * Records cellular and Wi-Fi traffic counters for a monthly period: received and sent amounts in
 * KB for each network, plus a combined total in MB for each. Builder stages the six longs, and
 * build() copies them into a bean with the traffic-stats event tag. No units are converted and no
 * totals are computed here, so each value must already be in its unit when it reaches the builder.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * 流量统计 CLIENT_LOGS_MONITOR_TRAFFICSTATS Event名
 */
public class TrafficEventBean extends BaseEventBean {

    /**
     * The four rx/tx fields hold KB, while the two *_bytes totals below hold MB.
     */
    public long trafficstats_mobile_month_rxbytes;//当前总的2/3/4g(cellular)接收数据    (KB)
    public long trafficstats_mobile_month_txbytes;//当前总的2/3/4g(cellular)发送数据    (KB)
    public long trafficstats_wifi_month_rxbytes;//当前总的wifi接收数据(KB)
    public long trafficstats_wifi_month_txbytes;//当前总的wifi发送数据(KB)
    /**
     * Not derived from the KB fields. For example, a Wi-Fi rx of 1024 KB and tx of 1024 KB make
     * 2048 KB, which is 2 MB, and the caller must pass that 2 itself.
     */
    public long trafficstats_wifi_month_bytes;//当前总的wifi发送以及接收数据(MB)
    public long trafficstats_mobile_month_bytes;//当前总的2/3/4g(cellular)发送以及接收数据(MB)

    /**
     * Copies all six counters as given, with unset ones staying 0, and then sets the fixed tag.
     */
    private TrafficEventBean(Builder builder) {
        trafficstats_mobile_month_rxbytes = builder.trafficstats_mobile_month_rxbytes;
        trafficstats_mobile_month_txbytes = builder.trafficstats_mobile_month_txbytes;
        trafficstats_wifi_month_rxbytes = builder.trafficstats_wifi_month_rxbytes;
        trafficstats_wifi_month_txbytes = builder.trafficstats_wifi_month_txbytes;
        trafficstats_wifi_month_bytes = builder.trafficstats_wifi_month_bytes;
        trafficstats_mobile_month_bytes = builder.trafficstats_mobile_month_bytes;

        type = "CLIENT_LOGS_MONITOR_TRAFFICSTATS";
    }

    public static final class Builder {

        /**
         * The builder fields are public and their comments give no units, but the bean expects the
         * KB and MB units named on its own fields.
         */
        public long trafficstats_mobile_month_rxbytes;//当前总的2/3/4g(cellular)接收数据
        public long trafficstats_mobile_month_txbytes;//当前总的2/3/4g(cellular)发送数据
        public long trafficstats_wifi_month_rxbytes;//当前总的wifi接收数据
        public long trafficstats_wifi_month_txbytes;//当前总的wifi发送数据
        public long trafficstats_wifi_month_bytes;//当前总的wifi发送以及接收数据
        public long trafficstats_mobile_month_bytes;//当前总的2/3/4g(cellular)发送以及接收数据

        public Builder trafficstats_mobile_month_rxbytes(long trafficstats_mobile_month_rxbytes) {
            this.trafficstats_mobile_month_rxbytes = trafficstats_mobile_month_rxbytes;
            return this;
        }

        public Builder trafficstats_mobile_month_txbytes(long trafficstats_mobile_month_txbytes) {
            this.trafficstats_mobile_month_txbytes = trafficstats_mobile_month_txbytes;
            return this;
        }

        public Builder trafficstats_wifi_month_rxbytes(long trafficstats_wifi_month_rxbytes) {
            this.trafficstats_wifi_month_rxbytes = trafficstats_wifi_month_rxbytes;
            return this;

        }

        public Builder trafficstats_wifi_month_txbytes(long trafficstats_wifi_month_txbytes) {
            this.trafficstats_wifi_month_txbytes = trafficstats_wifi_month_txbytes;
            return this;

        }

        public Builder trafficstats_wifi_month_bytes(long trafficstats_wifi_month_bytes) {
            this.trafficstats_wifi_month_bytes = trafficstats_wifi_month_bytes;
            return this;

        }

        public Builder trafficstats_mobile_month_bytes(long trafficstats_mobile_month_bytes) {
            this.trafficstats_mobile_month_bytes = trafficstats_mobile_month_bytes;
            return this;

        }


        /**
         * Each call makes a new bean, so the builder can be reused for the next period.
         */
        public TrafficEventBean build() {
            return new TrafficEventBean(this);
        }
    }

    @Override
    public String toString() {
        // Appends a unit to each number, for example a wifi total of 3 prints as 3MB and a mobile
        // rx of 2048 prints as 2048KB. The units are fixed text and change nothing about the
        // stored values.
        return "TrafficEventBean{" +
                ", trafficstats_mobile_month_rxbytes='" + trafficstats_mobile_month_rxbytes + "KB" +
                ", trafficstats_mobile_month_txbytes='" + trafficstats_mobile_month_txbytes + "KB" +
                ", trafficstats_wifi_month_rxbytes='" + trafficstats_wifi_month_rxbytes + "KB" +
                ", trafficstats_wifi_month_txbytes='" + trafficstats_wifi_month_txbytes + "KB" +
                ", trafficstats_wifi_month_bytes='" + trafficstats_wifi_month_bytes + "MB" +
                ", trafficstats_mobile_month_bytes='" + trafficstats_mobile_month_bytes + "MB" +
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
