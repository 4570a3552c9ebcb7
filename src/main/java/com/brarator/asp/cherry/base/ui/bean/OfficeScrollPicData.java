/*
 * Holds the settings for a scrolling picture display (play interval, picture scale, visible width
 * and maximum height) together with the list of OfficeScrollPic entries to show. The constructor
 * keeps the given list reference, so later changes to that list show through `data`.
 */
package com.brarator.asp.cherry.base.ui.bean;

import java.util.List;

public class OfficeScrollPicData {
    //播放间隔时间
    public int interval;
    //图片缩放比例
    public int scale;
    //可显示的宽度
    public int width;
    //可显示的最大高度
    public int height;
    //图片资料
    public List<OfficeScrollPic>  data;

    public OfficeScrollPicData(int interval, int scale, int width, int height, List<OfficeScrollPic> data) {
        this.interval = interval;
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
