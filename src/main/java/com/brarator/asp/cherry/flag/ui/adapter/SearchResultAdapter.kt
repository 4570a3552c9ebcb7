/*
 * Search-result adapter that picks one of three layouts for each row from the entity's item type.
 * It starts with no data (null list) and takes items later through the base adapter.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.SearchEntity

/**
 * 搜索结果adapter
 *
 */
class SearchResultAdapter : BaseMultiItemQuickAdapter<SearchEntity,BaseViewHolder>(null) {

    init {
        // 多视图布局类型，0-纯文本布局，1-单张图布局，2-多张图布局
        addItemType(2, R.layout.item_dynamics_multi_img)
        addItemType(1, R.layout.item_dynamics_single_img)
        addItemType(0, R.layout.item_dynamics_plain_text)
    }

    override fun convert(holder: BaseViewHolder, item: SearchEntity) {
        // Branches on the view type registered in init, so each case matches one of the three
        // inflated layouts.
        when (holder.itemViewType) {
            0 -> {

            }
            1 -> {

            }
            2 -> {

            }
        }

    }
}
