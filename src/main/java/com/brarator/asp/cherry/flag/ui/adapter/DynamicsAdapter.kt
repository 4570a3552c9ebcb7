/*
 * Renders news-style entries in three layouts chosen by each entity's item type: text only, one
 * image, or an image grid. convert fills the shared title, the source-plus-date line and the
 * pinned marker, then loads the images for that type. It wires both the row and every grid cell to
 * jump. jump opens either the entity's external link in the titled web page or an article URL
 * built from its id.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.DynamicsEntity
import com.brarator.asp.cherry.flag.ui.activity.CustomizeTitleH5Activity
import com.dranolia.appstore.utils.GridItemDecoration

class DynamicsAdapter :
    BaseMultiItemQuickAdapter<DynamicsEntity, BaseViewHolder>(null) {
    /**
     * The keys 0, 1 and 2 must match the itemType each DynamicsEntity reports, because convert
     * switches on the same numbers.
     */
    init {
        //无图
        addItemType(0, R.layout.item_dynamics_plain_text)
        //单图
        addItemType(1, R.layout.item_dynamics_single_img)
        //多图
        addItemType(2, R.layout.item_dynamics_multi_img)
    }

    override fun convert(holder: BaseViewHolder, item: DynamicsEntity) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_bottom,item.source+" "+ item.publishDate)
        // The top marker shows only when isTop equals 1; any other value hides it.
        holder.setGone(R.id.tv_top,1!=item.isTop)
        when (holder.itemViewType) {
            0 -> {
            }
            1 -> {
                val imgURLs=item.imageList
                // Only the first URL is shown. An empty list or a blank first entry leaves the
                // image view as it was.
                if (imgURLs?.isNotEmpty() == true) {
                    val imgUrl=imgURLs[0]
                    if (!TextUtils.isEmpty(imgUrl) ){
                        Glide.with(context).load(imgUrl).into(holder.getView<ImageView>(R.id.iv_img))
                    }
                }
            }
            2 -> {
                val rl = holder.getViewOrNull<RecyclerView>(R.id.rl_imgs)
                rl?.layoutManager = GridLayoutManager(context, 3)
                // Holders are reused, so the grid decoration is added only once rather than
                // stacking spacing on every bind.
                if (rl?.itemDecorationCount == 0) {
                    rl?.addItemDecoration(
                        GridItemDecoration.newBuilder().spanCount(3).build()
                    )
                }
                rl?.let {
                    // A fresh child adapter is built on each bind, and tapping any thumbnail
                    // behaves like tapping the whole row.
                    val adapter = CommonImgAdapter()
                    item.imageList?.let { it1 -> adapter.setList(it1) }
                    adapter.setOnItemClickListener { _, _, _ ->
                        jump(item)
                    }
                    it.adapter = adapter
                }
            }
        }
        holder.itemView.setOnClickListener {
            jump(item)
        }
    }

    fun jump(item: DynamicsEntity){
        var url = item.outurl
        // An empty outurl falls back to an article URL built from the id. With no id, the tap does
        // nothing.
        if (TextUtils.isEmpty(url)) {
            if (item.id.isEmptyOrNull()){
                return
            }
            url = QZAppOpenUtils.getArticleDetailsUrl(item.id)
            QZAppOpenUtils.openUrl(context, url)
        }else{
            CustomizeTitleH5Activity.start(context,item.title,url)
        }
    }

}
