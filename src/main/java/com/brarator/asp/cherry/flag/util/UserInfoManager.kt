package com.brarator.asp.cherry.flag.util

import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.bean.LoginDataBean
import com.brarator.asp.cherry.flag.bean.UserInfo
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework
import com.dranolia.mobile.lib.log.service.IUserInfoService

/**
 * 用于管理和加载用户信息，也是日志SDK的用户信息来源（未登录时为空）
 */
class UserInfoManager private constructor() : IUserInfoService {

    init {
        initObserveConfig();
    }

    /**
     * 是否登录
     */
    var login = false
        set(value) {
            // Only an assignment of true empties the queue, calling each listener; setting false
            // keeps them queued for a later login.
            field = value
            JsBridgeFramework.INSTANCE.updateLoginStatus(value)
            synchronized(UserInfoManager::class.java){
                for (listener in loginStatusListeners ) {
                    if(login) listener.loginSuccess();
                }
                if(login) loginStatusListeners.clear();
            }
        }

    /**
     * 登录状态监听
     */
    private val loginStatusListeners: MutableList<UserLoginStatusListener> = mutableListOf()

    /**
     * 获取用户ID
     */
    override fun getUserId(): String? {
        // This reads the record stored under "user_info", which stays after a logout, so it is
        // read only while logged in. The log SDK asks on every event: a record without data or
        // userInfo gives null.
        if (!login) return ""
        var loginBean = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        return loginBean?.data?.userInfo?.acct
    }

    /**
     * 获取用户名
     */
    override fun getUserName(): String? {
        if (!login) return ""
        var loginBean = MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        return loginBean?.data?.userInfo?.cname
    }

    override fun getDeptId(): String = ""

    override fun getDeptName(): String = ""

    override fun getDeptPathId(): String = ""

    override fun getDeptPathName(): String = ""

    /**
     * 获取头像url
     */
    fun getAvatarUrl(): String? {
        // The stored record is read on every call. Null is returned when data or userInfo is
        // absent.
        val loginDataBean =
            MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        return loginDataBean.data?.userInfo?.avatarUrl
    }

    /**
     * 获取token
     */
    fun getToken(): String? {
        val loginDataBean =
            MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        return loginDataBean.data?.token
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfo? {
        val loginDataBean =
            MMKVUtil.getInstance().getObjectData("user_info", LoginDataBean::class.java)
        return loginDataBean.data?.userInfo
    }

    /**
     * 设置登陆状态监听
     * 如果已经登陆立即回调，没有登陆缓存起来，登陆后执行
     */
    fun addLoginStatusListeners(listener: UserLoginStatusListener) {
        // This shares the class lock with the setter's drain, so a listener is either called now
        // or queued for the next login. A queued listener fires once at most.
        synchronized(UserInfoManager::class.java){
            if(login){
                listener.loginSuccess();
            }else{
                loginStatusListeners.add(listener);
            }
        }
    }

    /**
     * 移除登陆状态监听
     */
    fun removeLoginStatusListeners(listener: UserLoginStatusListener) {
        synchronized(UserInfoManager::class.java){
            loginStatusListeners.remove(listener);
        }
    }

    /**
     * 初始化监听
     */
    private fun initObserveConfig() {

    }

    companion object {
        private const val TAG = "UserInfoManager"

        @Volatile
        private var INSTANCE: UserInfoManager? = null

        /**
         * Locking the whole method guarantees that only one instance is ever created, even when
         * first called from several threads.
         */
        @Synchronized
        fun getInstance(): UserInfoManager {
            if (INSTANCE == null) INSTANCE = UserInfoManager()
            return INSTANCE!!
        }
    }
}
