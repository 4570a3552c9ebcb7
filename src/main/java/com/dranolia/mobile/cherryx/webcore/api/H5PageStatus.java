package com.dranolia.mobile.cherryx.webcore.api;

public class H5PageStatus {
    public static final int LOADING = 0;
    public static final int FINISHED = 1;
}
