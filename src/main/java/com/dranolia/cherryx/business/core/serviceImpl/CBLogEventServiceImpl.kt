/*
 * Passes event IDs to the logs service from CBFramework.getLogsService. When that service is
 * absent, the event is dropped and only a warning is logged.
 */
package com.dranolia.cherryx.business.core.serviceImpl

import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.CBLogEventService

class CBLogEventServiceImpl : CBLogEventService {
    override fun addEvent(eventId: String) {
        val service = CBFramework.getLogsService()
        if (service != null) {
            service.addEvent(eventId)
        } else {
            CRLog.w(CBFramework.TAG, "logsService is not found ,please check Gradle dependence")
        }
    }
}
