package com.dranolia.mobile.lib.log.aop;

import android.os.SystemClock;
import android.view.View;

import com.dranolia.mobile.lib.log.FastClickConfig;

import java.util.Map;
import java.util.WeakHashMap;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Debounce per view and handler method: a click within FastClickConfig.getViewFastClickInterval()
 * of the last one let through on the same view and method is a fast click.
 */
class FastClickCheckUtil {

    private static final Map<View, String> lastMethod = new WeakHashMap<>();
    private static final Map<View, Long> lastTime = new WeakHashMap<>();

    static synchronized boolean isFastClick(View view, ProceedingJoinPoint joinPoint) {
        String method = joinPoint.getSignature() == null ? "" : joinPoint.getSignature().toLongString();
        long now = SystemClock.elapsedRealtime();
        Long last = lastTime.get(view);
        if (last != null && method.equals(lastMethod.get(view))
                && now - last < FastClickConfig.getViewFastClickInterval()) {
            return true;
        }
        lastTime.put(view, now);
        lastMethod.put(view, method);
        return false;
    }
}
