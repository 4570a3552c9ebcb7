package com.dranolia.mobile.cherryx.webcore.api;

public interface H5WebConfigProvider {
    Boolean forceUseSystemWeb();

    Boolean forceCheckHtmlFormat();
}
