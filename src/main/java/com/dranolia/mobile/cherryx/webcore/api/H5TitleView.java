package com.dranolia.mobile.cherryx.webcore.api;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.util.H5Param;

/**
 * The title bar of a page as TopBarBridgeHandler (setTopBar) and H5NavigationBar drive it.
 */
public interface H5TitleView {
    View getContentView();

    View getContentBgView();

    int getContentBgHeight();

    TextView getMainTitleView();

    String getTitle();

    void setH5Page(H5Page h5Page);

    void setTitle(String title, int color, boolean fixedColor);

    void setSubTitle(String subTitle, int color, boolean fixedColor);

    void setImgTitle(Bitmap bitmap);

    void setTitleTxtColor(int color);

    void resetTitleColor(int color, boolean fixedColor);

    float getBgAlpha();

    void setBgAlpha(float alpha);

    void openTranslucentStatusBarSupport(int color);

    void setStatusBarMode(String mode, boolean fixed);

    void updateStatusBar(boolean visible);

    void setBtIcon(Bitmap bitmap, int position, String ethOpt, int color, Boolean isSingle);

    void setBtText(String text, int position, String ethOpt, int color, Boolean isSingle, Boolean isFixedColor);

    void setOptionType(H5Param.OptionType type, int position, boolean visible);

    void setRedDOt(String redDots, int index, Boolean isSingle);

    void setLeftBackLayout(boolean hide, String icon, String text, int textColor, boolean fixedIconColor, boolean fixedTextColor);

    void setLeftCloseLayout(boolean hide, String iconUrl, boolean fixedIconColor);

    void setBackButtonClickAction(String clickAction);

    void setLeftCloseButtonClickAction(String clickAction);

    void setSysBackClickAction(String clickAction);

    void showBackButton(boolean show);

    void showCloseButton(boolean button, boolean menu);

    void showTitleLoading(boolean show);

    void backButtonActionReduce();

    void tintLeftBackButtonColor(int color);

    void tintRightLayout();

    void resetCenterRightLayout();

    void setDivideLineColor(int color);

    void setHdividerInTitle(View line);
}
