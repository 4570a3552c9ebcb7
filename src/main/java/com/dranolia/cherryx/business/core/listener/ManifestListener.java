package com.dranolia.cherryx.business.core.listener;

/**
 * Callbacks for the manifest update flow. onError carries a message string, and the other
 * callbacks mark the end of one update step each.
 */
public interface ManifestListener {

	void onStart();

	void onComplete();

	void onError(String msg);

	void onHttpComplete(String url);

	/**
	 * app版本更新
	 *
	 * @param url 需要安装的apk地址，如果不需要更新，直接跳入主页
	 */
	void onAppVersionComplete(String url);

	/**
	 * app资源更新
	 */
	void onAppResComplete();

	/**
	 * 主应用热修复更新
	 */
	void onHotfixComplete();

	/**
	 * WebCore更新
	 */
	void onWebCoreComplete();

	/**
	 * 主题更新
	 *
	 * @param isNew 是否跟原有的主题色相同
	 */
	void onThemeComplete(boolean isNew);

	/**
	 * 新版历史待办日志更新
	 */
	void onAppLogsComplete();

	/**
	 * app主图标切换（新版有新动态切换app主题）
	 *
	 * @param success
	 */
	void onThemeActivityChange(boolean success);

	/**
	 * 主题更新
	 */
	void onThemeAddew();

}
