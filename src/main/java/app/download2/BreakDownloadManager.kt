package app.download2

import app.core.AppContextHolder
import app.core.DownloadHelper
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import db.BreakDownloadDao

/**
 * Holds what the breakpoint downloads share: the dispatcher of their calls, the record table and
 * the builder of each request's URL and parameters.
 */
internal object BreakDownloadManager {

    val dispatcher = BreakDownloadDispatcher()

    /** Opened on first use; the app context must be set by then. */
    val dao: BreakDownloadDao by lazy {
        BreakDownloadDao(AppContextHolder.appContext ?: throw NullPointerException("u should init first"))
    }

    val paramsProvider = ParamsProvider()

    class ParamsProvider {
        /**
         * Every request gets a fresh file URL; the byte offset travels in the parameters that are
         * registered under it (buildParams), not in the URL.
         */
        fun buildUrl(fileURL: String, offset: Long): String {
            return DownloadHelper.buildFileUrl(filePath = fileURL, downType = DownTypeEnum.BREAKDOWNLOAD)
        }

        /** The range asked for: pageSize bytes from offset. */
        fun buildParams(fileURL: String, offset: Long, pageSize: Long): Map<String, Any?> {
            return linkedMapOf("offset" to offset, "pageSize" to pageSize)
        }
    }
}
