/*
 * Holds string constants in a companion object, so callers read them as ConfigConstant.NAME
 * without an instance. Most are const values, inlined into calling code at compile time. Changing
 * a value changes every string that callers build or compare from it.
 */
package com.brarator.asp.cherry.base.app

class ConfigConstant {

    companion object {
        //iDes:  1:登录token
        const val AUTH_TOKEN = "auth_token"
        const val LOGIN_INFO = "user_info"
        const val LOGIN_TOKEN = "login_token"


        const val SCHEME_ID = "scheme_id"

        /**
         * Refresh-time names, one per screen; each value in this group is a distinct lowercase
         * string.
         */
        const val REFRESH_TIME_HOME = "refresh_time_home"
        const val REFRESH_TIME_PARTY = "refresh_time_party"
        const val REFRESH_TIME_FLAG = "refresh_time_flag"
        const val REFRESH_TIME_VIEDO = "refresh_time_video"
        const val REFRESH_TIME_HUDONG = "refresh_time_hudong"

        //首页
        const val FLAG_REFRESH_FLAGHOME = "flag_refresh_flaghome"

        //我的界面
        const val FLAG_REFRESH_FLAGMINE_QZBSUM = "flag_refresh_flaghome"

        //视频界面
        const val FLAG_REFRESH_VIDEO = "flag_refresh_video"

        /*** 设置- 当前APP版本   STATUS_APPVERSION*/
        val STATUS_APPVERSION_UPDATE = "status_appversion_update"

        /*** 离线 - 是否是离线状态*/
        const val IS_OUTLINE = "is_outline"

        /*** 通知到达详情页链接类型 */
        const val SCHEME_TYPE = "scheme_type"
    }


}
