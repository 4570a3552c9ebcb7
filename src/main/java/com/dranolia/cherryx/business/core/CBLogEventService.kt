/*
 * Declares a single contract for recording an event by string id.
 */
package com.dranolia.cherryx.business.core

interface CBLogEventService {
    fun addEvent(eventId: String)
}
