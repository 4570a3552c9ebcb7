package com.dranolia.mobile.lib.service.image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片加载服务
 */
public abstract class ImageLoadService {

    /**
     * Setup hook that receives a Context; subclasses prepare what displaySubAppNameAndIcon needs
     * here.
     */
    public abstract void onCreate(Context context);

    /**
     * 显示子应用名称和图标
     *
     * @param appId 子应用id
     * @param imgIv ImageView控件
     * @param tvTv  TextView控件
     */
    public abstract void displaySubAppNameAndIcon(String appId, ImageView imgIv, TextView tvTv);

}
