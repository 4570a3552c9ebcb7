/*
 * Lists UpdatePagerBean items with BaseQuickAdapter, writing each item's fileDescribe into the
 * row's title, without UpdatePagerAdapter's looping or timer logic.
 */
package com.brarator.asp.cherry.base.manager

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.base.R

class VersionsPagerAdapter()
    : BaseQuickAdapter<UpdatePagerBean,BaseViewHolder>(R.layout.versions_item_image) {

    var onItemClick: (UpdatePagerBean)->Unit = {}

    override fun convert(holder: BaseViewHolder, item: UpdatePagerBean) {

        holder.getView<TextView>(R.id.tv_title).text=item.fileDescribe

    }
}
