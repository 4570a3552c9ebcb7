package com.dranolia.mobile.cherryx.webcore.api;

public interface H5ResourceRequestProvider {
    boolean thirdResourceFromNativeRequest();
}
