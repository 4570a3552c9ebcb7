/*
 * Binds flag feed posts to four layouts chosen by item type: plain text (0), single image (1),
 * multiple images (2) and video (3). For every type, convert first fills the shared header: flag
 * name, title, date, like count and icon, follow label and flag logo. It then fills the area that
 * belongs to that type. refreshLike changes one post's like state and count in the adapter's list,
 * then binds only that row again.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagAmountDetailEntity

class FlagAmountDetailAdapter : BaseMultiItemQuickAdapter<FlagAmountDetailEntity, BaseViewHolder>() {
    init {
        // 多张图
        addItemType(2, R.layout.item_fragment_flag_multi_img)
        // 一张图
        addItemType(1, R.layout.item_fragment_flag_single_img)
        // 普通文本
        addItemType(0, R.layout.item_fragment_flag_plain_text)
        // 视频
        addItemType(3, R.layout.item_fragment_flag_video_detail)

    }

    override fun convert(holder: BaseViewHolder, data: FlagAmountDetailEntity) {
        // 旗帜名称
        holder.setText(R.id.tv_name, data.qizhiName)
        // 标题
        holder.setText(R.id.tv_title, data.title)
        // 时间
        holder.setText(R.id.tv_time, data.publishDate)
        // 点赞
        val likeNum = data.praises
        // Counts of 10000 or more are shown in units of 万 with one decimal. For example, 12345
        // becomes 12345 / 10000.0 = 1.2345, which is formatted as "1.2万".
        if (likeNum >= 10000) {
            val format = String.format("%.1f万", likeNum / 10000.0f)
            holder.setText(R.id.tv_like_num, format)
        } else {
            holder.setText(R.id.tv_like_num, data.praises.toString())
        }
        // An isUserLike of 0 shows the empty like icon, and any other value shows the liked icon.
        holder.setImageResource(
            R.id.iv_like,
            if (data.isUserLike == 0) R.mipmap.ic_like else R.mipmap.ic_liked
        )
        // 旗帜关注
        holder.setText(R.id.tv_focus, if ("0" == data.isFollow) "+关注" else "已关注")
        // When isFollow is not "0", the label is white on a red background. When it is "0", the
        // label reads "+关注" in red on a light background.
        holder.setTextColor(
            R.id.tv_focus,
            if ("0" != data.isFollow) ContextCompat.getColor(
                context,
                R.color.app_color_ffffff
            ) else ContextCompat.getColor(context, R.color.app_color_EF4D4C)
        )
        // 背景
        holder.setBackgroundResource(
            R.id.tv_focus,
            if ("0" != data.isFollow) R.drawable.base_bg_btn_ef4d4c_7 else R.drawable.base_bg_btn_f7f7f7_7
        )

        // 头像
        Glide.with(context).load(data.qizhiLogo).into(holder.getView(R.id.iv_icon))

        // 图片列表
        when (holder.itemViewType) {
            // Only the first entry of imageList is shown. If the list is null or empty, or the
            // first URL is empty, no load is started and iv_img is not updated.
            1 -> {
                val imageList = data.imageList
                if (!imageList.isNullOrEmpty()) {
                    val url = imageList[0]
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(context).load(url).into(holder.getView(R.id.iv_img))
                    }
                }
            }
            2 -> {
                // getViewOrNull allows the layout to lack rl_imgs. In that case the layout manager
                // and the adapter are not attached.
                val mRvImg: RecyclerView? = holder.getViewOrNull(R.id.rl_imgs)
                if (mRvImg != null) {
                    val layoutManager = LinearLayoutManager(context)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    mRvImg.layoutManager = layoutManager
                }
                // A new CommonImgAdapter is created on every bind. A null imageList leaves it
                // empty.
                val imageAdapter = CommonImgAdapter()
                data.imageList?.let {
                    imageAdapter.setList(it)
                }
                mRvImg?.adapter = imageAdapter
            }
            // The video layout shows videoDuration text as given and loads the preview from
            // data.image, not from imageList.
            3 -> {
                holder.setText(R.id.tv_duration, data.videoDuration)
                val imageUrl: ImageView = holder.getView(R.id.iv_preview)
                Glide.with(context).load(data.image).into(imageUrl)
            }
            else ->{
            }

        }

    }

    /**
     * position indexes the adapter's data list directly, so it must be in range. A likeState of 0
     * lowers praises by one but never below 0, and any other value raises it by one. For example,
     * praises 5 becomes 4 or 6. Calling twice with the same state changes the count twice.
     */
    fun refreshLike(position: Int, likeState: Int) {
        val flagAmountDetailEntity = data[position]
        flagAmountDetailEntity.isUserLike = likeState
        if (likeState == 0) {
            if (flagAmountDetailEntity.praises != 0) {
                flagAmountDetailEntity.praises -= 1
            }
        } else {
            flagAmountDetailEntity.praises += 1
        }
        // Binding this single row again makes convert redraw the new count and icon.
        notifyItemChanged(position)
    }

}
