package com.dranolia.appstore.view.handygridview.scrollrunner;

import android.view.View;

/**
 * Keeps at most one pending post per instance. Further posts made while one is pending are
 * dropped, along with their delay.
 */
public abstract class AbstractOnceRunnable implements Runnable {

    private boolean mScheduled;

    public abstract void onRun();

    @Override
    public final void run() {
        onRun();
        // Cleared only after onRun returns, so a post made from inside onRun is ignored.
        mScheduled = false;
    }

    /**
     * schedule a runnable for execution in ui thread
     *
     * @param view a view attached to application to handle runnable
     */
    public void postSelf(View view) {
        postDelaySelf(view, 0);
    }

    /**
     * schedule a runnable for execution after a specified amount of delay in ui thread
     *
     * @param view a view attached to application to handle runnable
     */
    public void postDelaySelf(View view, int delayMillis) {
        if (!mScheduled) {
            view.postDelayed(this, delayMillis);
            mScheduled = true;
        }
    }

    /**
     * remove any scheduled runnable but still not executed in ui thread
     *
     * @param view a view attached to application to handle runnable
     */
    public void removeSelf(View view) {
        // Clearing the flag lets the next post schedule again.
        mScheduled = false;
        view.removeCallbacks(this);
    }
}
