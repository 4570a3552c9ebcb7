/*
 * Key names for locally stored flags: first launch, login authorization, and the version name of
 * an undeleted old upgrade package.
 */
package com.brarator.asp.cherry.flag.util

class SPKey {

    companion object {
        /**
         * SP 存放是否第一次打开App（本地）信息
         */
        const val IS_FIRST_LAUNCH_SP = "is_first_launch"

        /**
         * SP 存放是否授权登录（本地）信息
         */
        const val IS_AUTHORIZATION_SP = "is_authorization_sp"

        /**
         * SP 存放旧版本未删除的本地升级包的版本名（本地）
         */
        const val OLD_VERSION_NAME_SP = "old_version_name"
    }
}
