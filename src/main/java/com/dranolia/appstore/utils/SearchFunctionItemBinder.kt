/*
 * Binds function search results into list rows. Each row shows the function name and an icon
 * looked up by function number, and a tap opens a detail page. The searchKey field, set from
 * outside, chooses the name branch: the name is set as plain text only when searchKey is null or
 * empty.
 */
package com.dranolia.appstore.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranolia.appstore.R
import com.dranolia.appstore.bean.SearchFunctionBean
import com.dranolia.appstore.data.AppStoreDataHelper

class SearchFunctionItemBinder : BaseItemBinder<SearchFunctionBean, BaseViewHolder>() {

    var searchKey: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appstore_layout_search_function_item, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, data: SearchFunctionBean) {
        if (searchKey.isNullOrEmpty()) {
            holder.setText(R.id.tv_function_name, data.functionName)
        } else {
            //TODO: 设置 Highlight
            holder.getViewOrNull<TextView>(R.id.tv_function_name)
        }

        val iconView = holder.getView<ImageView>(R.id.iv_function_icon)
        // Clearing first stops a recycled row from keeping the previous item's icon when no
        // matching app is found for this item.
        iconView.setImageDrawable(null)
        data.functionNo?.apply {
            // Inside apply, this is the functionNo, so the lookup uses the item's function number
            // and skips icon loading when it is null.
            AppStoreDataHelper.getMicroAppById(this)?.let { meta ->
                AppStoreDataHelper.loadSubappIcon(context, iconView, meta)
            }
        }

        holder.itemView.setOnClickListener {
            if (data.functionNo != null) {
                // The cast requires the row to sit in an Activity-based context; any other context
                // throws ClassCastException on tap.
                val activity = it.context as Activity
                ProductClickHelper.startH5DetailPage(activity, data.functionNo!!, "")
            }
        }

    }
}
