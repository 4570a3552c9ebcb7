package com.dranolia.mobile.cherryx.webcore.view

/**
 * One entry of the centre title's pop-up list.
 */
data class H5TitlePopItem(
    var icon: String? = null,
    var clickAction: String? = null,
    var title: String? = null,
    var selectColor: String? = null,
    var color: String? = null,
)
