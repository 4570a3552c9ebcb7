/*
 * Binds video entries into rows that show the title, publish date, like count, a liked or unliked
 * icon, the duration and a preview image loaded with Glide.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagAmountDetailEntity

class SearchVideoAdapter :
    BaseQuickAdapter<FlagAmountDetailEntity, BaseViewHolder>(R.layout.item_fragment_search_video_detail) {
    override fun convert(holder: BaseViewHolder, data: FlagAmountDetailEntity) {
        holder.setText(R.id.tv_title, data.title)
        holder.setText(R.id.tv_time, data.publishDate)
        holder.setText(R.id.tv_like_num, data.praises.toString())
        // Only an isUserLike value of 0 shows the unliked icon. Any other value shows the liked
        // icon.
        holder.setImageResource(
            R.id.iv_like,
            if (data.isUserLike == 0) R.mipmap.ic_like else R.mipmap.ic_liked
        )
        holder.setText(R.id.tv_duration, data.videoDuration)
        // Prefers image. TextUtils.isEmpty is true for both null and "", so either case falls back
        // to coverImage.
        Glide.with(context)
            .load(if (TextUtils.isEmpty(data.image)) data.coverImage else data.image)
            .into(holder.getView<ImageView>(R.id.iv_preview))
    }
}
