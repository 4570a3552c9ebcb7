package com.brarator.asp.cherry.flag.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity

/**
 * 短视频列表（一列）：封面、时长、标题、播放次数；点击打开播放页
 */
class ShortVideoAdapter :
    BaseQuickAdapter<ShortVideoEntity, BaseViewHolder>(R.layout.item_short_video) {

    override fun convert(holder: BaseViewHolder, item: ShortVideoEntity) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_duration, item.videoDuration)
        holder.setText(R.id.tv_play_count, item.playCount.toString())
        Glide.with(context).load(item.coverImage).into(holder.getView<ImageView>(R.id.iv_cover))
        holder.itemView.setOnClickListener(ShortVideoAdapterConvertClickListener(this, item))
    }
}
