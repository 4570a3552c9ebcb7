/*
 * Stand-in for okdownload (stubs/): what the connection told about the file, handed to infoReady.
 * The stand-in keeps no breakpoints, so each task is one fresh block from offset 0.
 */
package com.liulishuo.okdownload.core.breakpoint;

public class BreakpointInfo {
    private final long totalLength;

    /** totalLength: the length the server announced, 0 when it announced none. */
    public BreakpointInfo(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
