/*
 * Shows each BannerEntity as a single image and uses a bundled placeholder when imageUrl is empty.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.BannerEntity

class FlagSpecialAdapter :
    BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.item_banner_special) {

    override fun convert(holder: BaseViewHolder, item: BannerEntity) {
        // The placeholder and loaded images both go to R.id.image.
        if (TextUtils.isEmpty(item.imageUrl)) {
            // Clearing first cancels any pending Glide load on this recycled view, so that load
            // cannot later overwrite the placeholder.
            Glide.with(context).clear(holder.getView<ImageView>(R.id.image))
            holder.setImageResource(R.id.image, R.mipmap.ic_stay_tuned)
        } else {
            Glide.with(context).load(item.imageUrl).into(
                holder.getView(R.id.image)
            )
        }
    }
}
