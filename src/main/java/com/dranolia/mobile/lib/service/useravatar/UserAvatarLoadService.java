package com.dranolia.mobile.lib.service.useravatar;

import android.content.Context;

/**
 * 用户头像加载服务
 */
public abstract class UserAvatarLoadService {

    /**
     * Setup hook; loadUserAvatarData returns the avatar bytes directly instead of using a
     * callback.
     */
    public abstract void onCreate(Context appContext);

    /**
     * 加载用户头像
     *
     * @param userCode 用户编号
     * @return 头像二进制数组
     */
    public abstract byte[] loadUserAvatarData(String userCode);

}
