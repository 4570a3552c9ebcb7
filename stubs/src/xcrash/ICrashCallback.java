/*
 * Stand-in for xCrash (stubs/): the callback xCrash calls after it wrote a tombstone.
 */
package xcrash;

public interface ICrashCallback {

    /** log: the tombstone's path (null when it could not be written); emergency: text not written. */
    void onCrash(String logPath, String emergency) throws Exception;
}
