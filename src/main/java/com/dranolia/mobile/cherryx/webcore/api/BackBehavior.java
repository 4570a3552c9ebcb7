package com.dranolia.mobile.cherryx.webcore.api;

/**
 * What the back key does on a page: go back in the WebView history or pop the page.
 */
public class BackBehavior {
    public static final int BACK = 0;
    public static final int POP = 1;
}
