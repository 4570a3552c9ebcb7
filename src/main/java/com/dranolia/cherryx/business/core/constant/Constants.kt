/*
 * Shared string keys for two database entries and two tags, including the sub-app manifest fetch
 * marker.
 */
package com.dranolia.cherryx.business.core.constant

class Constants {

	companion object {

		val DB_MANIFEST_DATA = "db_manifest_data"

		val DB_FUSED_APP_MANIFEST_DATA = "db_fused_app_manifest_data"

		val TAG_APP_VERSION_UPDATE = "tag_app_version_update"

		//manifest子应用数据获取完成，不等同与更新完成
		val TAG_MANIFEST_SUBAPP_FINISH = "tag_manifest_subapp_finish"

	}
}
