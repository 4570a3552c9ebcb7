package com.dranolia.mobile.cherryx.webcore.api;

import android.view.View;

public interface H5TitleProvider {
    View getContent();

    View getContentBgView();

    String getTitle();
}
