package com.dranolia.mobile.cherryx.webcore.web;

import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;

/**
 * The WebViewClient of a container page: H5WebViewClient, whose resource interception serves the
 * offline package.
 */
public class H5WebViewInterceptClient extends H5WebViewClient {
    public H5WebViewInterceptClient(H5PageImpl h5Page) {
        super(h5Page);
    }
}
