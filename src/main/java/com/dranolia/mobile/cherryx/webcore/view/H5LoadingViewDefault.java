package com.dranolia.mobile.cherryx.webcore.view;

/**
 * The start page loading view when the app shows none: an empty, see-through view.
 */
public class H5LoadingViewDefault extends H5LoadingView {
    public H5LoadingViewDefault() {
        super(false, false);
    }
}
