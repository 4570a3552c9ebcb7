package com.dranolia.appstore.view.handygridview.scrollrunner;

import android.content.Context;

/**
 * Lets scroll runners schedule work and report movement without depending on a View type.
 */
public interface ICarrier {

    /**
     * this method can be treated as view or anything which is able to handle scheduled runnable
     */

    boolean post(Runnable r);

    boolean removeCallbacks(Runnable r);

    Context getContext();

    void onMove(int lastX, int lastY, int nextX, int nextY);

    void onDone();

}
