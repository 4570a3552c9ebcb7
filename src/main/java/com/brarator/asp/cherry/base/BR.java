package com.brarator.asp.cherry.base;

/**
 * @description: DataBinding存在main的类文件中时，没构建前是会报错的：报:cannot resolve symbol "BR"
 * 并且在布局使用的 variable type,运行时会出现 Error inflating class
 * 1.先 clean 项目
 * 2.  构建时会在module的 build\generated\source\apt\debug\包名\下自动生成 BR文件
 */

public class BR {
    /**
     * Fixed binding ids. Each must stay distinct, and _all keeps 0.
     */
    public static final int _all = 0;
    public static final int click = 1;
    public static final int item = 2;
    public static final int vm = 3;
}
