/*
 * Creates daemon threads, all named "background executor", whose priority follows the schedule
 * type given at construction, so one factory gives every thread the same priority.
 */
package app.core

import com.brarator.asp.cherry.api.enums.ThreadType
import java.util.concurrent.ThreadFactory

// Factory that produces daemon executor threads with a scheduling priority.
class PriorityThreadFactory(val scheduleType: String) : ThreadFactory {
    override fun newThread(runnable: Runnable?): Thread {
        val thread = Thread(runnable, "background executor")
        thread.setDaemon(true)
        thread.setPriority(
            when (scheduleType) {
                // URGENT_DISPLAY gets 10, URGENT 9 and IO 8; any other type string falls through
                // to Thread.MIN_PRIORITY.
                ThreadType.URGENT_DISPLAY -> Thread.MAX_PRIORITY
                ThreadType.URGENT -> Thread.MAX_PRIORITY - 1
                ThreadType.IO -> Thread.MAX_PRIORITY - 2
                else -> Thread.MIN_PRIORITY
            }
        )
        return thread
    }
}
