/*
 * Receives the host window's focus changes, with hasFocus true when focus is gained.
 */
package com.dranolia.mobile.cherryx.webcore.api;

public interface OnWindowFocusChanged {
    void onWindowFocusChanged(boolean hasFocus);
}
