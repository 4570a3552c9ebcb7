/*
 * Polls a shared static push ID every 300 ms for about three seconds and hands it to a listener
 * once. A reactive interval feeds takeWhile, which caps the run, and then filter, which lets a
 * tick through only once the ID is no longer "-1". The handle captured in onSubscribe lets onNext
 * cancel the stream after its first delivery. If no ID appears in time, onComplete delivers
 * whatever value is current.
 */
package com.brarator.asp.cherry.flag.push

import com.brarator.asp.cherry.api.interfaces.IPushIdListener
import com.brarator.asp.cherry.api.interfaces.PushIdService
import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.push.helper.BaseData

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 获取PushId
 */
class PushIdServiceImpl : PushIdService {
    private val TAG = "PushIdServiceImpl"

    /**
     * 每300毫秒获取一次PushId，持续3秒
     */
    override fun looperPushId(listener: IPushIdListener) {
        var mDisposable: Disposable? = null
        Observable.interval(300, TimeUnit.MILLISECONDS)
            .takeWhile {
                CRLog.i(TAG, "获取注册设备参数takeWhile " + it * 300)
                // Tick indexes start at 0, so ticks 0 to 9 (300 ms to 3 s) pass; tick 10 gives
                // 3000, fails and completes the stream.
                return@takeWhile it * 300 < 3000
            }
            .filter { BaseData.PUSH_ID != "-1" }
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    // Disposing stops later ticks, so onComplete never runs after this and the
                    // listener is called only once.
                    mDisposable?.dispose()
                    listener.getPushId(BaseData.PUSH_ID)
                    CRLog.d(TAG, "onNext")
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    // Runs only when no tick passed the filter, so the value handed over may still
                    // be "-1".
                    listener.getPushId(BaseData.PUSH_ID)
                    CRLog.d(TAG, "onComplete")
                }
            })
    }
}
