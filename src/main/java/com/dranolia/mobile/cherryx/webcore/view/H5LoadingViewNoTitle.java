package com.dranolia.mobile.cherryx.webcore.view;

/**
 * The start page loading circle without a title bar (the page shows none).
 */
public class H5LoadingViewNoTitle extends H5LoadingView {
    public H5LoadingViewNoTitle() {
        super(false, true);
    }
}
