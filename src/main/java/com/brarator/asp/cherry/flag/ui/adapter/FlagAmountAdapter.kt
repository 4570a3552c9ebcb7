/*
 * Binds FlagNumberEntity rows to one of two layouts by item type: type 0 is a flag card with name,
 * logo and follow button, and type 1 is a "more" layout that convert leaves as inflated. For type
 * 0, convert sets horizontal margins from the row position, loads the logo with Glide and styles
 * the button from isFollow. setMarginStart stores a value in marginValue and calls
 * notifyDataSetChanged, so every visible row is bound again.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.base.util.SkinDisplayUtils
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity

/**
 * @title  旗帜数量日 单日流旗
 */
class FlagAmountAdapter : BaseMultiItemQuickAdapter<FlagNumberEntity, BaseViewHolder>() {

    private var marginValue: Int = 0

    /**
     * Type 0 maps to the flag card layout and type 1 to the "more" layout; convert only fills in
     * type 0.
     */
    init {
        addItemType(0, R.layout.item_fragment_video_flag)
        addItemType(1, R.layout.item_fragment_common_more)
    }

    fun setMarginStart(margin: Int) {
        marginValue = margin
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FlagNumberEntity) {
        when (holder.itemViewType) {
            0 -> {
                val itemView = holder.itemView
                val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                // The first row gets a 12dp start margin and a 4dp end margin, and every other row
                // gets 4dp on both sides. The list therefore starts 12dp in, and neighbouring
                // cards sit 8dp apart (4dp + 4dp).
                if (holder.layoutPosition == 0) {
                    layoutParams.setMargins(
                        SkinDisplayUtils.dp2px(
                            context,
                            12
                        ), 0, SkinDisplayUtils.dp2px(
                            context,
                            4
                        ), 0
                    )
                } else {
                    layoutParams.setMargins(
                        SkinDisplayUtils.dp2px(
                            context,
                            4
                        ), 0, SkinDisplayUtils.dp2px(
                            context,
                            4
                        ), 0
                    )
                }
                // Assigning the params back to the view makes it lay out again with the new
                // margins.
                itemView.layoutParams = layoutParams
                holder.setText(R.id.tv_name, item.name)
                Glide.with(context).load(item.logo).into(holder.getView(R.id.rIv))
                // Any isFollow value other than "0" counts as followed. A followed row shows a
                // light grey "已关注" button with grey text, and "0" shows a red "关注" button with
                // white text.
                holder.setBackgroundResource(
                    R.id.btn,
                    if (item.isFollow != "0") R.drawable.base_bg_btn_f2f2f4_11 else R.drawable.base_bg_btn_ef4d4c_11
                )
                holder.setText(R.id.btn, if (item.isFollow != "0") "已关注" else "关注")
                holder.setTextColor(
                    R.id.btn,
                    if (item.isFollow != "0") ContextCompat.getColor(
                        context,
                        R.color.app_color_B9BBC2
                    ) else ContextCompat.getColor(context, R.color.app_color_ffffff)
                )
            }
        }
    }
}
