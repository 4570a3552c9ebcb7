/*
 * Cancels the held CountDownTimer when the observed lifecycle reaches ON_DESTROY, so it must be
 * registered on that lifecycle.
 */
package com.brarator.asp.cherry.base.util

import android.os.CountDownTimer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TimerLifecycleObserver(countDownTimer: CountDownTimer) : LifecycleObserver {

    var downTimer: CountDownTimer? = countDownTimer

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        downTimer?.cancel()
    }
}
