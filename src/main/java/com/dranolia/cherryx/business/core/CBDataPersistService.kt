/*
 * Key-value persistence contract: encode and removeData report success, reads are typed, and only
 * decodeBool takes a caller default.
 */
package com.dranolia.cherryx.business.core

interface CBDataPersistService {
    // 保存String数据
    fun encode(key: String, value: String): Boolean
    // 保存boolean类型数据
    fun encode(key: String, value: Boolean): Boolean
    // 保存Int类型数据
    fun encode(key: String, value: Int): Boolean
    fun removeData(key: String): Boolean
    fun decodeBool(key: String, defaultValue: Boolean): Boolean
    fun decodeInt(key: String): Int
    fun decodeString(key: String): String?
}
