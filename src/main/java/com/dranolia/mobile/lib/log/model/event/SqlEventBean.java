/*
 * Records one SQLite operation: the database name, the SQL text, its cost time and a status
 * string. Builder stages these four values, and build() copies them into a bean tagged with the
 * SQLite monitor event name. The session and device fields are inherited from BaseEventBean.
 */
package com.dranolia.mobile.lib.log.model.event;

public class SqlEventBean extends BaseEventBean {

    public String apm_sqlite_db_name;//String  //数据库名
    public String apm_sqlite_action_text;//String //具体sql语句
    /**
     * Stored as given; this class fixes no unit and does not measure the time itself.
     */
    public long apm_sqlite_action_cost_time;//sql对应耗时
    /**
     * Free text. The field comment says a value of error marks a failure, but nothing here checks
     * or sets that value.
     */
    public String apm_sqlite_action_status;//String  //返回error为错误


    /**
     * Copies the four staged values, then sets the fixed tag.
     */
    private SqlEventBean(Builder builder) {
        apm_sqlite_db_name = builder.apm_sqlite_db_name;
        apm_sqlite_action_text = builder.apm_sqlite_action_text;
        apm_sqlite_action_cost_time = builder.apm_sqlite_action_cost_time;
        apm_sqlite_action_status = builder.apm_sqlite_action_status;

        type = "CLIENT_LOGS_MONITOR_APM_SQLITE";
    }

    /**
     * The builder fields are public, so a caller can assign them directly instead of using the
     * setters and build() still copies them.
     */
    public static final class Builder {
        public String apm_sqlite_db_name;//String  //数据库名
        public String apm_sqlite_action_text;//String //具体sql语句
        public long apm_sqlite_action_cost_time;//sql对应耗时
        public String apm_sqlite_action_status;//String  //返回error为错误

        public Builder apm_sqlite_db_name(String apm_sqlite_db_name) {
            this.apm_sqlite_db_name = apm_sqlite_db_name;
            return this;
        }

        public Builder apm_sqlite_action_text(String apm_sqlite_action_text) {
            this.apm_sqlite_action_text = apm_sqlite_action_text;
            return this;
        }

        public Builder apm_sqlite_action_cost_time(long apm_sqlite_action_cost_time) {
            this.apm_sqlite_action_cost_time = apm_sqlite_action_cost_time;
            return this;
        }


        public Builder apm_sqlite_action_status(String apm_sqlite_action_status) {
            this.apm_sqlite_action_status = apm_sqlite_action_status;
            return this;
        }

        /**
         * Each call returns a new bean made from the current builder values.
         */
        public SqlEventBean build() {
            return new SqlEventBean(this);
        }
    }

    @Override
    public String toString() {
        return "SqlEventBean{" +
                ", apm_sqlite_db_name='" + apm_sqlite_db_name +
                ", apm_sqlite_action_text='" + apm_sqlite_action_text +
                ", apm_sqlite_action_cost_time='" + apm_sqlite_action_cost_time +
                ", apm_sqlite_action_status='" + apm_sqlite_action_status +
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
