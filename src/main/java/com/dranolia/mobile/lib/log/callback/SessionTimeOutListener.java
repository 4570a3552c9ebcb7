package com.dranolia.mobile.lib.log.callback;

import android.app.Activity;

/**
 * session会话：应用退到后台，以及从后台回到前台时会话超时的回调
 */
public interface SessionTimeOutListener {
    /**
     * 进入后台
     *
     * @param activity
     */
    public void appGoBack(Activity activity);

    /**
     * 会话超时（在后台停留超过2分钟）
     */
    public void sessionTimeOut(Activity activity);
}
