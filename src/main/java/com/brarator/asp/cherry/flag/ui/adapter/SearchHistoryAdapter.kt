package com.brarator.asp.cherry.flag.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.SearchHistoryEntity

/**
 * 搜索历史
 */
class SearchHistoryAdapter :
    BaseQuickAdapter<SearchHistoryEntity, BaseViewHolder>(R.layout.item_search_history) {

    override fun convert(holder: BaseViewHolder, item: SearchHistoryEntity) {
        holder.setText(R.id.tv_content, item.searchContent)
    }
}
