/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.export.external.interfaces;

/** A console message of the page. */
public interface ConsoleMessage {

    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    MessageLevel messageLevel();

    String message();

    String sourceId();

    int lineNumber();
}
