/*
 * Flowable source that emits the single string "1" and then completes, which triggers exactly one
 * pass downstream.
 */
package app.download

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

object OneValueSource:FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        val time = 1
        emitter.onNext(time.toString())
        emitter.onComplete()
    }

}
