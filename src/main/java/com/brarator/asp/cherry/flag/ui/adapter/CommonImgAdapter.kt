/*
 * Binds image URL strings into grid cells, loading each non-empty string into the cell's image
 * view through Glide and leaving the view untouched when the string is empty.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R

class CommonImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_img) {

    override fun convert(holder: BaseViewHolder, item:  String) {

        var imgPath = item
        if (imgPath.isNotEmpty()){
            Glide.with(context)
                .load(imgPath)
                .into(holder.getView<ImageView>(com.qizhi.journal.prod.R.id.riv_img))
        }

    }

}
