/*
 * Supplies fixed web-container title-bar and loading settings. It returns null or 0 wherever it
 * gives no custom view, drawable, flag or color. It returns true for the top-bar spinner and the
 * divider line, false for floating-style loading, and 1 as the progress bar height.
 */
package com.brarator.asp.cherry.flag.subapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;

public class H5MenuConfigProviderImpl implements H5MenuConfigProvider {
    //顶部导航栏右侧，显示更多，返回按钮等
    @Override
    public View h5TitleRightLayout(Context context, String param, H5Page h5Page){
        // Null means no custom view is provided for the right side of the title bar.
        return null;
    }
    //顶部导航点击关闭按钮使用的图片
    @Override
    public int getLeftCloseBtnDrawable(){
        return 0;
    }
    //左侧导航点击返回按钮使用的图片
    @Override
    public int getLeftBackBtnDrawable(){
        return 0;
    }

    //关闭按钮 默认是否显示
    @Override
    public Boolean defaultShowLeftCloseBtn(){
        // Returns a null Boolean rather than true or false, so this flag is left unset.
        return null;
    }

    //网页加载时 顶部导航栏 转圈圈
    @Override
    public Boolean isShowTopBarLoadingView(){
        return true;
    }

    @Override
    public Boolean isShowTopBarDivideLine(){
        return true;
    }

    @Override
    public Boolean isUseFloatingStyleLoading() {
        return false;
    }

    //标题默认颜色
    @Override
    public String getTitleDefaultColor(){
        return null;
    };
    //加载条图片，这里返回null，选择默认的。
    @Override
    public Drawable ProgressBarDrawable(Context context){
        return null;
    }
    //加载条高度
    @Override
    public int ProgressBarHeight(){
        return 1;
    }
}
