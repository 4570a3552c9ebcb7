package com.brarator.asp.cherry.api.interfaces

/**
 * Progress is per file: currentBytes out of totalLength, with done marking completion of the
 * transfer.
 */
interface UploadCallback {

    /**
     * 单个文件传输进度
     * @param currentBytes  此次回调已经传输的数据量
     * @param totalLength   文件大小
     * @param done          是否传输完成
     */
    fun onProgress(currentBytes: Long, totalLength: Long, done: Boolean)

    /**
     * 此文件传输成功以后的返回
     * @param data
     */
    fun onSuccess(data: String)

    /**
     * 错误回调
     * @param status
     */
    fun onError(status: String)

}
