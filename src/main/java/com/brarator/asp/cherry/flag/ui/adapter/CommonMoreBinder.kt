/*
 * Supplies the footer row for a multi-binder BaseQuickAdapter list. It inflates the "more" item
 * layout for FootEntity data and binds nothing, so the row is static and everything it shows comes
 * from the layout itself.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FootEntity

/**
 * 通用底部“更多”条目绑定器
 */
class CommonMoreBinder : BaseItemBinder<FootEntity, BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fragment_common_more, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, data: FootEntity) {

    }

}
