/*
 * Single callback that receives the new value as a string when local data changes.
 */
package com.brarator.asp.cherry.api.interfaces

interface LocalDataChangeListener {
    /**
     * 本地数据变更回调
     */
    fun onChange(value: String)
}
