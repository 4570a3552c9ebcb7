package com.brarator.asp.cherry.base.ui.bean;

/**
 * One picture entry in a scrolling list; any unset string field stays null.
 */
public class OfficeScrollPic {
    //标题
    public String title;
    //大小
    public String bigness;
    //类型
    public String detailType;
    //自订路径
    public String detailPath;
    //排序码
    public int sortNum;
    //图片连结
    public String picPath;
    //创建日期
    public String createTime;
}
