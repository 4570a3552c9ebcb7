/*
 * Holds one server data row; toString labels the fields with the column names data_key and
 * data_value.
 */
package app.storage

/**
 * 后台数据记录
 */
data class ServerDataRecord(
    var dataKey: String?,
    var dataValue: String?,
    var hash: String?
) {
    override fun toString(): String =
        "CiticServerData(data_key=" + dataKey + ", data_value=" + dataValue + ", hash=" + hash + ")"
}
