/*
 * Binds each `AppCategoryEntity` into the category item layout. A non-empty `logo` URL is loaded
 * into `iv_icon` with Glide; otherwise the local `logoRes` is shown, falling back to
 * `ic_stay_tuned` when it is null. The name is set on `tv_name`.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.AppCategoryEntity

/**
 * 分类列表Adapter
 */
class AppCategoryAdapter : BaseQuickAdapter<AppCategoryEntity, BaseViewHolder>(
    R.layout.appstore_item_app_store
) {

    override fun convert(holder: BaseViewHolder, item: AppCategoryEntity) {
        if (TextUtils.isEmpty(item.logo)) {
            holder.setImageResource(R.id.iv_icon, item.logoRes ?: R.mipmap.ic_stay_tuned)
        } else {
            Glide.with(context)
                .load(item.logo)
                .into(holder.getView<ImageView>(R.id.iv_icon))
        }
        holder.setText(com.qizhi.journal.prod.R.id.tv_name, item.name)
    }


}
