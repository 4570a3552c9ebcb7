/*
 * Shows each BannerEntity as an icon and title in a single layout, and falls back to a bundled
 * placeholder icon when imageUrl is empty.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.BannerEntity

class FlagAppCategoryAdapter : BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.appstore_item_app_store) {

    override fun convert(holder: BaseViewHolder, item: BannerEntity) {
        if (TextUtils.isEmpty(item.imageUrl)) {
            // Clearing the Glide request on a recycled view stops an earlier item's pending load
            // from later replacing the placeholder.
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_icon))
            holder.setImageResource(R.id.iv_icon, R.mipmap.ic_stay_tuned)
        } else {
            Glide.with(context).load(item.imageUrl).into(
                holder.getView(
                    R.id.iv_icon
                )
            )
        }
        holder.setText(R.id.tv_name, item.title)
    }
}
