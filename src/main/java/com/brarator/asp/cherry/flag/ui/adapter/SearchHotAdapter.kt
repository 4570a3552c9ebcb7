/*
 * Shows a ranked hot-search list and opens the tapped entry. convert fills each row's title, rank
 * number and badge style from the row's position, then attaches a click listener that calls jump.
 * jump opens the entry's outurl in a titled web page when one is set. Otherwise it builds an
 * article detail URL from articleId and opens that.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.SearchHotEntity
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity

/**
 * 热搜榜
 *
 */
class SearchHotAdapter : BaseQuickAdapter<SearchHotEntity, BaseViewHolder>(R.layout.item_search_hot) {

    override fun convert(holder: BaseViewHolder, item: SearchHotEntity) {
        holder.setText(R.id.tv_content,item.articleTitle)

        // The rank comes from layoutPosition, not from the entity, so position 0 shows "1" and
        // position 9 shows "10".
        val position = holder.layoutPosition

        holder.setText(R.id.tv_ranking,(position + 1).toString())

        // Positions 0, 1 and 2 get red, yellow and gray oval badges with white text. Every other
        // position gets a transparent background and the main text color. Each branch sets both
        // values, so a recycled row never keeps a top-three badge.
        when (position) {
            0 -> {
                holder.setTextColor(R.id.tv_ranking,ContextCompat.getColor(context,R.color.app_color_ffffff))
                holder.setBackgroundResource(R.id.v_bg,R.drawable.shape_oval_red)
            }
            1 -> {
                holder.setTextColor(R.id.tv_ranking,ContextCompat.getColor(context,R.color.app_color_ffffff))
                holder.setBackgroundResource(R.id.v_bg,R.drawable.shape_oval_yellow)
            }
            2 -> {
                holder.setBackgroundResource(R.id.v_bg,R.drawable.shape_oval_gray)
                holder.setTextColor(R.id.tv_ranking,ContextCompat.getColor(context,R.color.app_color_ffffff))
            }
            else -> {
                holder.setBackgroundResource(R.id.v_bg,R.drawable.base_icon_transparent)
                holder.setTextColor(R.id.tv_ranking,ContextCompat.getColor(context,R.color.main_text_color))
            }
        }

        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                jump(item)
            }
        })
    }

    fun jump(item: SearchHotEntity) {
        val outurl = item.outurl

        // A non-empty outurl wins. When outurl is null or empty, the article id is used instead.
        // When both are missing, the tap does nothing.
        if (TextUtils.isEmpty(outurl)) {
            if (item.articleId.isEmptyOrNull()) {
                return
            }

            val articleDetailsUrl = QZAppOpenUtils.getArticleDetailsUrl(item.articleId)
            QZAppOpenUtils.openUrl(context,articleDetailsUrl)

        } else {
            CustomizeTitleH5Activity.start(context, item.articleTitle, outurl)
        }
    }
}
