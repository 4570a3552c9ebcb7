/*
 * Callbacks for clearing a sub-app: integer progress, completion, or an error code.
 */
package com.brarator.asp.cherry.api.interfaces

interface SubAppClearListener : BaseInterface {
    fun complete()
    /**
     * 进度
     */
    fun progress(process: Int)

    /**
     * 出错
     */
    fun error(errorCode: String)
}
