/*
 * Holds string keys, default values and small constant sets for configuring an H5 web page
 * container, all as companion-object members, so they are read as H5Param.NAME without an
 * instance. Most settings come as a trio: a short key of two to four letters, a LONG_ key with a
 * readable name, and a DEFAULT_ value that sets the type and fallback for that setting. There is
 * no logic or state beyond these values. Code that writes parameters and code that reads them must
 * use the same constant, since a value stored under a short key will not be found under the long
 * one.
 */
package com.dranolia.mobile.cherryx.webcore.util

import android.graphics.Color

class H5Param {
    companion object {
        /**
         * These first seven keys are var, so any code may reassign them at runtime. A new value
         * changes the key for every later reader in the process, not just the caller, so a writer
         * and a reader must both see the same assignment.
         */
        var H5_VERSION: String = "hv" //h5包版本
        var H5_ISREQUIRED: String = "hir" //h5包版本是否和线上一致
        var H5_ISONLINE: String = "hiol" //h5包是否线上包
        var H5_FORCE_ONLINE: String = "hfo" //强制使用远程h5包
        var H5_ONLINEURL: String = "hol" //h5包线上地址
        var H5_HOMEPAGE: String = "hhp" //h5包入口页
        var START_PAGE_LOADING: String = "spl" // 启动页的加载状态
        /**
         * From here the short keys are val and cannot change. Each string must stay distinct from
         * every other key used in the same parameter set, or two settings would collide under one
         * key.
         */
        val BACK_URL: String = "bur" //后退拦截页
        val TOOLBAR_MENU: String = "tm" //工具栏右边更多按钮下拉菜单
        val URL: String = "u" //打开H5URL
        val LOAD_CONTENT: String = "lct" //直接加载HTML文档
        val DEFAULT_TITLE: String = "dt"
        val FIXED_TITLE: String = "ft"
        val SHOW_TITLEBAR: String = "st"
        val SHOW_STATUS_BAR: String = "ssb"
        val FORCE_SYSTEM_WEB: String = "fsw"
        val SHOW_WATERMARK: String = "swm" //是否展示展示水印
        val BACKGROUND_DOWNLOAD_H5: String = "bdh"
        val DISABLE_SYSTEM_BACK_CLICK: String = "dsbc"
        val HOME_SUFFIX: String = "hsx"
        val ONLINE_SOURCE_SECURITY: String = "oss" // 远程Bundle的安全提醒，对应[ONLINE_SOURCE_EXT_FOLDER]
        val ONLINE_SOURCE_EXT_FOLDER: String = "osef"
        val SKIP_SKIN : String = "spsn" // 是否通过皮肤库渲染标题栏
        val SNAPSHOT : String = "spst" // 打开小程序的cover图
        val SHOW_LEFT_CLOSE_BTN : String = "slcb" //显示关闭按钮
        val SHOW_LOADING : String = "sl" //显示loading
        val BACK_BEHAVIOR : String = "bb" //返回点击按钮的表现
        val READ_TITLE : String = "rt" //是否读取网页标题
        val CAN_PULL_DOWN : String = "pd"
        val SHOW_DOMAIN : String = "sd"
        val PULL_REFRESH : String = "pr"
        val SHOW_PROGRESS : String = "sp"
        val BACKGROUND_COLOR : String = "bc"
        val SHOW_TITLE_LOADING : String = "tl"
        val INTERCEPT_JUMP : String = "ij"
        val TRANSPARENT : String = "tt"
        val LANDSCAPE : String = "ls"
        val FULLSCREEN : String = "fs"
        val ENABLE_SCROLLBAR : String = "es"
        val DELAY_RENDER : String = "dr"
        val CAN_DESTROY : String = "cd"
        val TRANSPARENT_TITLE : String = "ttb"
        val TITLE_BAR_COLOR : String = "tbc"
        val BOUNCE_TOP_COLOR : String = "btc"
        val ALLOWS_BOUNCE_VERTICAL : String = "abv"
        val BACKBTN_IMAGE : String = "bbi"
        val BACKBTN_TEXTCOLOR : String = "bbtc"
        val TITLE_COLOR : String = "tc"

        // LONG PARAMS , 不会更改的参数
        val LONG_URL: String = "url"
        /**
         * The existing comment marks the long keys as unchanging. Renaming one means any parameter
         * already passed or stored under the old string no longer matches.
         */
        val LONG_LOAD_CONTENT: String = "content"
        val LONG_H5_VERSION: String = "h5version"
        val LONG_H5_ISREQUIRED: String = "h5IsRequired"
        val LONG_H5_ISONLINE: String = "h5IsOnline"
        val LONG_H5_ONLINEURL: String = "h5OnlineUrl"
        val LONG_H5_FORCE_ONLINE: String = "h5ForceOnline"
        val LONG_H5_HOMEPAGE: String = "h5HomePage"
        val LONG_START_PAGE_LOADING: String = "startPageLoading"
        //是否强制使用固定Cookie 值为Boolean，类型Boolean
        val FIXEDCOOKIEKEY : String = "FixedCookie"
        //固定Cookie domain值，类型字符串
        val DOMAIN : String = "domain"
        //固定Cookie，类型字符串
        val COOKIE : String = "cookie"
        //固定Referer值，类型字符串
        val REFERER : String = "Referer"
        //添加请求的键值对，类型Map<String, String>
        val HEADERS : String = "headers"

        /**
         * The realSubApp keys have no short form and no DEFAULT_ entry here, so a reader must
         * supply its own fallback when the value is absent.
         */
        val REAL_SUB_APP_ID : String = "realSubAppId"
        val REAL_SUB_APP_NAME : String = "realSubAppName"
        val REAL_SUB_APP_ICON_URL : String = "realSubAppIconUrl"
        val LONG_DEFAULT_TITLE: String = "defaultTitle"
        val LONG_SHOW_TITLEBAR: String = "showTitleBar"
        val LONG_SHOW_STATUS_BAR: String = "showStatusBar"
        val LONG_FORCE_SYSTEM_WEB: String = "forceSystemWeb"
        val LONG_SHOW_WATERMARK: String = "showWaterMark"
        val LONG_ONLINE_SOURCE_SECURITY: String = "onlineSourceSecurity"
        val LONG_ONLINE_SOURCE_EXT_FOLDER: String = "onlineSourceExtFolder"
        val LONG_SHOW_ACTIVITY_LOADING_VIEW: String = "showActivityLoadingView"
        val LONG_BACKGROUND_DOWNLOAD_H5: String = "backgroundDownloadH5"
        val LONG_DISABLE_SYSTEM_BACK_CLICK: String = "disableSystemBackClick"
        val LONG_SET_TOPBAR: String = "setTopBar"
        val LONG_FORCE_BACK_URL: String = "forceBackUrl"
        val LONG_HOMEPAGE_SUFFIX: String = "homepagesuffix"
        val LONG_SHOW_LOADING: String = "showLoading"
        val LONG_BACK_BEHAVIOR: String = "backBehavior"
        val LONG_READ_TITLE: String = "readTitle"
        val LONG_FIXED_TITLE: String = "fixedTitle"
        val LONG_PULL_REFRESH: String = "pullRefresh"
        val LONG_SHOW_PROGRESS: String = "showProgress"
        val LONG_CAN_PULL_DOWN: String = "canPullDown"
        val LONG_SHOW_DOMAIN: String = "showDomain"
        val LONG_BACKGROUND_COLOR: String = "backgroundColor"
        val LONG_SHOW_TITLE_LOADING: String = "showTitleLoading"
        val LONG_INTERCEPT_JUMP: String = "interceptJump"
        val LONG_TRANSPARENT: String = "transparent"
        val LONG_FULLSCREEN: String = "fullscreen"
        val LONG_SNAPSHOT: String = "snapshot"
        val LONG_SHOW_LEFT_CLOSE_BTN: String = "showLeftCloseBtn"
        val LONG_LANDSCAPE: String = "landscape"
        val LONG_SKIP_SKIN: String = "skipSkin"
        val LONG_BACKBTN_IMAGE : String = "backBtnImage"
        val LONG_BACKBTN_TEXTCOLOR : String = "backBtnTextColor"
        val LONG_TITLE_COLOR : String = "titleColor"
        val LONG_ENABLE_SCROLLBAR : String = "enableScrollBar"
        val LONG_DELAY_RENDER : String = "delayRender"
        val LONG_CAN_DESTROY : String = "canDestroy"
        val LONG_TRANSPARENT_TITLE : String = "transparentTitle"
        val LONG_TITLE_BAR_COLOR : String = "titleBarColor"
        val LONG_BOUNCE_TOP_COLOR : String = "bounceTopColor"

        /**
         * SESSION_ID and PUBLIC_ID also have no short form and no default.
         */
        val SESSION_ID: String = "sessionId"
        val PUBLIC_ID: String = "publicId"


        /**
         * Each DEFAULT_ value's declared or inferred type gives the type and fallback paired with
         * its key. For example, DEFAULT_LONG_H5_ISREQUIRED is the Boolean true, and
         * DEFAULT_LONG_H5_HOMEPAGE is the String index.html.
         */
        val DEFAULT_LONG_H5_VERSION: String = ""
        val DEFAULT_LONG_H5_ISREQUIRED = true
        val DEFAULT_LONG_H5_ISONLINE = false
        val DEFAULT_LONG_H5_ONLINEURL: String = ""
        val DEFAULT_LONG_H5_HOMEPAGE: String = "index.html"
        val DEFAULT_LONG_START_PAGE_LOADING = false
        val DEFAULT_LONG_H5_FORCE_ONLINE: Boolean = false

        val DEFAULT_LONG_URL: String = ""
        val DEFAULT_LONG_LOAD_CONTENT: String = ""
        val DEFAULT_LONG_DEFAULT_TITLE: String = ""
        val DEFAULT_LONG_SHOW_TITLE_BAR: Boolean = true
        val DEFAULT_LONG_FORCE_SYSTEM_WEB: Boolean = false
        val DEFAULT_BACKGROUND_DOWNLOAD_H5: Boolean = true
        val DEFAULT_DISABLE_SYSTEM_BACK_CLICK: Boolean = false
        val DEFAULT_LONG_SHOW_WATERMARK = true
        val DEFAULT_LONG_SHOW_LOADING = false
        val DEFAULT_LONG_SNAPSHOT = true
        val DEFAULT_LONG_BACK_URL: String = ""
        val DEFAULT_HOMEPAGE_SUFFIX: String = ""
        /**
         * APP_OFFLINE, APP_MAP_HOST and APP_ONLINE are the distinct Ints 0, 1 and 2 and are
         * compared by value, so a new mode needs a number not already taken. APP_VERSION sits
         * among them but is a String key, not a mode.
         */
        val APP_OFFLINE: Int = 0
        val APP_MAP_HOST: Int = 1
        val APP_ONLINE: Int = 2
        val APP_VERSION = "appVersion"
        val DEFAULT_ONLINE_SOURCE_SECURITY: Boolean = true
        val DEFAULT_ONLINE_SOURCE_EXT_FOLDER: String = ""

        val DEFAULT_LONG_SHOW_LEFT_CLOSE_BTN: Boolean = false
        val DEFAULT_LONG_READ_TITLE: Boolean = true
        val DEFAULT_LONG_FIXED_TITLE: String = ""
        /**
         * Unlike most neighbouring defaults, this one is a String, so the backBehavior setting
         * carries text rather than a flag.
         */
        val DEFAULT_LONG_BACK_BEHAVIOR: String = "back"
        val DEFAULT_LONG_CAN_PULL_DOWN: Boolean = true
        val DEFAULT_LONG_SHOW_DOMAIN: Boolean = true
        val DEFAULT_LONG_BACKGROUND_COLOR: Int = 0
        val DEFAULT_LONG_SHOW_TITLE_LOADING: Boolean = false
        val DEFAULT_LONG_INTERCEPT_JUMP: Boolean = true
        val DEFAULT_LONG_TRANSPARENT: Boolean = false
        val DEFAULT_LONG_FULLSCREEN: Boolean = false
        val DEFAULT_LONG_SKIP_SKIN = false
        val DEFAULT_LONG_PULL_REFRESH: Boolean = false
        val DEFAULT_LONG_SHOW_PROGRESS: Boolean = true
        val DEFAULT_LONG_ENABLE_SCROLLBAR = true
        /**
         * The back button image default is a String, while the two defaults after it are Android
         * Color Ints, which pack alpha, red, green and blue into one Int.
         */
        val DEFAULT_LONG_BACKBTN_IMAGE  = "default"
        val DEFAULT_LONG_BACKBTN_TEXTCOLOR  = Color.BLACK
        val DEFAULT_LONG_TITLE_COLOR  = Color.BLACK
        /**
         * This hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt keeps
         * the low 32 bits, giving a negative Int with the same ARGB bit layout that the Color
         * constants use.
         */
        val DEFAULT_LONG_BOUNCE_TOP_COLOR = 0xfff5f5f9.toInt()
        val DEFAULT_LONG_LANDSCAPE = ""
        val START_URL = "start_up_url"
        val PROGRESS = "progress"
        val TITLE = "title"
        val PAGE_UPDATED = "pageUpdated"
        val OFFLINE_HOST = "offlineHost" //云端对打开H5接口返回地址的key
        val APP_ID = "appId"
        val MAP_HOST = "mapHost"
        /**
         * Unlike its neighbours, ABOUT_BLANK is a value rather than a key: the standard URL of an
         * empty page.
         */
        val ABOUT_BLANK = "about:blank"

        /**
         * The four font sizes are scaled against NORMAL at 100: LARGEST is twice normal, LARGER is
         * 1.5 times normal, and SMALLER is three quarters of it.
         */
        val WEBVIEW_FONT_SIZE_LARGEST = 200
        val WEBVIEW_FONT_SIZE_LARGER = 150
        val WEBVIEW_FONT_SIZE_NORMAL = 100
        val WEBVIEW_FONT_SIZE_SMALLER = 75

        val OPEN_APP_ID = "openAppId"
        val SHOP_ID = "shopId"
        val CUSTOM_PARAMS = "customParams"

        val DEFAULT_LONG_TRANSPARENT_TITLE = ""

        /**
         * isH5app and isTinyApp break the upper-case naming used elsewhere, but they are still key
         * constants whose values equal their own names.
         */
        val isH5app = "isH5app"
        val isTinyApp = "isTinyApp"
        val RELEASE_TYPE = "release_type"
        val INTERCEPT_BACKEVENT = "interceptBackEvent"
        val IS_RELOAD_CURRENT = "isReloadCurrent"
        val SHOW_TITLE_BAR_CAPSULE = "showTitleBarCapsule"
    }

    /**
     * Only four kinds are listed, so a value such as a Long, or a Map like the one described for
     * HEADERS, has no matching entry. Adding an entry makes any exhaustive when over ParamType
     * fail to compile until the new case is handled.
     */
    enum class ParamType {
        BOOLEAN, STRING, INT, DOUBLE
    }

    /**
     * The same holds for OptionType: a new entry must be handled in every exhaustive when over it,
     * and its ordinal follows declaration order, so reordering ICON, TEXT and MENU changes their
     * ordinals.
     */
    enum class OptionType {
        ICON, TEXT, MENU
    }
}
