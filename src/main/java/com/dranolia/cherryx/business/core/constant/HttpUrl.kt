/*
 * Relative HTTP endpoint paths with no host or leading slash, so callers must join them to a base
 * address; the account lookup path ends in a slash so a value can follow it.
 */
package com.dranolia.cherryx.business.core.constant

class HttpUrl {

	companion object {
		const val URL_ADVPAGER = "app/api/scrollpicgroup/getAdvertPage"

		const val URL_ALLSUBAPP = "app/api/subApp/getAllSubApp"

		const val URL_DEVICEBIND = "device/api/deviceBound/getDeviceList"

		const val URL_DEVICEREMOVE = "device/api/deviceBound/remove"

		const val URL_INSERTSUBAPP = "app/api/userSubApp/insertSubApp"

		const val URL_MODIFY_USERINFO = "app/api/appdatasourcerel/modifyUserInfo"

		const val URL_SCROLLPIC = "app/api/scrollpicgroup/getScrollPic"

		const val URL_SUBAPPBYUSER = "app/api/userSubApp/getSubAppByUser"

		// 根据手机号， 查询用户信息接口
		const val URL_GET_BY_ACCT = "app/api/appdatasourcerel/getByAcct/"

		/**
		 * Unlike the entries above, this and the next path are plain vals, read through the
		 * companion getter instead of being inlined.
		 */
		val URL_PUSH_REGISTER = "notify/api/msg/registe"

		//主应用黑名单地址
		val URL_BLACK_FILTER = "app/api/urlManager/getUrls"
	}
}
