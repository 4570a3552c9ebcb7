package com.dranolia.mobile.cherryx.webcore.api;

import android.app.Activity;

public interface H5DownLoadViewProvider {
    void show(Activity activity);

    void hide();

    void setProgress(int progress);
}
