/*
 * Stand-in for okdownload (stubs/): how a DownloadTask ended, as handed to taskEnd. COMPLETED is
 * the only success; ERROR (a failed connection, an HTTP error or an I/O failure; the exception is
 * passed as realCause) and CANCELED (DownloadTask.cancel()) are the other ends the stand-in reports.
 */
package com.liulishuo.okdownload.core.cause;

public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED
}
