/*
 * Groups search results under a section name, with items typed Any? so different result beans can
 * share one list.
 */
package com.dranolia.appstore.bean

/**
 * 搜索整体分装对象
 *
 */
class SearchSectionBean(sectionName: String?, items: List<Any?>?) {
    //分组名称
    var sectionName: String?
    var items: List<Any?>? = null

    init {
        this.sectionName = sectionName
        this.items = items
    }
}
