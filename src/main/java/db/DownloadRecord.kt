package db

/**
 * One row of the breakDownload table: the remote file's URL, where its bytes are saved, its total
 * length, whether it is fully downloaded and when the row was last touched (millis, as text).
 */
data class DownloadRecord(
    var remoteFileId: String?,
    var localFilePath: String?,
    var fileLength: Long,
    var isDownloadDone: Boolean,
    var time: String?
)
