package com.dranolia.appstore;

/**
 * Ids of the binding variables, as the checked-in binding classes compare them (click 1, item 2,
 * vm 3).
 */
public class BR {
    public static final int _all = 0;
    public static final int click = 1;
    public static final int item = 2;
    public static final int vm = 3;
}
