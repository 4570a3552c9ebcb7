/*
 * Saves key-value settings through CRDbUtil, always at CacheLevel.ALL. Booleans and Ints are
 * written as text and read back by parsing that text, so a value must be read with the decoder
 * that matches how it was written.
 */
package com.dranolia.cherryx.business.core.serviceImpl

import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.dranolia.cherryx.business.core.CBDataPersistService

/**
 * 数据持久化存储实现类
 */
class CBDataPersistServiceImpl : CBDataPersistService {

    /**
     * Returns true whenever saveKvData returns; its outcome is not checked.
     */
    override fun encode(key: String, value: String): Boolean {
        CRDbUtil.saveKvData(key, value, CacheLevel.ALL)
        return true
    }

    override fun encode(key: String, value: Boolean): Boolean {
        CRDbUtil.saveKvData(key, value.toString(), CacheLevel.ALL)
        return true
    }

    override fun encode(key: String, value: Int): Boolean {
        CRDbUtil.saveKvData(key, value.toString(), CacheLevel.ALL)
        return true
    }

    override fun decodeString(key: String): String {
        return CRDbUtil.getKvData(key, CacheLevel.ALL)
    }

    override fun decodeInt(key: String): Int {
        // A missing key (empty text) gives 0. toInt throws NumberFormatException when the stored
        // text is not a number.
        return CRDbUtil.getKvData(key, CacheLevel.ALL).ifEmpty { "0" }.toInt()
    }

    /**
     * An empty value means the key is absent and gives default. Other text is true only if it is
     * exactly "true", so "TRUE" or "1" read as false.
     */
    override fun decodeBool(key: String, default: Boolean): Boolean {
        val value = CRDbUtil.getKvData(key, CacheLevel.ALL)
        if (value.isEmpty()) {
            return default
        }
        return "true" == value

    }

    override fun removeData(key: String): Boolean {
        CRDbUtil.removeKvData(key, CacheLevel.ALL)
        return true
    }
}
