/*
 * Maps a number to a Flowable that emits once after that many seconds; any fraction is truncated,
 * so 2.7 waits 2 seconds.
 */
package app.download

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

object DelayTimerFunction:Function<Number,Flowable<Long>>  {

    override fun apply(it: Number): Flowable<Long> {
        return Flowable.timer(it.toInt().toLong(), TimeUnit.SECONDS)
    }

}
