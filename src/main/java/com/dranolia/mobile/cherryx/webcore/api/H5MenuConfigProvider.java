package com.dranolia.mobile.cherryx.webcore.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The app's look of the title bar and its menu.
 */
public interface H5MenuConfigProvider {
    View h5TitleRightLayout(Context context, String param, H5Page h5Page);

    int getLeftCloseBtnDrawable();

    int getLeftBackBtnDrawable();

    Boolean defaultShowLeftCloseBtn();

    Boolean isShowTopBarLoadingView();

    Boolean isShowTopBarDivideLine();

    Boolean isUseFloatingStyleLoading();

    String getTitleDefaultColor();

    Drawable ProgressBarDrawable(Context context);

    int ProgressBarHeight();

    /**
     * The close layout shows where the left close button shows by default.
     */
    default Boolean isShowCloseLayout() {
        return defaultShowLeftCloseBtn();
    }
}
