/*
 * Abstract contract for theme handling. A subclass is given a Context through onCreate or
 * initTheme. It applies or switches the main theme and the activity icon theme, reporting results
 * through the listener passed to each call. It exposes the loaded theme data as name-keyed maps.
 */
package com.dranolia.cherryx.business.core.service;

import android.content.Context;

import com.brarator.asp.cherry.api.interfaces.ThemeActivityChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeChangeListener;
import com.brarator.asp.cherry.api.interfaces.ThemeDownloadListener;
import com.brarator.asp.cherry.api.interfaces.ThemeListener;

import java.util.HashMap;

public abstract class ThemeService {

	public abstract void onCreate(Context context);

	/**
	 * 更新activity主题头像
	 *
	 * @param appUrl
	 * @param isDefault
	 */
	public abstract void updateActivityTheme(String appUrl, Boolean isDefault);

	public abstract void initActivityTheme(String appUrl, ThemeActivityChangeListener themeActivityChangeListener);

	/**
	 * 主题色设置
	 * 主题参数新获取的主题如果和之前的主题信息不一样才会返回数据
	 * 接口请求失败将要跳过当前版本，尝试下一个版本
	 *
	 * @param isPrData 是否接口包含listGallery字段
	 * @param url      接口地址
	 */
	public abstract void setCurrentTheme(Boolean isPrData, String url, ThemeDownloadListener themeDownloadListener);

	/**
	 * 当前主题现在还需要下载文件的版本
	 */
	public abstract void skipCurrentThemeVersion();

	/**
	 * 设置主题上下文环境
	 *
	 * @param context
	 */
	public abstract void initTheme(Context context, String url, ThemeChangeListener themeChangeListener);

	/**
	 * 主题色改变
	 *
	 * @param context
	 */
	public abstract void themeChange(Context context, ThemeListener themeListener);

	/**
	 * The two String maps hold key/value settings, while the byte[] maps below hold raw resource
	 * data, each split into a main theme set and an activity theme set.
	 */
	public abstract HashMap<String, String> getThemeSourceKVMaps();

	public abstract HashMap<String, String> getActivityThemeSourceKVMaps();

	public abstract HashMap<String, byte[]> getThemeResourceMaps();

	public abstract HashMap<String, byte[]> getActivityThemeResourceMaps();

}
