package com.dranolia.appstore.bean

/**
 * 功能实体类
 *
 */
class SearchFunctionBean {
    //功能编号
    var functionNo: String? = null

    //功能名称
    var functionName: String? = null

    //功能图标
    var functionIcon: String? = null
}
