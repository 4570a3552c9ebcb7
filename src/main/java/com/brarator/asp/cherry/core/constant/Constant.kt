/*
 * Fixed strings and a size limit for H5 resource handling: host pieces, URL prefixes, resource
 * JSON file names, table tag names, and the key names under which md5 values and resource JSON are
 * stored. Nothing here holds state. Values are read as Constant.NAME through the companion object.
 */
package com.brarator.asp.cherry.core.constant

class Constant {
    companion object{
        /**
         * h5虚拟在线app服务资源host
         */
        const val H5_VIRTUAL_ONLINE_HOST = "h5.app.example"

        /**
         * h5服务虚拟host开始
         */
        const val H5_VIRTUAL_ONLINE_HOST_START = "https://"

        /**
         * h5服务虚拟host结束
         */
        const val H5_VIRTUAL_ONLINE_HOST_END = ".h5.app.example"

        /**
         * File-URL prefix, the counterpart of the https prefix in H5_VIRTUAL_ONLINE_HOST_START.
         */
        const val H5_VIRTUAL_ONLINE_HOST_START_FILE = "file:///"

        /**
         * H5资源ZIP文件大小 1024*1024 1M
         */
        const val H5_ZIP_SIZE = 1024*1024L

        /**
         * H5传参赋值JSON文件名
         */
        const val H5_RESOURCE = "H5Resource.json"

        /**
         * alter数据库通信地址
         */
        const val ADDRESS = "org.json"

        /**
         * 主应用资源表中tag_name字段
         */
        const val PRESET_RESOURCE = "presetResource"

        /**
         * 子应用私有资源表中tag_name字段
         */
        const val RESOURCE = "resource.json"

        /**
         * Value is the literal field name subItemCode, written in camel case, unlike the
         * upper-case storage keys below.
         */
        const val FUSED_APP_SUB_ITEM_CODE = "subItemCode"

        /**
         * 公共资源目录md5值
         */
        const val APP_COMM_RES_DIR_MD5 = "APP_COMM_RES_DIR_MD5"

        /**
         * 子app携带的公共资源目录md5值
         */
        const val SUB_APP_COMM_RES_DIR_MD5 = "SUB_APP_COMM_RES_DIR_MD5"

        /**
         * 子应用携带的公共资源存储json
         */
        const val SUB_APP_COMM_RESOURCE = "SUB_APP_COMM_RESOURCE"


        /**
         * 预置公共资源存储json
         */
        const val APP_PRESET_COMM_RES_JSON = "APP_PRESET_COMM_RES_JSON"

        /**
         * 数据库配置表 数据库配置表MD5校验码键
         */
        const val DB_MANIFEST_MD5_KEY = "db_manifest_md5_key"
    }
}
