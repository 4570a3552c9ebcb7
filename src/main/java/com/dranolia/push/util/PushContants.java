package com.dranolia.push.util;

/**
 * Push state shared in the process.
 */
public class PushContants {

    /** "1" once a message of businessType 1 or 2 has arrived; "0" before. */
    public static String pushMsgStatus = "0";
}
