/*
 * Binds FlagNumberEntity rows to two rounded-style layouts: type 0 shows a flag's name, logo and
 * follow button, and type 1 is left as inflated. Unlike FlagAmountAdapter, convert sets no
 * margins. setMarginStart stores a value in marginValue and rebinds all rows.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity

/**
 * @title  旗帜数量日 单日流旗
 */
class FlagAmountRadusAdapter : BaseMultiItemQuickAdapter<FlagNumberEntity, BaseViewHolder>() {

    private var marginValue: Int = 0

    init {
        addItemType(0, R.layout.item_fragment_video_radus_flag)
        addItemType(1, R.layout.item_fragment_common_radus_more)
    }

    fun setMarginStart(margin: Int) {
        marginValue = margin
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FlagNumberEntity) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.tv_name, item.name)
                Glide.with(context).load(item.logo).into(holder.getView(R.id.rIv))
                // Any isFollow value other than "0" counts as followed and gives a white button
                // with red "已关注" text. "0" gives a red button with white "关注" text.
                holder.setBackgroundResource(
                    R.id.btn,
                    if (item.isFollow != "0") R.drawable.bg_ffffff_11 else R.drawable.base_bg_btn_ef4d4c_11
                )
                holder.setText(R.id.btn, if (item.isFollow != "0") "已关注" else "关注")
                holder.setTextColor(
                    R.id.btn,
                    if (item.isFollow != "0") ContextCompat.getColor(
                        context,
                        R.color.app_color_EF4D4C
                    ) else ContextCompat.getColor(context, R.color.app_color_ffffff)
                )
            }
        }
    }
}
