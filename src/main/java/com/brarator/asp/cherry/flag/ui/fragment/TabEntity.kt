package com.brarator.asp.cherry.flag.ui.fragment

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A tab of CommonTabLayout that shows a title only.
 */
class TabEntity(private val title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title
}
