/*
 * Lists notices, each showing its title, publish date and a tag whose text, colour and visibility
 * all come from isHotSpot through three small mappings. Tapping a row calls jump. jump opens
 * outurl in an H5 page with the notice title, or, when outurl is empty, opens an article-detail
 * URL built from the notice id.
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
import com.brarator.asp.cherry.flag.bean.NoticesEntity
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity

class FlagHomeNoticeAdapter : BaseQuickAdapter<NoticesEntity, BaseViewHolder>(R.layout.item_notice) {


    override fun convert(holder: BaseViewHolder, item: NoticesEntity) {
        holder.setTextColor(R.id.tv_top, getStrColor(item.isHotSpot))
        holder.setText(R.id.tv_content, item.title)
        holder.setText(R.id.tv_top, getStr(item.isHotSpot))
        // setGone hides the view when given true, so card_contain is shown only for isHotSpot "1"
        // or "2".
        holder.setGone(R.id.card_contain, getStrVisiable(item.isHotSpot))
        holder.setText(R.id.tv_time, item.publishDate)

        // Setting the listener on every bind replaces the old one, so a recycled row opens its
        // current item.
        holder.itemView.setOnClickListener {
            jump(item)
        }
    }

    /**
     * Returns true (hide the tag) for any value other than "1" or "2".
     */
    private fun getStrVisiable(string: String): Boolean {
        return when (string) {
            "1" -> false
            "2" -> false
            else -> true
        }
    }

    /**
     * "1" gives the blue colour, "2" the red one, and any other value the main text colour.
     */
    private fun getStrColor(string: String): Int {
        return when (string) {
            "1" -> ContextCompat.getColor(context, R.color.app_color_4177EF)
            "2" -> ContextCompat.getColor(context, R.color.app_color_F24B47)
            else -> ContextCompat.getColor(context, R.color.main_text_color)
        }
    }

    private fun getStr(string: String): String {
        return when (string) {
            "1" -> "热点"
            "2" -> "置顶"
            else -> ""
        }
    }

    /**
     * If outurl is empty and id is empty or null, tapping does nothing.
     */
    fun jump(data: NoticesEntity) {
        val url = data.outurl
        if (TextUtils.isEmpty(url)) {
            if (data.id.isEmptyOrNull()) {
                return
            }
            val articleDetailsUrl = QZAppOpenUtils.getArticleDetailsUrl(data.id)
            QZAppOpenUtils.openUrl(context, articleDetailsUrl)
        } else {
            // 拉起H5
            CustomizeTitleH5Activity.start(context, data.title, url)
        }
    }
}
