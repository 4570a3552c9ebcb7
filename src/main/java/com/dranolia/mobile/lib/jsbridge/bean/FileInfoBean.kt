package com.dranolia.mobile.lib.jsbridge.bean

/**
 *  fileName = 获取的文件名
 *  filePath = 获取的文件的本地路径
 *  fileSize = 获取的文件大小
 *  hashFileData = 文件的内容hash值
 *  fileData = 文件内容
 */

data class FileInfoBean(
    var fileName: String = "",
    var filePath: String = "",
    var fileSize: Long = 0,
    var hashFileData: String,
    var fileData : String)
